/*
 * Shows and hides a single shared progress MaterialDialog held in a file-level variable.
 * showLoadingDialog reuses that dialog while it belongs to the same activity and replaces it
 * otherwise. Both dismiss extensions close whatever dialog is current, whichever screen opened it.
 */
package cn.com.obrafen.lohas.ext

import android.app.Activity
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import cn.com.obrafen.lohas.R
import cn.com.obrafen.lohas.Util.SettingUtil
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.customview.customView
import com.afollestad.materialdialogs.customview.getCustomView

/**
 * 当前显示的加载框，同一时间只有一个
 */
private var loadingDialog: MaterialDialog? = null

fun AppCompatActivity.showLoadingExt(message: String = "请求网络中") {
    showLoadingDialog(this, message)
}

fun Fragment.showLoadingExt(message: String = "请求网络中") {
    // A fragment with no activity shows nothing.
    activity?.let { showLoadingDialog(it, message) }
}

fun Activity.dismissLoadingExt() {
    // Closes the current dialog even if another activity opened it.
    loadingDialog?.dismiss()
    loadingDialog = null
}

fun Fragment.dismissLoadingExt() {
    loadingDialog?.dismiss()
    loadingDialog = null
}

private fun showLoadingDialog(activity: Activity, message: String) {
    // No dialog is built for an activity that is closing.
    if (activity.isFinishing) {
        return
    }
    // This is also true when loadingDialog is null, and then the dismiss does nothing. A dialog
    // owned by another activity is closed and dropped, so a fresh one is built on this window.
    if (loadingDialog?.windowContext != activity) {
        loadingDialog?.dismiss()
        loadingDialog = null
    }
    // The back key cancels the dialog; outside taps do not.
    val dialog = loadingDialog ?: MaterialDialog(activity)
        .cancelable(true)
        .cancelOnTouchOutside(false)
        .customView(R.layout.layout_custom_progress_dialog_view)
        .also { loadingDialog = it }
    // Message and tint are set on every call, so a reused dialog shows the new text.
    dialog.getCustomView().run {
        findViewById<TextView>(R.id.loading_tips).text = message
        findViewById<ProgressBar>(R.id.progressBar).indeterminateTintList =
            SettingUtil.getOneColorStateList(activity)
    }
    dialog.show()
}
