/*
 * Screen for writing either a comment or a reply, with the target ids taken from intent extras.
 * The "from" extra decides both the title and which view model call the complete button makes. The
 * complete button refuses empty text, and the observer shows the result and then closes the screen
 * whether the request succeeded or failed.
 */
package cn.com.obrafen.lohas.ui.activity

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import cn.com.obrafen.lohas.R
import cn.com.obrafen.lohas.Util.ActivityMessenger
import cn.com.obrafen.lohas.Util.SettingUtil
import cn.com.obrafen.lohas.base.BaseActivity
import cn.com.obrafen.lohas.databinding.ActivityWriteCommentBinding
import cn.com.obrafen.lohas.ui.viewmodel.WriteCommentViewModel

class WriteCommentActivity: BaseActivity<WriteCommentViewModel, ActivityWriteCommentBinding>(), View.OnClickListener {

    lateinit var from: String
    lateinit var article_id: String
    lateinit var noteId: String
    lateinit var username: String
    lateinit var comment_id: String
    lateinit var type: String

    override fun getLayout(): Int {
        return R.layout.activity_write_comment
    }

    override fun initData() {
        mDataBinding.viewmodel = mViewModel
        // For a missing extra, ?: "null" yields the text "null". Every field is therefore
        // always initialised, and a missing "from" matches neither "comment" nor "articleComment".
        from = intent.getStringExtra("from") ?: "null"
        article_id = intent.getStringExtra("article_id") ?: "null"
        noteId = intent.getStringExtra("note_id") ?: "null"
        username = intent.getStringExtra("username") ?: "null"
        comment_id = intent.getStringExtra("comment_id") ?: "null"
        type = intent.getStringExtra("type") ?: "null"
        // Only "comment" gets the plain title. Any other value, including "articleComment" and the
        // "null" placeholder, gets the reply title. For example, from="articleComment" with
        // username="x" gives "回复x", and a missing username gives "回复null".
        if (from == "comment") {
            findViewById<TextView>(R.id.top_bar_tv).text = "写评论"
        } else {
            findViewById<TextView>(R.id.top_bar_tv).text = "回复$username"
        }
        findViewById<ImageView>(R.id.top_bar_left_btn).setOnClickListener(this)
        findViewById<TextView>(R.id.top_bar_complete).visibility = View.VISIBLE
        findViewById<TextView>(R.id.top_bar_complete).setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.top_bar_left_btn -> {
                finish()
            }

            R.id.top_bar_complete -> {
                // Empty text shows a toast and sends no request.
                if (mViewModel.content.get().length > 0) {
                    // "comment" and "articleComment" both comment on an article using article_id,
                    // comment_id and type. Every other value posts to a note using noteId and
                    // comment_id.
                    if (from == "comment" || from == "articleComment") {
                        mViewModel.commentArticle(
                            mViewModel.content.get(),
                            article_id,
                            comment_id,
                            type
                        )
                    } else {
                        mViewModel.writeComment(noteId, mViewModel.content.get(), comment_id)
                    }
                } else {
                    SettingUtil.toast("请输入内容", this)
                }
            }
        }
    }

    override fun createObserver() {
        super.createObserver()
        mViewModel.writeCommentResponse.observe(this) {
            // A status of 0 counts as success. Any other status shows the error only when one is
            // present, and the screen closes in both cases.
            if (it.status == 0) {
                SettingUtil.toast(it.content, this)
            } else {
                it.error?.let { it1 -> SettingUtil.toast(it1, this) }
            }

            ActivityMessenger.finish(this)
        }
    }

}
