/*
 * Registers a new account either by phone with a verification code or by email, driven by
 * ProxyClick and RegisterViewModel's observable fields. ProxyClick checks the input before sending
 * any request. Three LiveData observers receive the results and toast the outcome. On success the
 * token, username and uid are written to mmkv, the activity stack is cleared through
 * KtxActivityManger, and MainActivity is started. The agreement line comes from a string resource
 * with two clickable ranges that open the terms and privacy pages.
 */
package cn.com.obrafen.lohas.ui.activity

import android.content.Intent
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import cn.com.obrafen.lohas.R
import cn.com.obrafen.lohas.Util.CountDownTimerUtil
import cn.com.obrafen.lohas.Util.KtxActivityManger
import cn.com.obrafen.lohas.Util.LogUtils
import cn.com.obrafen.lohas.Util.SettingUtil
import cn.com.obrafen.lohas.Util.putExtras
import cn.com.obrafen.lohas.base.BaseActivity
import cn.com.obrafen.lohas.databinding.ActivityRegisterBinding
import cn.com.obrafen.lohas.ext.Constant
import cn.com.obrafen.lohas.ext.mmkv
import cn.com.obrafen.lohas.ui.viewmodel.RegisterViewModel

/**
 * 注册页面
 */
class RegisterActivity : BaseActivity<RegisterViewModel, ActivityRegisterBinding>(), View.OnClickListener {

    /**
     * Passed to CountDownTimerUtil along with countDownInterval; 60000 / 1000 gives 60 steps.
     */
    private val millisInFuture: Long = 60000
    private val countDownInterval: Long = 1000
    override fun getLayout() = R.layout.activity_register

    override fun initData() {
        val topBarTv = findViewById<TextView>(R.id.top_bar_tv)
        topBarTv.text = "注册"
        // These are the binding variables for the layout: viewmodel exposes the observable fields
        // and click exposes the ProxyClick handlers.
        mDataBinding.viewmodel = mViewModel
        mDataBinding.click = ProxyClick()
        val topBarLeftTv = findViewById<ImageView>(R.id.top_bar_left_btn)
        topBarLeftTv.setOnClickListener(this)
        initAgreementTv()
    }

    override fun createObserver() {
        super.createObserver()
        mViewModel.getCodeResponse.observe(this) {
            if (it.isSuccess) {
                SettingUtil.toast("发送成功", this@RegisterActivity)
            } else {
                // The error is toasted only when it is non-null; the registration observers below
                // pass it straight through.
                it.error?.let { err -> SettingUtil.toast(err, this@RegisterActivity) }
            }
        }
        mViewModel.phoneRegisterResponse.observe(this) {
            if (it.isSuccess) {
                // Session values are stored before the activity stack is cleared and MainActivity
                // is opened.
                mmkv.encode("token", it.token)
                mmkv.encode("username", it.content.username)
                mmkv.encode("uid", it.content.uid)
                SettingUtil.toast("注册成功", this@RegisterActivity)
                //结束所有Activity
                KtxActivityManger.finishAllActivity()
                startActivity(Intent(this@RegisterActivity, MainActivity::class.java))
            } else {
                SettingUtil.toast(it.error, this@RegisterActivity)
            }
        }
        mViewModel.emailRegisterResponse.observe(this) {
            if (it.isSuccess) {
                LogUtils.debugInfo(it.toString())
                mmkv.encode("token", it.token)
                mmkv.encode("username", it.content.username)
                mmkv.encode("uid", it.content.uid)
                SettingUtil.toast("注册成功", this@RegisterActivity)
                //结束所有Activity
                KtxActivityManger.finishAllActivity()
                startActivity(Intent(this@RegisterActivity, MainActivity::class.java))
            } else {
                SettingUtil.toast(it.error, this@RegisterActivity)
            }
        }
    }

