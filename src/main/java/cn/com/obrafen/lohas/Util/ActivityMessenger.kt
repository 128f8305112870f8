/*
 * Launches activities with extras built from key-value pairs. For a launch that waits for a
 * result, it adds a headless GhostFragment to the starter's fragment manager; that fragment starts
 * the target and passes the result back to the callback. Every such launch bumps the shared
 * sRequestCode, so each fragment gets its own code. The fragment is removed once its callback has
 * run. finish() sets RESULT_OK with the pairs as extras, which the GhostFragment passes on as a
 * non-null result.
 */
package cn.com.obrafen.lohas.Util

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import androidx.fragment.app.FragmentActivity
import java.io.Serializable

/**
 * 带参数启动页面、用 GhostFragment 接收页面返回结果、带结果关闭页面
 */
object ActivityMessenger {

    /**
     * 每次启动等待结果的页面前加一，GhostFragment 用它作请求码
     */
    var sRequestCode = 0

    /**
     * The reified T lets T::class.java name the target, so callers write
     * startActivity<SomeActivity>(this, "k" to v) without passing a Class.
     */
    inline fun <reified T : Activity> startActivity(starter: Context, vararg params: Pair<String, Any?>) {
        starter.startActivity(Intent(starter, T::class.java).putExtras(*params))
    }

    /**
     * This is inline so T can be reified. The callback is crossinline because it is called from
     * inside the lambda handed to the Class overload.
     */
    inline fun <reified T : Activity> startActivityForResult(
        starter: FragmentActivity,
        vararg params: Pair<String, Any?>,
        crossinline callback: (Intent?) -> Unit
    ) {
        startActivityForResult(starter, T::class.java, *params) { callback(it) }
    }

    /**
     * 启动 target，关闭时 callback 收到其结果（未以 RESULT_OK 带数据返回则为 null）
     */
    fun startActivityForResult(
        starter: FragmentActivity,
        target: Class<out Activity>,
        vararg params: Pair<String, Any?>,
        callback: (Intent?) -> Unit
    ) {
        val fm = starter.supportFragmentManager
        val fragment = GhostFragment()
        // The counter is never reset, so the first waiting launch uses code 1, the next uses 2,
        // and so on.
        sRequestCode += 1
        // The wrapper runs the caller's callback first and then removes this fragment, so each
        // ghost fragment serves a single result.
        fragment.init(sRequestCode, Intent(starter, target).putExtras(*params)) { result ->
            callback(result)
            fm.beginTransaction().remove(fragment).commitAllowingStateLoss()
        }
        // The target is started only when the transaction executes and the fragment reaches
        // onAttach. commitAllowingStateLoss lets the add go through even after the starter has
        // saved its state.
        fm.beginTransaction().add(fragment, "GhostFragment").commitAllowingStateLoss()
    }

    /**
     * 以 RESULT_OK 关闭 src，结果中带上 params
     */
    fun finish(src: Activity, vararg params: Pair<String, Any?>) {
        // A non-null Intent is always set, even with no params, so the waiting GhostFragment gets
        // a non-null result rather than null.
        src.setResult(Activity.RESULT_OK, Intent().putExtras(*params))
        src.finish()
    }
}

/**
 * 把键值对放进 Intent；列表按 Parcelable 列表放入，读取用 getParcelableArrayListExtra
 */
fun Intent.putExtras(vararg params: Pair<String, Any?>): Intent {
    // Branch order matters: String, Int, Long, Boolean and Bundle are also Serializable or
    // Parcelable, so they must be matched before the generic branches to keep their typed extras.
    for ((key, value) in params) {
        when (value) {
            // A null value is stored as a null String, so getStringExtra(key) returns null.
            null -> putExtra(key, null as String?)
            is String -> putExtra(key, value)
            is Int -> putExtra(key, value)
            is Long -> putExtra(key, value)
            is Boolean -> putExtra(key, value)
            is Bundle -> putExtra(key, value)
            is Parcelable -> putExtra(key, value)
            is List<*> -> putParcelableArrayListExtra(key, ArrayList(value.map { it as Parcelable }))
            is Serializable -> putExtra(key, value)
            else -> putExtra(key, value.toString())
        }
    }
    // Returning the receiver lets callers chain, as in Intent(...).putExtras(...).
    return this
}

/**
 * 带参数启动页面 T
 */
inline fun <reified T : Activity> Context.startActivity(vararg params: Pair<String, Any?>) {
    startActivity(Intent(this, T::class.java).putExtras(*params))
}
