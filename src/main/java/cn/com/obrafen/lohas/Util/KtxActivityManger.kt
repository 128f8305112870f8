/*
 * Keeps a list of live activities so that finishAllActivity() can close all of them at once.
 */
package cn.com.obrafen.lohas.Util

import android.app.Activity

/**
 * 保存当前打开的页面（由 KtxLifeCycleCallBack 维护）
 */
object KtxActivityManger {

    private val activities = mutableListOf<Activity>()

    fun pushActivity(activity: Activity) {
        activities.add(activity)
    }

    fun popActivity(activity: Activity) {
        activities.remove(activity)
    }

    /**
     * 关闭所有打开的页面
     */
    fun finishAllActivity() {
        // Iterates over a copy, so removals made through popActivity cannot disturb the loop.
        activities.toList().forEach { it.finish() }
        activities.clear()
    }
}
