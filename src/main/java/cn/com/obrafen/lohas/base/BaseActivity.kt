/*
 * Fills in BaseVMActivity's loading hooks with the shared loading extensions and gives initView
 * and createObserver empty defaults. Subclasses must still supply getLayout and initData.
 */
package cn.com.obrafen.lohas.base

import androidx.databinding.ViewDataBinding
import cn.com.obrafen.lohas.ext.dismissLoadingExt
import cn.com.obrafen.lohas.ext.showLoadingExt

abstract class BaseActivity<VM : BaseViewModel, DB : ViewDataBinding> : BaseVMActivity<VM, DB>() {
    override fun initView() {}
    /**
     * Stays abstract so that each concrete activity names its own layout.
     */
    abstract override fun getLayout(): Int
    override fun showLoading(message: String) {
        this.showLoadingExt(message)
    }

    override fun dismissLoading() {
        this.dismissLoadingExt()
    }

    override fun createObserver() {}
}
