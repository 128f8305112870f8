/*
 * Lets a user reset a password either by phone, with a verification code and a new password, or by
 * email. ProxyClick is bound into the layout together with the view model, and its methods read
 * and write the view model's observable fields. The phoneFindPwd visibility decides which mode is
 * active, and therefore which request findPwd sends. Each of the three requests has its own
 * LiveData, and createObserver watches each one to toast either success or the returned error.
 */
package cn.com.obrafen.lohas.ui.activity

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.lifecycle.Observer

import cn.com.obrafen.lohas.R
import cn.com.obrafen.lohas.Util.CountDownTimerUtil
import cn.com.obrafen.lohas.Util.SettingUtil
import cn.com.obrafen.lohas.base.BaseActivity
import cn.com.obrafen.lohas.databinding.ActivityFindPwdBinding
import cn.com.obrafen.lohas.ui.viewmodel.FindPwdViewModel

class FindPwdActivity : BaseActivity<FindPwdViewModel, ActivityFindPwdBinding>(),
    View.OnClickListener {

    /**
     * The code button counts down for 60000 ms, or 60 s, and updates every 1000 ms.
     */
    val millisInFuture: Long = 60000
    val countDownInterval: Long = 1000

    override fun getLayout(): Int = R.layout.activity_find_pwd

    override fun initData() {
        findViewById<TextView>(R.id.top_bar_tv).text = "重置密码"
        findViewById<ImageView>(R.id.top_bar_left_btn).setOnClickListener(this)
        mDataBinding.click = ProxyClick()
        mDataBinding.viewmodel = mViewModel
    }

    inner class ProxyClick {
        fun phoneFindPwd() {
            // Both visibilities are set together so only one mode shows; findPwd reads
            // phoneFindPwd to pick its branch.
            mViewModel.phoneFindPwd.set(View.VISIBLE)
            mViewModel.emailFindPwd.set(View.GONE)
        }

        fun emailFindPwd() {
            mViewModel.phoneFindPwd.set(View.GONE)
            mViewModel.emailFindPwd.set(View.VISIBLE)
        }

        fun clearPhone() {
            mViewModel.phone.set("")
        }

        fun clearEmail() {
            mViewModel.email.set("")
        }

        fun getCode() {
            // Any phone shorter than 11 characters, including an empty one, is rejected before a
            // code is requested; longer inputs pass.
            if (mViewModel.phone.get().isEmpty() ||
                mViewModel.phone.get().length < 11
            ) {
                SettingUtil.toast("请输入正确的手机号", this@FindPwdActivity)
                return
            }
            // A new countdown on the code text view starts before the request is sent, whatever
            // the request later returns.
            CountDownTimerUtil(
                findViewById<TextView>(R.id.user_info_user_get_phone_code_tv),
                millisInFuture,
                countDownInterval
            ).start()

            mViewModel.getCode(mViewModel.phone.get())

        }

        fun findPwd() {
            // Phone mode needs a code and a password and sends the phone field without rechecking
            // it; any other state is treated as email mode.
            if (mViewModel.phoneFindPwd.get() == View.VISIBLE) {
                if (mViewModel.code.get().isEmpty()) {
                    SettingUtil.toast("请输入验证码", this@FindPwdActivity)
                    return
                }
                if (mViewModel.password.get().isEmpty()) {
                    SettingUtil.toast("请输入新密码", this@FindPwdActivity)
                    return
                }
                mViewModel.findPwd(mViewModel.phone.get(),
                    mViewModel.password.get(),
                    mViewModel.code.get())
            } else {
                if (mViewModel.email.get().isEmpty()) {
                    SettingUtil.toast("请输入邮箱", this@FindPwdActivity)
                    return
                }
                mViewModel.findPwdForEmail(mViewModel.email.get())
            }
        }
    }

    override fun onClick(v: View) {
        finish()
    }

    override fun createObserver() {
        super.createObserver()
        mViewModel.getCodeResponse.observe(this, Observer {
            if (it.isSuccess()) {
                SettingUtil.toast("发送成功", this)
            } else {
                // A failed response whose error is null shows nothing.
                it.error?.let { it1 -> SettingUtil.toast(it1, this) }
            }
        })
        mViewModel.findPwdForPhone.observe(this, Observer {
            if (it.isSuccess()) {
                SettingUtil.toast("修改成功", this)
            } else {
                it.error?.let { it1 -> SettingUtil.toast(it1, this) }
            }
        })
        mViewModel.findPwdForEmail.observe(this, Observer {
            if (it.isSuccess()) {
                SettingUtil.toast("发送邮件成功", this)
            } else {
                it.error?.let { it1 -> SettingUtil.toast(it1, this) }
            }
        })
    }
}