    /**
     * Handlers for the layout's buttons; they read and write RegisterViewModel's observable fields
     * rather than views.
     */
    inner class ProxyClick {
        /**
         * phoneRegister and emailRegister switch the two forms so that exactly one is VISIBLE, and
         * register() relies on this to pick its branch.
         */
        fun phoneRegister() {
            mViewModel.phoneRegister.set(View.VISIBLE)
            mViewModel.emailRegister.set(View.GONE)
        }

        fun emailRegister() {
            mViewModel.phoneRegister.set(View.GONE)
            mViewModel.emailRegister.set(View.VISIBLE)
        }

        fun clearPhone() {
            mViewModel.phone.set("")
        }

        fun clearEmail() {
            mViewModel.email.set("")
        }

        fun register() {
            // Any visibility other than VISIBLE for the phone form, including its starting value,
            // falls through to the email branch.
            if (mViewModel.phoneRegister.get() == View.VISIBLE) {
                // Checks run in order and the first failure toasts and returns. With both code and
                // password empty, only the code message shows.
                if (mViewModel.code.get().isEmpty()) {
                    SettingUtil.toast("请输入验证码", this@RegisterActivity)
                    return
                }
                if (mViewModel.password.get().isEmpty()) {
                    SettingUtil.toast("请输入密码", this@RegisterActivity)
                    return
                }
                if (!mViewModel.check.get()) {
                    SettingUtil.toast("请阅读并同意用户协议和隐私政策", this@RegisterActivity)
                    return
                }
                mViewModel.phoneRegister(
                    mViewModel.phone.get(),
                    mViewModel.code.get(),
                    mViewModel.password.get()
                )
            } else {
                // The email branch needs no verification code; it checks only email, password and
                // agreement.
                if (mViewModel.email.get().isEmpty()) {
                    SettingUtil.toast("请输入邮箱", this@RegisterActivity)
                    return
                }
                if (mViewModel.password.get().isEmpty()) {
                    SettingUtil.toast("请输入密码", this@RegisterActivity)
                    return
                }
                if (!mViewModel.check.get()) {
                    SettingUtil.toast("请阅读并同意用户协议和隐私政策", this@RegisterActivity)
                    return
                }
                mViewModel.emailRegister(mViewModel.email.get(), mViewModel.password.get())
            }
        }

        fun getCode() {
            // Only the length is checked: a 10-character entry is rejected, and any 11 or more
            // characters pass, digits or not.
            if (mViewModel.phone.get().isEmpty() || mViewModel.phone.get().length < 11) {
                SettingUtil.toast("请输入正确的手机号", this@RegisterActivity)
                return
            }
            // The countdown starts on the get-code TextView before the request is sent and
            // whatever its result, running 60000 ms in 1000 ms steps.
            CountDownTimerUtil(
                this@RegisterActivity.findViewById(R.id.user_info_user_get_phone_code_tv),
                millisInFuture,
                countDownInterval
            ).start()
            mViewModel.getCode(mViewModel.phone.get())
        }

        fun clickAgreement() {
            // This flips check; register() refuses to send until it is true.
            if (mViewModel.check.get()) {
                mViewModel.check.set(false)
            } else if (!mViewModel.check.get()) {
                mViewModel.check.set(true)
            }
        }
    }

    override fun onClick(v: View) {
        // The top-bar back button is the only view given this listener here, so any click closes
        // the page.
        finish()
    }

    private fun initAgreementTv() {
        val loginPrivacyTv = resources.getString(R.string.login_privacy)
        val agreementSpan = SpannableStringBuilder(loginPrivacyTv)
        // Offsets 16 to 20 and 21 to 25 are positions in the login_privacy string and must stay in
        // step with its text. setSpan's end is exclusive, so each range covers four characters.
        agreementSpan.setSpan(
            ForegroundColorSpan(
                Color.parseColor("#4ba7ed")
            ), 16, 20, Spannable.SPAN_EXCLUSIVE_INCLUSIVE
        )
        agreementSpan.setSpan(
            ForegroundColorSpan(
                Color.parseColor(
                    "#4ba7ed"
                )
            ), 21, 25, Spannable.SPAN_EXCLUSIVE_INCLUSIVE
        )
        // The click spans use the same ranges as the colour spans, and the LinkMovementMethod set
        // below is what lets them receive taps.
        agreementSpan.setSpan(TextCLick1(), 16, 20, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
        agreementSpan.setSpan(TextCLick2(), 21, 25, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
        mDataBinding.loginAgreementTv.movementMethod = LinkMovementMethod.getInstance()
        mDataBinding.loginAgreementTv.text = agreementSpan
    }

    /**
     * Opens BannerDetailActivity with Constant.TERMS as its url; TextCLick2 does the same with
     * Constant.PRIVACY.
     */
    inner class TextCLick1 : ClickableSpan() {
        override fun onClick(widget: View) {
            this@RegisterActivity.startActivity(
                Intent(this@RegisterActivity, BannerDetailActivity::class.java).putExtras(
                    "url" to Constant.TERMS
                )
            )
        }

        /**
         * Only linkColor is set and super is not called, so the visible colour comes from the
         * ForegroundColorSpan over the same range.
         */
        override fun updateDrawState(ds: TextPaint) {
            ds.linkColor = Color.parseColor("#4ba7ed")
        }
    }

    inner class TextCLick2 : ClickableSpan() {
        override fun onClick(widget: View) {
            this@RegisterActivity.startActivity(
                Intent(this@RegisterActivity, BannerDetailActivity::class.java).putExtras(
                    "url" to Constant.PRIVACY
                )
            )
        }

        override fun updateDrawState(ds: TextPaint) {
            ds.linkColor = Color.parseColor("#4ba7ed")
        }
    }
}
