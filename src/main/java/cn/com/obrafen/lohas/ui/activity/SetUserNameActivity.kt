/*
 * Handles the last step of sign-up. It takes the phone or email, password, code and a type from
 * the intent, then fills the view model's username with the phone number or the part of the email
 * before the "@". It also binds a ProxyClick to the layout. When the user submits, complete()
 * calls phoneRegister or emailRegister depending on the type. On success, both observers store the
 * token, username and uid in mmkv, call KtxActivityManger.finishAllActivity and open MainActivity.
 * On failure they show the returned error. initData must run before any click, because ProxyClick
 * reads the lateinit fields it sets.
 */
package cn.com.obrafen.lohas.ui.activity

import android.view.View
import android.widget.ImageView

import cn.com.obrafen.lohas.R
import cn.com.obrafen.lohas.Util.ActivityMessenger
import cn.com.obrafen.lohas.Util.KtxActivityManger
import cn.com.obrafen.lohas.Util.LogUtils
import cn.com.obrafen.lohas.Util.SettingUtil
import cn.com.obrafen.lohas.base.BaseActivity
import cn.com.obrafen.lohas.databinding.ActivitySetUserNameBinding
import cn.com.obrafen.lohas.ext.mmkv
import cn.com.obrafen.lohas.ui.viewmodel.SetUserNameViewModel

class SetUserNameActivity : BaseActivity<SetUserNameViewModel, ActivitySetUserNameBinding>(),
    View.OnClickListener {
    lateinit var type: String
    private lateinit var phone: String
    lateinit var email: String
    lateinit var password: String
    lateinit var code: String
    override fun getLayout(): Int {
        return R.layout.activity_set_user_name
    }

    override fun initData() {
        mDataBinding.viewmodel = mViewModel
        mDataBinding.click = ProxyClick()
        findViewById<ImageView>(R.id.close_icon_im).setOnClickListener(this)
        // A missing extra becomes the literal text "null". Only a type of exactly "phone" or
        // "email" fills in the name and lets complete() register; any other type does neither.
        phone = intent.getStringExtra("phone") ?: "null"
        email = intent.getStringExtra("email") ?: "null"
        password = intent.getStringExtra("password") ?: "null"
        code = intent.getStringExtra("code") ?: "null"
        type = intent.getStringExtra("type") ?: "null"
        if (type == "phone") {
            mViewModel.username.set(phone)
        } else if (type == "email") {
            mViewModel.username.set(getName(email))
        }
    }

    override fun createObserver() {
        super.createObserver()
        mViewModel.phoneRegisterResponse.observe(this) {
            if (it.isSuccess()) {
                // The three values are saved before MainActivity is started, so they are already
                // in mmkv when it opens.
                mmkv.encode("token", it.token)
                mmkv.encode("username", it.content.username)
                mmkv.encode("uid", it.content.uid)
                SettingUtil.toast("注册成功", this)
                KtxActivityManger.finishAllActivity()
                ActivityMessenger.startActivity<MainActivity>(this)
            } else {
                SettingUtil.toast(it.error, this)
            }
        }
        mViewModel.emailRegisterResponse.observe(this) {
            if (it.isSuccess()) {
                // Only the email path logs the whole response at debug level.
                LogUtils.debugInfo(it.toString())
                mmkv.encode("token", it.token)
                mmkv.encode("username", it.content.username)
                mmkv.encode("uid", it.content.uid)
                SettingUtil.toast("注册成功", this)
                KtxActivityManger.finishAllActivity()
                ActivityMessenger.startActivity<MainActivity>(this)
            } else {
                SettingUtil.toast(it.error, this)
            }
        }

    }

    private fun getName(email: String): String {
        val strs = email.split("@")

        // split always returns at least one element, so index 0 exists. For example, "name@host"
        // gives "name", and text with no "@" is returned unchanged.
        return strs[0]
    }

    inner class ProxyClick {
        fun clearUserName() {
            mViewModel.username.set("")
        }

        //提交注册
        fun complete() {
            if (type == "phone") {
                // Only the phone path sends the verification code; the email path sends just the
                // address and password.
                mViewModel.phoneRegister(phone,code,password)
            } else if (type == "email") {
                mViewModel.emailRegister(email,password)
            }
        }
    }

    override fun onClick(v: View?) {
        // Only the close icon is registered with this listener, so any click here closes the
        // screen.
        finish()
    }
}
