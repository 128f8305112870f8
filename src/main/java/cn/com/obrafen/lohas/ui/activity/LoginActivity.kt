/*
 * Runs a login screen that offers account-and-password sign-in or third-party sign-in through
 * ShareSDK, and both paths require an agreement flag held in the view model. Data binding gives
 * the layout a ProxyClick, whose methods check the input and then call the view model's login or
 * thirdLogin. For third-party sign-in, the platform's user info is packed into JSON and
 * RSA-encrypted before it is passed on. createObserver watches loginResponse: on success it stores
 * the token and profile fields in mmkv and closes the screen, and otherwise it shows the error.
 * The agreement text gets coloured, clickable ranges that open the terms and privacy pages.
 */
package cn.com.obrafen.lohas.ui.activity

import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.content.Intent

import androidx.lifecycle.Observer

import cn.com.obrafen.lohas.R
import cn.com.obrafen.lohas.Util.putExtras
import cn.com.obrafen.lohas.Util.SettingUtil
import cn.com.obrafen.lohas.Util.ShareSdkUtils
import cn.com.obrafen.lohas.Util.loge
import cn.com.obrafen.lohas.Util.RsaUtils
import cn.com.obrafen.lohas.base.BaseActivity
import cn.com.obrafen.lohas.databinding.ActivityLoginBinding
import cn.com.obrafen.lohas.ext.Constant
import cn.com.obrafen.lohas.ext.mmkv
import cn.com.obrafen.lohas.ui.viewmodel.LoginViewModel
import cn.com.obrafen.lohas.umeng.UMengHelper
import cn.sharesdk.framework.Platform
import cn.sharesdk.framework.PlatformActionListener
import cn.sharesdk.framework.PlatformDb

import org.json.JSONObject

