/*
 * A CountDownTimer that, on every tick, disables the TextView and shows the whole seconds left,
 * then restores the tv_getcode text and enables it on finish.
 */
package cn.com.obrafen.lohas.Util

import android.os.CountDownTimer
import android.widget.TextView
import cn.com.obrafen.lohas.R

/**
 * 获取验证码按钮的倒计时：计时中不可点并显示剩余秒数，结束后恢复
 */
class CountDownTimerUtil(
    private val textView: TextView,
    millisInFuture: Long,
    countDownInterval: Long
) : CountDownTimer(millisInFuture, countDownInterval) {

    override fun onTick(millisUntilFinished: Long) {
        textView.isEnabled = false
        // Integer division truncates, so 59,900 ms left shows 59 seconds.
        textView.text = "${millisUntilFinished / 1000}秒后重新获取"
    }

    override fun onFinish() {
        textView.setText(R.string.tv_getcode)
        textView.isEnabled = true
    }
}
