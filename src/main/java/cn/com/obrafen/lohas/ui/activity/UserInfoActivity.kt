/*
 * Shows the user's avatar and nickname from the launching intent's extras and lets them change
 * either one, change the password or log out. Taps bound through ProxyClick open bottom popups,
 * and the buttons inside those popups all report back to the activity's onClick. A picked or
 * captured photo is shown at once, decoded, turned into a string and sent through the view model.
 * The observers in createObserver show the server's reply and, when a rename succeeds, copy the
 * new name into the screen. Each popup field must be assigned by its ProxyClick method before any
 * code that reads it runs.
 */
package cn.com.obrafen.lohas.ui.activity

import android.content.Intent
import android.graphics.BitmapFactory
import android.view.Gravity
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import cn.com.obrafen.lohas.R
import cn.com.obrafen.lohas.Util.ImageUtil
import cn.com.obrafen.lohas.Util.SettingUtil
import cn.com.obrafen.lohas.Util.putExtras
import cn.com.obrafen.lohas.base.BaseActivity
import cn.com.obrafen.lohas.databinding.ActivityUserInfoBinding
import cn.com.obrafen.lohas.ext.mmkv
import cn.com.obrafen.lohas.ui.viewmodel.UserInfoViewModel
import cn.com.obrafen.lohas.ui.weight.GlideEngine
import cn.com.obrafen.lohas.ui.weight.ImageCompressEngine
import cn.com.obrafen.lohas.umeng.UMengHelper

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnResultCallbackListener

import java.util.ArrayList

import razerdp.basepopup.BasePopupWindow
import razerdp.basepopup.QuickPopupBuilder
import razerdp.basepopup.QuickPopupConfig
import razerdp.util.animation.AlphaConfig
import razerdp.util.animation.AnimationHelper
import razerdp.util.animation.TranslationConfig

