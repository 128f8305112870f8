/*
 * Lets the user change the password through a data-bound layout: initData hands the layout a
 * ProxyClick handler and the view model, whose oldPwd and newPwd observable fields hold the input.
 * complete checks newPwd and calls updatePwd with the current token. The observer on
 * updatePwdResponse toasts and closes the screen on success, or shows the error otherwise.
 */
package cn.com.obrafen.lohas.ui.activity

import androidx.lifecycle.Observer

import cn.com.obrafen.lohas.R
import cn.com.obrafen.lohas.Util.SettingUtil
import cn.com.obrafen.lohas.base.BaseActivity
import cn.com.obrafen.lohas.databinding.ActivityUpdatePwdBinding
import cn.com.obrafen.lohas.ext.token
import cn.com.obrafen.lohas.ui.viewmodel.UpdatePwdViewModel

class UpdatePwdActivity : BaseActivity<UpdatePwdViewModel, ActivityUpdatePwdBinding>() {
    override fun getLayout(): Int {
        return R.layout.activity_update_pwd
    }

    override fun initData() {
        mDataBinding.click = ProxyClick()
        mDataBinding.viewmodel = mViewModel
    }

    override fun createObserver() {
        super.createObserver()
        mViewModel.updatePwdResponse.observe(this, Observer { state ->
            if (state.isSuccess) {
                SettingUtil.toast("修改成功", this)
                finish()
            } else {
                state.error?.let { SettingUtil.toast(it, this@UpdatePwdActivity) }
            }
        })
    }

    inner class ProxyClick {
        fun close() {
            finish()
        }

        fun clearOldPwd() {
            mViewModel.oldPwd.set("")
        }

        fun clearNewPwd() {
            mViewModel.newPwd.set("")
        }

        /**
         * Only the new password is checked for emptiness; the old one is passed on as entered.
         */
        fun complete() {
            if (mViewModel.newPwd.get().isEmpty()) {
                SettingUtil.toast("新密码不能为空", this@UpdatePwdActivity)
            } else {
                mViewModel.updatePwd(mViewModel.oldPwd.get(), mViewModel.newPwd.get(), token)
            }
        }
    }
}
