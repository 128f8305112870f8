/*
 * Carries a launch Intent, a request code and a callback, set through init() before the fragment
 * is added. Attaching starts the launch, the matching result goes to the callback, and detaching
 * drops the references. The values live only in this instance's fields, not in arguments or saved
 * state.
 */
package cn.com.obrafen.lohas.Util

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.fragment.app.Fragment

/**
 * 无界面的 Fragment：加入页面后启动 intent，并把返回结果交给 callback
 * （RESULT_OK 且带数据时为该数据，否则为 null）；移除由调用方负责
 */
class GhostFragment : Fragment() {

    /**
     * This stays -1 until init() is called.
     */
    private var requestCode = -1
    private var intent: Intent? = null
    private var callback: ((Intent?) -> Unit)? = null

    fun init(requestCode: Int, intent: Intent, callback: (Intent?) -> Unit) {
        this.requestCode = requestCode
        this.intent = intent
        this.callback = callback
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Without init(), intent is null and attaching starts nothing.
        intent?.let {
            @Suppress("DEPRECATION")
            startActivityForResult(it, requestCode)
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        @Suppress("DEPRECATION")
        super.onActivityResult(requestCode, resultCode, data)
        // Results carrying any other request code are ignored.
        if (requestCode == this.requestCode) {
            callback?.invoke(if (resultCode == Activity.RESULT_OK && data != null) data else null)
        }
    }

    override fun onDetach() {
        super.onDetach()
        // Clearing these stops the fragment from holding the Intent and the caller's callback
        // after it leaves the activity.
        intent = null
        callback = null
    }
}
