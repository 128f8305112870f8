/*
 * Loading state for LoadSir, with its view inflated from layout_loading.
 */
package cn.com.obrafen.lohas.callback

import cn.com.obrafen.lohas.R
import com.kingja.loadsir.callback.Callback

/**
 * LoadSir 的加载中页面
 */
class LoadingCallBack : Callback() {

    override fun onCreateView(): Int {
        return R.layout.layout_loading
    }
}
