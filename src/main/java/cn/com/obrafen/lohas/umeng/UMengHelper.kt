package cn.com.obrafen.lohas.umeng

import android.content.Context
import com.umeng.analytics.MobclickAgent
import com.umeng.commonsdk.UMConfigure

/**
 * UMeng analytics for the app: pre-initialised at start-up ([init]), fully initialised once the user
 * has accepted the privacy policy ([submitPolicyGrantResult]), and told who is signed in.
 */
object UMengHelper {

    // The app's UMeng key is not in the source; a placeholder stands in.
    private const val APP_KEY = "lohas-umeng-appkey"

    private lateinit var context: Context
    private var channel = ""

    fun init(context: Context, channel: String) {
        this.context = context.applicationContext
        this.channel = channel
        UMConfigure.preInit(context, APP_KEY, channel)
    }

    fun submitPolicyGrantResult() {
        UMConfigure.submitPolicyGrantResult(context, true)
        UMConfigure.init(context, APP_KEY, channel, UMConfigure.DEVICE_TYPE_PHONE, "")
    }

    fun onProfileSignIn(uid: String) {
        MobclickAgent.onProfileSignIn(uid)
    }

    fun onProfileSignOff() {
        MobclickAgent.onProfileSignOff()
    }
}
