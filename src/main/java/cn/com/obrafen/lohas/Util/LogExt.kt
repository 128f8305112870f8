/*
 * Error and debug logging under the "lohas" tag by default, gated by a file-level flag that starts
 * enabled.
 */
package cn.com.obrafen.lohas.Util

import android.util.Log

private const val TAG = "lohas"

/**
 * 是否输出日志，由 setJetpackMvvmLog 设置
 */
private var logEnabled = true

fun setJetpackMvvmLog(enable: Boolean) {
    logEnabled = enable
}

fun loge(message: String, tag: String = TAG) {
    if (logEnabled) {
        Log.e(tag, message)
    }
}

/**
 * Both loge functions would compile to a static loge(String, String), so this one takes a
 * different JVM name.
 */
@JvmName("logeOf")
fun String.loge(tag: String = TAG) {
    loge(this, tag)
}

object LogUtils {
    fun debugInfo(msg: String?) {
        if (logEnabled) {
            // A null message is logged as the text "null".
            Log.d(TAG, msg.toString())
        }
    }
}
