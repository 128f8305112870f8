/*
 * Inflates a data-bound layout, creates a fragment-scoped ViewModel, routes its loading events to
 * showLoading and dismissLoading, and calls lazyLoadData after resume. onViewCreated runs setup in
 * this order: ViewModel, initView, createObserver, the loading observers, then initData. Unlike in
 * the activity base, mViewModel is therefore already set inside initView. Lazy loading goes
 * through a handler whose pending posts are dropped when the view is destroyed.
 */
package cn.com.obrafen.lohas.base

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import cn.com.obrafen.lohas.ext.getVmClazz

abstract class BaseVMFragment<VM : BaseViewModel, DB : ViewDataBinding> : Fragment() {
    lateinit var mDataBinding: DB
    lateinit var mActivity: AppCompatActivity
    lateinit var mViewModel: VM

    private var isFirst: Boolean = true
    private val handler = Handler()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager adds the returned root to the
        // container itself.
        mDataBinding = DataBindingUtil.inflate(inflater, getLayout(), container, false)
        mDataBinding.lifecycleOwner = this
        return mDataBinding.root

    }

    /**
     * Throws ClassCastException if the host is not an AppCompatActivity.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        //在Fragment中，只有在与activity发生关联时调用，所以在这里把activity强转为我们需要的
        mActivity = context as AppCompatActivity
    }

    private fun onVisible() {
        // Posts only if the lifecycle reads STARTED at this moment. lazyLoadData then runs 200 ms
        // later on the handler, once for each resume that passes this check.
        if (lifecycle.currentState == Lifecycle.State.STARTED) {

            handler.postDelayed({
                lazyLoadData()
                Log.e("TAG", "onVisible: ")
                isFirst = false
            }, 200)
        }
    }
    override fun onResume() {
        super.onResume()
        onVisible()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        isFirst = true
        //关联view model与UI层
        mViewModel = createViewModel()
        initView()
        //关联view 和 livedata, 可以由子类重写
        createObserver()
        //注册默认的UI事件
        registorDefUIChange()
        //加载数据
        initData()
    }
    private fun createViewModel(): VM {
        return ViewModelProvider(this).get(getVmClazz(this))
    }

    /**
     * 注册默认的一些UI事件
     */
    private fun registorDefUIChange() {
        // A null message fails at the !!, so the ViewModel must post a string.
        mViewModel.loadingUiChange.showDialog.observeInFragment(this, Observer {
            showLoading(it!!)
        })

        mViewModel.loadingUiChange.dismissDialog.observeInFragment(this, Observer {
            dismissLoading()
        })

    }

    /**
     * 让子类去实现
     */
    abstract fun initView()
    /**
     * 布局id
     */
    abstract fun getLayout(): Int
    /**
     * 加载数据
     */
    open fun initData() {

    }
    /**
     * 让子类去实现
     */
    abstract fun createObserver()
    /**
     * 让子类去实现
     */
    abstract fun lazyLoadData()
    /**
     * 显示弹窗
     */
    abstract fun showLoading(message: String = "请求网络中...")
    /**
     * 关闭弹窗
     */
    abstract fun dismissLoading()
    override fun onDestroyView() {
        super.onDestroyView()
        // Drops any pending lazyLoadData post so that it cannot run against a destroyed view.
        handler.removeCallbacksAndMessages(null)
        isFirst = true
    }

}