class UserInfoActivity :
    BaseActivity<UserInfoViewModel, ActivityUserInfoBinding>(), View.OnClickListener {

    /**
     * Replaced with a new popup each time updateAvatar runs. The camera, gallery and cancel
     * branches of onClick dismiss it, and those buttons exist only inside this popup, so it is
     * always assigned before they can fire.
     */
    private lateinit var popupWindow: BasePopupWindow

    /**
     * Read by onClick and by the updateUserNameResponse observer, so updateUserName must have run
     * before a nickname response arrives.
     */
    private lateinit var updateNickNamePopupWindow:BasePopupWindow

    override fun getLayout(): Int {
        return R.layout.activity_user_info
    }

    override fun initData() {
        mDataBinding.click = ProxyClick()
        // Either extra may be null, and nothing here checks for it before loading the image or
        // setting the label.
        var avatar = intent.getStringExtra("avatar")
        var username = intent.getStringExtra("username")
        Glide.with(this)
            .load(avatar)
            .apply(RequestOptions().circleCrop())
            .into(findViewById<ImageView>(R.id.user_icon_im))
        findViewById<TextView>(R.id.edit_user_info_user).text = username
    }

    inner class ProxyClick {

        fun close() {
            finish()
        }

        fun updateUserName() {
            // Builds a new popup on every call. The config calls gravity twice, BOTTOM first and
            // CENTER last.
            updateNickNamePopupWindow = QuickPopupBuilder.with(this@UserInfoActivity).
            contentView(R.layout.update_nickname_pop).
            config(QuickPopupConfig()
                .gravity(Gravity.BOTTOM)
                .withShowAnimation(
                    AnimationHelper.asAnimation()
                        .withAlpha(
                            AlphaConfig.IN
                        ).toShow()
                )
                .withDismissAnimation(
                    AnimationHelper.asAnimation()
                        .withAlpha(
                            AlphaConfig.OUT
                        ).toDismiss()
                ).gravity(Gravity.CENTER)
                ).show() as BasePopupWindow

            // Fills the field with the name currently shown, so pressing save without editing
            // sends the same name again.
            updateNickNamePopupWindow.contentView.findViewById<EditText>(R.id.edit_update_name).setText(findViewById<TextView>(R.id.edit_user_info_user).text.toString())

            // Cancel and save go to the activity's onClick, which picks the action from the view
            // id.
            updateNickNamePopupWindow.contentView.findViewById<TextView>(R.id.tv_update_name_cancel).setOnClickListener(this@UserInfoActivity)

            updateNickNamePopupWindow.contentView.findViewById<TextView>(R.id.tv_save).setOnClickListener(this@UserInfoActivity)
        }

        fun updatePwd() {
            startActivity(Intent(this@UserInfoActivity, UpdatePwdActivity::class.java).putExtras())
        }

        fun logout() {
            // Logging out only removes the stored token, reports the sign-off and closes this
            // screen.
            mmkv.removeValueForKey("token")
            UMengHelper.onProfileSignOff()//友盟退出第三方统计登录
            finish()
        }

        fun updateAvatar() {
            popupWindow = QuickPopupBuilder.with(this@UserInfoActivity)
                .contentView(R.layout.pop_select_photo_layout)
                .config(
                    QuickPopupConfig()
                        .gravity(Gravity.BOTTOM)
                        .withShowAnimation(
                            AnimationHelper.asAnimation()
                                .withTranslation(
                                    TranslationConfig.FROM_BOTTOM
                                ).toShow()
                        )
                        .withDismissAnimation(
                            AnimationHelper.asAnimation()
                                .withTranslation(
                                    TranslationConfig.TO_BOTTOM
                                ).toDismiss()
                        )
                ).show() as BasePopupWindow

            // These views are looked up on the popup just created, so they belong to the current
            // popup and not to an earlier one.
            popupWindow.findViewById<TextView>(R.id.tv_camera).setOnClickListener(this@UserInfoActivity)
            popupWindow.findViewById<TextView>(R.id.tv_photo).setOnClickListener(this@UserInfoActivity)
            popupWindow.findViewById<TextView>(R.id.tv_cancel).setOnClickListener(this@UserInfoActivity)
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_camera -> {
                //打开相机进行选择

                PictureSelector.create(this)
                    .openCamera(SelectMimeType.ofImage()) // 只拍摄图片
                    .setCompressEngine(ImageCompressEngine()) // 自定义压缩引擎
                    .forResult(
                        object : OnResultCallbackListener<LocalMedia> {
                            override fun onResult(result: ArrayList<LocalMedia>?) {
                                // Only the first item is used. A null list gives a null path,
                                // which upLoadAvatar passes on to Glide and BitmapFactory.
                                val media = result?.get(0)
                                val url = media?.realPath
                                //上传头像
                                upLoadAvatar(url)
                            }

                            override fun onCancel() {
                                SettingUtil.toast("取消", this@UserInfoActivity)
                            }
                        })
                // The picker reports back later through the callback, so the popup is dismissed
                // straight after the picker is started rather than after a result.
                popupWindow.dismiss()
            }

            R.id.tv_photo -> {
                //打开相册进行选择
                PictureSelector.create(this)
                    .openGallery(SelectMimeType.ofImage()) // 只选择图片
                    .setMaxSelectNum(1) // 最多选几张
                    .isMaxSelectEnabledMask(true) // 达到最大数量时显示遮罩
                    .setCompressEngine(ImageCompressEngine()) // 自定义压缩引擎
                    .isWithSelectVideoImage(false) // 不允许图片和视频同时选择
                    .setImageEngine(GlideEngine.createGlideEngine()) // 自定义的Glide图片加载引擎
                    .forResult(object : OnResultCallbackListener<LocalMedia> {
                        override fun onResult(result: ArrayList<LocalMedia>?) {
                            val media = result?.get(0)
                            val url = media?.realPath
                            //上传头像
                            upLoadAvatar(url)
                        }

                        override fun onCancel() {
                            SettingUtil.toast("取消", this@UserInfoActivity)
                        }
                    })
                popupWindow.dismiss()
            }

            R.id.tv_cancel -> {
                //取消
                popupWindow.dismiss()
            }

            R.id.tv_update_name_cancel -> {
                updateNickNamePopupWindow.dismiss()
            }

            R.id.tv_save ->{
                // Sending the name does not close the popup. The updateUserNameResponse observer
                // closes it on success, so a failed save leaves the text in place for another try.
                mViewModel.updateNickName(updateNickNamePopupWindow.contentView.findViewById<EditText>(R.id.edit_update_name).text.toString())
            }

            else -> {}
        }
    }

    fun upLoadAvatar(path: String?) {
        // The preview appears before the upload is confirmed, and nothing in this class restores
        // the old avatar if the upload fails.
        Glide.with(this)
            .load(path)
            .centerCrop()
            .circleCrop()
            .into(findViewById<ImageView>(R.id.user_icon_im))

        // If decoding gives no bitmap, the upload is skipped, but the preview load above has
        // already started.
        var bit = BitmapFactory.decodeFile(path) ?: return

        val base64 = ImageUtil.bitmap2String(bit)

        mViewModel.upLoadAvatar(base64)
    }

    override fun createObserver() {
        super.createObserver()
        // A success shows the reply's content. A failure shows a toast only when error is not
        // null.
        mViewModel.upLoadAvatarResponse.observe(this){
            if(it.isSuccess()){
                SettingUtil.toast(it.content, this)
            }else{
                it.error?.let { it1 -> SettingUtil.toast(it1, this) }
            }
        }

        mViewModel.updateUserNameResponse.observe(this){
            if(it.isSuccess()){
                // Reads the new name back from the popup's field instead of from the response.
                findViewById<TextView>(R.id.edit_user_info_user).text  = updateNickNamePopupWindow.contentView.findViewById<EditText>(R.id.edit_update_name).text.toString()
                updateNickNamePopupWindow.dismiss()
            }
            // This check does not depend on the success check above, so any response with a
            // non-null error shows a toast, even one marked as a success.
            if(it.error!==null){
                SettingUtil.toast(it.error!!,this)
            }
        }
    }
}
