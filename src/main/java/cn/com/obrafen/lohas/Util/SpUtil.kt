/*
 * Reads and writes values in the private "lohas_sp" preference file through the application
 * context. The getter fetches the preferences on every access.
 */
package cn.com.obrafen.lohas.Util

import android.content.Context
import android.content.SharedPreferences
import cn.com.obrafen.lohas.app.MyApplication

/**
 * 应用的 SharedPreferences 读写
 */
object SpUtil {

    private val sp: SharedPreferences
        get() = MyApplication.mContext.getSharedPreferences("lohas_sp", Context.MODE_PRIVATE)

    fun getString(key: String, def: String): String {
        // The ?: also covers a null returned by the platform call, so callers always get a
        // non-null String.
        return sp.getString(key, def) ?: def
    }

    fun putString(key: String, value: String) {
        // apply() updates memory at once and writes to disk in the background.
        sp.edit().putString(key, value).apply()
    }

    fun getInt(key: String, def: Int): Int {
        return sp.getInt(key, def)
    }

    fun putInt(key: String, value: Int) {
        sp.edit().putInt(key, value).apply()
    }
}
