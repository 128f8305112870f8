/*
 * Fills in BaseVMFragment's loading hooks with the shared loading extensions. It gives initView,
 * lazyLoadData and createObserver empty defaults, so subclasses must supply only getLayout.
 */
package cn.com.obrafen.lohas.base

import androidx.databinding.ViewDataBinding
import cn.com.obrafen.lohas.ext.dismissLoadingExt
import cn.com.obrafen.lohas.ext.showLoadingExt

abstract class BaseFragment<VM : BaseViewModel, DB : ViewDataBinding> : BaseVMFragment<VM, DB>() {
    override fun initView() {}
    override fun lazyLoadData() {}
    abstract override fun getLayout(): Int
    override fun showLoading(message: String) {
        this.showLoadingExt(message)
    }

    override fun dismissLoading() {
        this.dismissLoadingExt()
    }

    override fun createObserver() {}
}
