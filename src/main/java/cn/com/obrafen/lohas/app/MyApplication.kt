/*
 * Sets up process-wide services when the app starts. The companion init runs once, when the class
 * is first used, and gives every SmartRefreshLayout the classic header and footer. onCreate keeps
 * the instance in mContext, then sets up server settings, lifecycle callbacks, MMKV storage, the
 * image loader and LoadSir state pages in turn. Last, it reads the packaging channel with Walle,
 * uses "lohas" when none is found, and passes the result to UMengHelper.
 */
package cn.com.obrafen.lohas.app

import android.app.Application
import android.os.Handler
import android.os.Looper
import cn.com.obrafen.lohas.Util.KtxLifeCycleCallBack
import cn.com.obrafen.lohas.Util.setJetpackMvvmLog
import cn.com.obrafen.lohas.callback.LoadingCallBack
import cn.com.obrafen.lohas.net.applyServerSetting
import cn.com.obrafen.lohas.umeng.UMengHelper
import com.kingja.loadsir.callback.SuccessCallback
import com.kingja.loadsir.core.LoadSir
import com.meituan.android.walle.WalleChannelReader
import com.nostra13.universalimageloader.core.ImageLoader
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration
import com.scwang.smart.refresh.footer.ClassicsFooter
import com.scwang.smart.refresh.header.ClassicsHeader
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.tencent.mmkv.MMKV

class MyApplication : Application() {

    companion object {
        lateinit var mContext: MyApplication
        var DEBUG: Int = 1
        var CHANNEL = ""

        init {
            //设置全局的Header构建器
            SmartRefreshLayout.setDefaultRefreshHeaderCreator { context, _ ->
                ClassicsHeader(context)
            }
            //设置全局的Footer构建器
            SmartRefreshLayout.setDefaultRefreshFooterCreator { context, _ ->
                //指定为经典Footer
                ClassicsFooter(context)
            }
        }
    }

    override fun onCreate() {
        super.onCreate()
        // Set first, so code run later in onCreate finds it set; reading mContext before this
        // assignment throws, because it is lateinit.
        mContext = this;
        applyServerSetting()
        // 初始化生命周期回调
        registerActivityLifecycleCallbacks(KtxLifeCycleCallBack())
        MMKV.initialize(this)
        // The older screens show pictures with Universal Image Loader, which must be set up once.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this))
        setJetpackMvvmLog(false)
        LoadSir.beginBuilder()
            .addCallback(LoadingCallBack()) //添加加载状态页
            .setDefaultCallback(SuccessCallback::class.java) //设置默认的加载状态页
            .commit()

        try {
            // A missing channel comes back as null and is stored as an empty string; an exception
            // leaves CHANNEL at its earlier value.
            CHANNEL = WalleChannelReader.getChannel(this) ?: ""
        } catch (e: Exception) {
            e.printStackTrace()
        }

        if (CHANNEL.isEmpty() || CHANNEL == null) {
            CHANNEL = "lohas"
        }

        // Runs after the fallback above, so UMeng always gets a non-empty channel.
        UMengHelper.init(this, CHANNEL)
    }

    private fun captureThrowable() {
        // Posts a task that calls Looper.loop on the main thread again and restarts it after any
        // Throwable, so an error thrown while handling a main-thread message is printed instead of
        // ending the process.
        Handler(Looper.getMainLooper()).post {
            while (true) {
                try {
                    Looper.loop()
                } catch (throwable: Throwable) {
                    throwable.printStackTrace()
                }
            }
        }
        Thread.setDefaultUncaughtExceptionHandler { t, e -> e.printStackTrace() }

    }

}
