/*
 * Collects a phone number or email and feedback text, and submits them through FeedBackViewModel.
 * The top bar's complete button is made visible and, like the back button, routed to onClick.
 * createObserver closes the screen when the response status is 0 and otherwise toasts the
 * response's error.
 */
package cn.com.obrafen.lohas.ui.activity

import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.lifecycle.Observer

import cn.com.obrafen.lohas.R
import cn.com.obrafen.lohas.Util.SettingUtil
import cn.com.obrafen.lohas.base.BaseActivity
import cn.com.obrafen.lohas.databinding.ActivityFeedBackBinding
import cn.com.obrafen.lohas.ui.viewmodel.FeedBackViewModel

class FeedBackActivity : BaseActivity<FeedBackViewModel, ActivityFeedBackBinding>(),
    View.OnClickListener {
    override fun getLayout(): Int = R.layout.activity_feed_back


    override fun initData() {
        findViewById<TextView>(R.id.top_bar_tv).text = "意见反馈"
        findViewById<TextView>(R.id.top_bar_complete).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.top_bar_left_btn).setOnClickListener(this)
        findViewById<TextView>(R.id.top_bar_complete).setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        // v is nullable here, so a null view matches no branch and nothing happens.
        when (v?.id) {
            R.id.top_bar_left_btn -> {
                finish()
            }
            R.id.top_bar_complete -> {
                // The checks run in order, account then content; the first empty field shows its
                // own toast and stops, so feedBack is sent only when both fields hold text.
                if (findViewById<EditText>(R.id.edit_Account).text.isEmpty()) {
                    SettingUtil.toast("请输入手机号或邮箱", this)
                    return
                }
                if (findViewById<EditText>(R.id.edit_content).text.isEmpty()) {
                    SettingUtil.toast("请输入反馈内容", this)
                    return
                }
                mViewModel.feedBack(
                    findViewById<EditText>(R.id.edit_Account).text.toString(),
                    findViewById<EditText>(R.id.edit_content).text.toString()
                )
            }
        }
    }

    override fun createObserver() {
        super.createObserver()
        mViewModel.feedBackResponse.observe(this, Observer {
            // Status 0 counts as success; any other status shows it.error and leaves the form open
            // for another try.
            if (it.status == 0){
                SettingUtil.toast("反馈成功",this)
                finish()
                return@Observer
            }
            SettingUtil.toast(it.error,this)
        })
    }

}
