/*
 * Android helpers for the saved accent colour, toasts, dp-to-pixel conversion, screen size and the
 * version name; each works from the Context given and keeps no state.
 */
package cn.com.obrafen.lohas.Util

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.preference.PreferenceManager
import android.widget.Toast
import androidx.core.content.ContextCompat
import cn.com.obrafen.lohas.R

object SettingUtil {

    fun getColor(context: Context): Int{
        val sp = PreferenceManager.getDefaultSharedPreferences(context)
        val color = ContextCompat.getColor(context, R.color.colorAccent)
        // Falls back to colorAccent when unset; a stored colour that is not fully opaque, such as
        // 0x80FF0000, is replaced too, but 0 is kept.
        var i = sp.getInt("color", color)
        if (i != 0 && Color.alpha(i) != 255) {
            i = color
        }
        return i
    }

    fun getOneColorStateList(context: Context): ColorStateList{
        // One empty state set matches every state, so every state gets this colour.
        return ColorStateList(arrayOf(intArrayOf()), intArrayOf(getColor(context)))
    }

    /**
     * Shows the receiver's toString text at once and returns the Toast so callers can cancel it.
     */
    fun Any.toast(context: Context, duration: Int = Toast.LENGTH_SHORT): Toast {
        val toast = Toast.makeText(context, toString(), duration)
        toast.show()
        return toast
    }

    fun toast(content: String, ctx: Context): Toast = content.toast(ctx)

    fun dip2px(context: Context, dpValue: Float): Int {//根据手机分辨率将dp转成像素
        val scale = context.applicationContext.resources.displayMetrics.density
        // Adding 0.5 rounds: 10dp at density 2.75 is 27.5, giving 28.
        return (dpValue * scale + 0.5f).toInt()
    }

    fun getDispalyWidth(context: Context): Int {
        return context.resources.displayMetrics.widthPixels
    }

    fun getDispalyHigh(context: Context): Int {
        return context.resources.displayMetrics.heightPixels
    }

    fun getAppVersion(context: Context): String{    //获取版本号
        var appVersion = ""
        try {
            appVersion = context.packageManager
                .getPackageInfo(context.packageName, 0).versionName.toString()
            if (appVersion == ""){
                return ""
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return appVersion
    }

}
