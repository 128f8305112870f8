/*
 * Drives account deletion as a chain of ViewModel calls whose results arrive through LiveData
 * observers. initData loads the notice page and calls isBindingInfo. Its result sets isBound and
 * either shows the target account or opens the binding popup. After a successful bind,
 * isBindingInfo is called again, so isBound is up to date before a deletion code is requested.
 * With a code entered, logoutAccount runs; on success the stored token is removed, the analytics
 * profile is signed off and the activity closes.
 */
package cn.com.obrafen.lohas.ui.activity

import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import cn.com.obrafen.lohas.R
import cn.com.obrafen.lohas.Util.CountDownTimerUtil
import cn.com.obrafen.lohas.Util.SettingUtil
import cn.com.obrafen.lohas.base.BaseActivity
import cn.com.obrafen.lohas.databinding.ActivityUnsubscribeBinding
import cn.com.obrafen.lohas.ext.mmkv
import cn.com.obrafen.lohas.ui.pop.BindingPop
import cn.com.obrafen.lohas.ui.viewmodel.UnsubscribeViewModel
import cn.com.obrafen.lohas.umeng.UMengHelper

/**
 * 注销账号：显示注销须知（extra "url"），检查是否绑定了手机号/邮箱，未绑定则先用 BindingPop 绑定；
 * 再向绑定的账号发送注销验证码，填写后注销，最后退出登录。
 */
class UnsubscribeActivity : BaseActivity<UnsubscribeViewModel, ActivityUnsubscribeBinding>(),
    View.OnClickListener {
    /**
     * A 60-second countdown ticking each second, passed to CountDownTimerUtil for both get-code
     * buttons.
     */
    private val millisInFuture: Long = 60000
    private val countDownInterval: Long = 1000

    /**
     * 是否已绑定手机号或邮箱（来自 isBindingInfo）
     */
    private var isBound = false

    /**
     * Built once on first use and reused for every show, so its listeners are set up only once.
     */
    private val bindingPop: BindingPop by lazy { createBindingPop() }

    override fun getLayout(): Int = R.layout.activity_unsubscribe

    override fun initData() {
        findViewById<TextView>(R.id.top_bar_tv).text = "注销账号"
        findViewById<ImageView>(R.id.top_bar_left_btn).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_getVerCode).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_confirm).setOnClickListener(this)
        val webView = findViewById<WebView>(R.id.web_view)
        webView.webViewClient = WebViewClient()
        webView.loadUrl(intent.getStringExtra("url") ?: "null")
        // The answer is handled by the isBinDingInfoResponse observer.
        mViewModel.isBindingInfo()
    }

    /**
     * 绑定手机号/邮箱的弹窗：填写账号 → 获取验证码 → 绑定
     */
    private fun createBindingPop(): BindingPop {
        val pop = BindingPop(this)
        // Both fields are read when a button is clicked, so text typed after the popup was built
        // is used.
        val account = pop.contentView.findViewById<EditText>(R.id.edit_Account)
        val code = pop.contentView.findViewById<EditText>(R.id.edit_verCode)
        pop.contentView.findViewById<TextView>(R.id.tv_getVerCode).setOnClickListener {
            if (account.text.isEmpty()) {
                SettingUtil.toast("请输入手机号或邮箱", this)
                return@setOnClickListener
            }
            // The countdown starts before the server answers, so it keeps running even if sending
            // fails.
            CountDownTimerUtil(it as TextView, millisInFuture, countDownInterval).start()
            mViewModel.getVerCode(account.text.toString())
        }
        pop.contentView.findViewById<TextView>(R.id.tv_confirm).setOnClickListener {
            if (account.text.isEmpty()) {
                SettingUtil.toast("请输入手机号或邮箱", this)
                return@setOnClickListener
            }
            if (code.text.isEmpty()) {
                SettingUtil.toast("请输入验证码", this)
                return@setOnClickListener
            }
            // The code comes first, then the account.
            mViewModel.binDingAccount(code.text.toString(), account.text.toString())
        }
        return pop
    }

    override fun createObserver() {
        // super runs first so the base class's observers stay registered.
        super.createObserver()
        mViewModel.isBinDingInfoResponse.observe(this) {
            if (it.status == 0) {
                // Only bindstatus 1 counts as bound. receiveinfo is read from the response itself,
                // not from its data.
                isBound = it.data.bindstatus == 1
                if (isBound) {
                    findViewById<TextView>(R.id.tv_account_info).text = "验证码将发送至：" + it.receiveinfo
                } else {
                    findViewById<TextView>(R.id.tv_account_info).text = "请先绑定手机号或邮箱"
                    bindingPop.showPopupWindow()
                }
            } else {
                // On failure isBound keeps its previous value, which is false on the first load.
                SettingUtil.toast(it.error, this)
            }
        }
        mViewModel.getVerCodeResponse.observe(this) {
            if (it.status == 0) {
                SettingUtil.toast("发送成功", this)
            } else {
                SettingUtil.toast(it.error, this)
            }
        }
        mViewModel.binDingAccountResponse.observe(this) {
            if (it.status == 0) {
                SettingUtil.toast("绑定成功", this)
                bindingPop.dismiss()
                // Asks again so isBound and the account text reflect the new binding.
                mViewModel.isBindingInfo()
            } else {
                SettingUtil.toast(it.error, this)
            }
        }
        mViewModel.logoutProveResponse.observe(this) {
            if (it.status == 0) {
                SettingUtil.toast("发送成功", this)
                // The label changes only when the response names a receiver; otherwise the
                // previous text stays.
                if (!it.receiveinfo.isNullOrEmpty()) {
                    findViewById<TextView>(R.id.tv_account_info).text = "验证码已发送至：" + it.receiveinfo
                }
            } else {
                SettingUtil.toast(it.error, this)
            }
        }
        mViewModel.logoutAccountResponse.observe(this) {
            if (it.status == 0) {
                SettingUtil.toast("注销成功", this)
                // 注销后退出登录
                mmkv.removeValueForKey("token")
                UMengHelper.onProfileSignOff()
                finish()
            } else {
                SettingUtil.toast(it.error, this)
            }
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.top_bar_left_btn -> finish()
            R.id.tv_getVerCode -> {
                // 未绑定时先绑定
                if (!isBound) {
                    // While unbound, the button opens the binding popup instead of sending a code,
                    // and no countdown starts.
                    bindingPop.showPopupWindow()
                    return
                }
                // v is tv_getVerCode, a TextView, so the cast holds.
                CountDownTimerUtil(v as TextView, millisInFuture, countDownInterval).start()
                mViewModel.logoutProve()
            }
            R.id.tv_confirm -> {
                val code = findViewById<EditText>(R.id.edit_verCode).text
                // Only emptiness is checked here.
                if (code.isEmpty()) {
                    SettingUtil.toast("请输入验证码", this)
                    return
                }
                mViewModel.logoutAccount(code.toString())
            }
        }
    }
}
