/*
 * Sets the status and navigation bar styling, binds the layout, creates a ViewModel and routes its
 * loading events to showLoading and dismissLoading. onCreate runs in a fixed order: bar styling
 * first, then layout binding and initView, then ViewModel creation, the loading observers,
 * createObserver and finally initData. initView runs before mViewModel is assigned, so reading
 * mViewModel there throws UninitializedPropertyAccessException.
 */
package cn.com.obrafen.lohas.base

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import cn.com.obrafen.lohas.R
import cn.com.obrafen.lohas.ext.getVmClazz
import com.gyf.immersionbar.ImmersionBar

abstract class BaseVMActivity<VM : BaseViewModel, DB : ViewDataBinding> : AppCompatActivity() {
    lateinit var mViewModel: VM
    lateinit var mDataBinding: DB
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        //状态栏字体是深色，不写默认为亮色
        ImmersionBar.with(this).apply {
            statusBarDarkFont(true)
            navigationBarColor(R.color.gray_f6)
            statusBarColor(R.color.gray_f6)
            init()
        }.init()
        // This must run before init so that mDataBinding exists when subclasses observe or load
        // data.
        initDataBinding()
        init()
    }

    private fun initDataBinding() {
        // Sets the content view from getLayout and returns the generated binding.
        mDataBinding = DataBindingUtil.setContentView(this, getLayout())
        //为了使用liveData绑定生命周期
        mDataBinding.lifecycleOwner = this
        //初始化view
        initView()
    }

    private fun init() {
        //创建vm
        mViewModel = createViewModel()
        //注册UI事件
        registerUiChange()
        //注册事件
        createObserver()
        //请求数据
        initData()
    }

    /**
     * The dialog message is forced non-null, so posting null to showDialog throws.
     */
    private fun registerUiChange() {
        //显示弹窗
        mViewModel.loadingUiChange.showDialog.observeInActivity(this, Observer { s ->
            showLoading(s!!)
        })
        //关闭弹窗
        mViewModel.loadingUiChange.dismissDialog.observeInActivity(this, Observer {
            dismissLoading()
        })
    }

    private fun createViewModel(): VM {
        // The ViewModel is scoped to this activity, so the same instance survives configuration
        // changes.
        return ViewModelProvider(this).get(getVmClazz(this))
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
     * 请求数据
     */
    abstract fun initData()

    /**
     * 显示弹窗
     */
    abstract fun showLoading(message: String = "请求网络中")

    /**
     * 关闭弹窗
     */
    abstract fun dismissLoading()

    /**
     * 让子类去实现
     */
    abstract fun createObserver()


}
