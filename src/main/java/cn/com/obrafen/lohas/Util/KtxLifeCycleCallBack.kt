/*
 * Once registered with the Application, it adds each activity to KtxActivityManger when it is
 * created and removes it when it is destroyed, so that list holds the activities created and not
 * yet destroyed. The other lifecycle callbacks do nothing.
 */
package cn.com.obrafen.lohas.Util

import android.app.Activity
import android.app.Application
import android.os.Bundle

/**
 * 页面创建时记入 KtxActivityManger，销毁时移出
 */
class KtxLifeCycleCallBack : Application.ActivityLifecycleCallbacks {

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        KtxActivityManger.pushActivity(activity)
    }

    override fun onActivityStarted(activity: Activity) {}

    override fun onActivityResumed(activity: Activity) {}

    override fun onActivityPaused(activity: Activity) {}

    override fun onActivityStopped(activity: Activity) {}

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    override fun onActivityDestroyed(activity: Activity) {
        KtxActivityManger.popActivity(activity)
    }
}
