/*
 * Full-width popup built from pop_binding that fades in and out; outside taps and back-key
 * handling are turned off, so the close icon is its own way to dismiss.
 */
package cn.com.obrafen.lohas.ui.pop

import android.content.Context
import android.view.ViewGroup
import android.widget.ImageView

import cn.com.obrafen.lohas.R

import razerdp.basepopup.BasePopupWindow
import razerdp.util.animation.AlphaConfig
import razerdp.util.animation.AnimationHelper

class BindingPop(context: Context) : BasePopupWindow(context) {
    init {
        // 设置布局文件
        contentView = createPopupById(R.layout.pop_binding)
        // 外部点击不消失
        setOutSideDismiss(false)
        //是否拦截返回键的分发
        setBackPressEnable(false)
        //设置popup的宽
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT)
        //设置是否可以点击外部
        setOutSideTouchable(false)
        // 显示进入动画
        setShowAnimation(AnimationHelper.asAnimation().withAlpha(AlphaConfig.IN).toShow())
        // 退出动画
        setDismissAnimation(AnimationHelper.asAnimation().withAlpha(AlphaConfig.OUT).toDismiss())
        //设置各个控件点击事件
        contentView.findViewById<ImageView>(R.id.iv_close).setOnClickListener {
            // The icon needs this handler because the settings above keep outside taps and the
            // back key from closing the popup.
            dismiss()
        }
    }
}