class LoginActivity : BaseActivity<LoginViewModel, ActivityLoginBinding>(),
    View.OnClickListener {
    override fun getLayout(): Int {
       return R.layout.activity_login
    }

    override fun initData() {
        findViewById<TextView>(R.id.top_bar_tv).text = "登录"
        // Binding the view model and click proxy lets layout expressions read the observable
        // fields and call ProxyClick methods.
        mDataBinding.viewmodel = mViewModel
        mDataBinding.click = ProxyClick()
        findViewById<ImageView>(R.id.top_bar_left_btn).setOnClickListener(this)
        initAgreementTv()
    }

    override fun createObserver() {
        super.createObserver()
        // Both login paths end here, since each calls into the view model, which posts to
        // loginResponse. Every profile field is written before finish(), so anything reading mmkv
        // afterwards sees the signed-in user.
        mViewModel.loginResponse.observe(this, Observer { it ->
            if (it.isSuccess) {
                mmkv.encode("token", it.token)
                mmkv.encode("username", it.content.username)
                mmkv.encode("uid", it.content.uid)
                mmkv.encode("roleid", it.content.roleid)
                mmkv.encode("avatar", it.content.avatar)
                SettingUtil.toast("登录成功", this)
                UMengHelper.onProfileSignIn(it.content.uid)
                finish()
            } else {
                // A toast appears only when the response carries an error message, so a failed
                // response with a null error shows nothing.
                it.error?.let { SettingUtil.toast(it,this) }
            }
        })
    }


    /**
     * 第三方登录快捷方法
     */
    private fun thirdLogin(name: String) {
        // The same agreement rule as password login is checked before platform authorization
        // starts.
        if (!mViewModel.check.get()) {
            SettingUtil.toast("请阅读并同意用户协议和隐私政策", this)
            return
        }
        ShareSdkUtils.thirdLogin(name, object : PlatformActionListener {
            override fun onComplete(platform: Platform?, i: Int, res: HashMap<String, Any>?) {
                // 8: user info action
                if (i == 8) {
                    val db: PlatformDb? = platform?.db
                    val json = JSONObject()
                    // When the platform has no db, no request is sent and the login silently goes
                    // no further.
                    if (db != null) {
                        json.put("username", db.userName)
                        // from_site stays unset for any name other than these three.
                        when (name) {
                            "Wechat" -> json.put("from_site", "weixin")
                            "QQ" -> json.put("from_site", "qq")
                            "SinaWeibo" -> json.put("from_site", "weibo")
                        }
                        json.put("openid", db.token)
                        json.put("expire", "")
                        json.put("avatar", db.userIcon)
                        json.put("profileImage", db.userIcon)
                        json.put("nickname", db.userName)
                        json.put("pl_type", Constant.PL_TYPE)
                        // The no-argument getPublicKey() supplies the key string, which the
                        // overload turns into the key used to encrypt the whole JSON payload as
                        // one string.
                        val publicKey = RsaUtils.getPublicKey(RsaUtils.getPublicKey())
                        val encrypt = RsaUtils.encrypt(json.toString(), publicKey)
                        mViewModel.thirdLogin(encrypt)
                    }
                }
                (platform?.db?.exportData() + "" + i + "" + loge(res.toString())).toString()
            }

            override fun onError(platform: Platform?, action: Int, throwable: Throwable?) {
                loge(throwable.toString())
            }

            override fun onCancel(platform: Platform?, action: Int) {
                // The outer activity is named explicitly because `this` inside the anonymous
                // listener is the listener.
                SettingUtil.toast("取消授权",this@LoginActivity)
            }
        })
    }

    /**
     * This is registered only on the top bar's left button, so any click delivered here closes the
     * screen.
     */
    override fun onClick(v: View?) {
        finish()
    }

    /**
     * 设置文本变色
     */
    private fun initAgreementTv() {
        // The span bounds are character offsets into login_privacy, so if that text changes, the
        // ranges 16–20 and 21–25 must move with it, and setSpan throws if an end passes the
        // string's length.
        val spannableString = SpannableStringBuilder(getString(R.string.login_privacy))
        spannableString.setSpan(
            ForegroundColorSpan(Color.parseColor("#4ba7ed")),
            16, 20,
            Spanned.SPAN_EXCLUSIVE_INCLUSIVE
        )
        spannableString.setSpan(
            ForegroundColorSpan(Color.parseColor("#4ba7ed")),
            21, 25,
            Spanned.SPAN_EXCLUSIVE_INCLUSIVE
        )


        // The clickable spans cover the same ranges as the colour spans: the first opens the terms
        // page and the second opens the privacy page.
        spannableString.setSpan(
            TextCLick1(),
            16, 20,
            Spanned.SPAN_EXCLUSIVE_INCLUSIVE
        )
        spannableString.setSpan(
            TextCLick2(),
            21, 25,
            Spanned.SPAN_EXCLUSIVE_INCLUSIVE
        )
        // Without LinkMovementMethod, touches on the TextView are not passed to the
        // ClickableSpans.
        mDataBinding.loginAgreementTv.movementMethod = LinkMovementMethod.getInstance()
        mDataBinding.loginAgreementTv.text = spannableString
    }

    inner class TextCLick1 : ClickableSpan() {
        override fun onClick(widget: View) {
            startActivity(
                Intent(this@LoginActivity, BannerDetailActivity::class.java)
                    .putExtras("url" to Constant.TERMS)
            )
        }

        /**
         * Because super is not called, ClickableSpan's default underline is not applied, and the
         * text keeps the colour from the ForegroundColorSpan.
         */
        override fun updateDrawState(ds: TextPaint) {
            ds.linkColor = Color.parseColor("#4ba7ed")
        }
    }

    inner class TextCLick2 : ClickableSpan() {
        override fun onClick(widget: View) {
            startActivity(
                Intent(this@LoginActivity, BannerDetailActivity::class.java)
                    .putExtras("url" to Constant.PRIVACY)
            )
        }

        override fun updateDrawState(ds: TextPaint) {
            ds.linkColor = Color.parseColor("#4ba7ed")
        }
    }

    /**
     * The layout uses this as its click handler object through the binding variable set in
     * initData.
     */
    inner class ProxyClick {

        /**
         * Checks run in the order username, password, agreement, and stop at the first failure, so
         * only one toast shows. The third argument "1" goes to the view model unchanged.
         */
        fun login() {
            if (mViewModel.username.get().isEmpty()) {
                SettingUtil.toast("请输入用户名/手机号/邮箱", this@LoginActivity)
                return
            }
            if (mViewModel.password.get().isEmpty()) {
                SettingUtil.toast("请输入密码", this@LoginActivity)
                return
            }
            if (!mViewModel.check.get()) {
                SettingUtil.toast("请阅读并同意用户协议和隐私政策", this@LoginActivity)
                return
            }
            mViewModel.login(
                mViewModel.username.get(), mViewModel.password.get(), "1"
            )
        }

        fun register() {
            this@LoginActivity.startActivity(
                Intent(this@LoginActivity, RegisterActivity::class.java).putExtras()
            )
        }


        fun forgetPwd(){
            this@LoginActivity.startActivity(
                Intent(this@LoginActivity, FindPwdActivity::class.java).putExtras()
            )
        }

        /**
         * Each platform button passes an entry of ShareSdkUtils.platformName by index, and
         * thirdLogin's from_site mapping recognises only "Wechat", "QQ" and "SinaWeibo".
         */
        fun loginForSina() {
            thirdLogin(ShareSdkUtils.platformName.get(0))
        }

        fun loginForWeChat() {
            thirdLogin(ShareSdkUtils.platformName.get(1))
        }

        fun loginForQQ() {
            thirdLogin(ShareSdkUtils.platformName.get(3))
        }

        fun clearPwd() {
            mViewModel.password.set("")
        }

        fun clearUserName() {
            mViewModel.username.set("")
        }

        /**
         * The two branches cover every value, so this simply flips the agreement flag that both
         * login paths check.
         */
        fun clickAgreement() {
            when {
                mViewModel.check.get() -> {
                    mViewModel.check.set(false)
                }
                !mViewModel.check.get() -> {
                    mViewModel.check.set(true)
                }
            }
        }

    }
}
