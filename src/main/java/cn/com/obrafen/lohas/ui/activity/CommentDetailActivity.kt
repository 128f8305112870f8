/*
 * Shows one comment in a header above a list of replies. The ids come from the launching intent,
 * and the view model is asked for the comment's detail. Observers fill the header from the detail
 * response and fill the list from the reply list state. Clicks on the header, the top bar and list
 * items lead to liking, deleting, reporting, sharing, a user's notes screen or the reply editor. A
 * returned reply, a pull-to-refresh or a successful like reloads the detail with the same four
 * arguments, and a successful delete closes the screen.
 */
package cn.com.obrafen.lohas.ui.activity

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.com.obrafen.lohas.R
import cn.com.obrafen.lohas.Util.ActivityMessenger
import cn.com.obrafen.lohas.Util.DatetimeUtil
import cn.com.obrafen.lohas.Util.SettingUtil
import cn.com.obrafen.lohas.Util.ShareSdkUtils
import cn.com.obrafen.lohas.Util.startActivity
import cn.com.obrafen.lohas.base.BaseActivity
import cn.com.obrafen.lohas.bean.CommentDetailResponse
import cn.com.obrafen.lohas.databinding.ActivityCommentDetailBinding
import cn.com.obrafen.lohas.ext.Constant
import cn.com.obrafen.lohas.ext.init
import cn.com.obrafen.lohas.ext.loadListData
import cn.com.obrafen.lohas.ext.login
import cn.com.obrafen.lohas.ext.token
import cn.com.obrafen.lohas.ext.uid
import cn.com.obrafen.lohas.ui.adapter.CommentDetailAdapter
import cn.com.obrafen.lohas.ui.viewmodel.NoteDetailViewModel

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.scwang.smart.refresh.layout.SmartRefreshLayout

class CommentDetailActivity : BaseActivity<NoteDetailViewModel, ActivityCommentDetailBinding>(),
    View.OnClickListener {
    /**
     * Starts with an empty list; rows appear only when loadListData hands them over from the
     * commentDetailContent observer.
     */
    private val commentDetailAdapter: CommentDetailAdapter by lazy { CommentDetailAdapter(R.layout.note_detail_item_layout, arrayListOf()) }
    override fun getLayout(): Int {
        return R.layout.activity_comment_detail
    }
    private lateinit var headView: View
    /**
     * Set once in initData and reused by every reload, the report screens and the reply editor.
     */
    lateinit var commentId:String
    lateinit var articleId:String
    lateinit var category:String
    lateinit var type:String
    /**
     * Assigned only by a detail response with status 0. The avatar, like and delete handlers read
     * it and expect such a response to have arrived first; reply and share do nothing until then.
     */
    lateinit var data:CommentDetailResponse
    override fun initData() {
        // getStringExtra returns null for a missing extra, and ?: "null" turns that into the text
        // "null". These fields are therefore never null, but they can hold "null".
        commentId= intent.getStringExtra("comment_id") ?: "null"
        articleId= intent.getStringExtra("article_id") ?: "null"
        category= intent.getStringExtra("category") ?: "null"
        type= intent.getStringExtra("type") ?: "null"
        findViewById<ImageView>(R.id.top_bar_left_btn).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_add_comment).setOnClickListener(this)
        findViewById<ImageView>(R.id.top_bar_share_iv).visibility=View.VISIBLE
        findViewById<ImageView>(R.id.top_bar_delete_iv).setOnClickListener(this)
        findViewById<ImageView>(R.id.top_bar_share_iv).setOnClickListener(this)
        // The RecyclerView's parent is passed only so the layout params resolve (attachToRoot is
        // false); the view is attached later as the adapter header.
        headView =
            LayoutInflater.from(this).inflate(
                R.layout.note_detail_head_layout,
                findViewById<RecyclerView>(R.id.rv_comment).parent as ViewGroup, false
            )
        headView.findViewById<ImageView>(R.id.iv_zan).setOnClickListener(this)
        headView.findViewById<ImageView>(R.id.iv_avatar).setOnClickListener(this)
        headView.findViewById<RelativeLayout>(R.id.rl_headView).setOnClickListener(this)
        headView.findViewById<ImageView>(R.id.iv_delete).setOnClickListener(this)
        headView.findViewById<ImageView>(R.id.mine_report_tv).setOnClickListener(this)

        // The result comes back through the LiveData observed in createObserver, not as a return
        // value.
        mViewModel.getCommentDetail(true,articleId,commentId,type)

        findViewById<RecyclerView>(R.id.rv_comment).init(LinearLayoutManager(this), commentDetailAdapter)
        commentDetailAdapter.setHeaderView(headView)
        // Only these ids in a row trigger the child-click listener below; other taps on a row go
        // to the item click listener.
        commentDetailAdapter.addChildClickViewIds(R.id.mine_head_image_im, R.id.mine_delete_im,R.id.mine_report_tv)
        commentDetailAdapter.setOnItemChildClickListener { adapter, view, position ->
            when (view.id) {
                R.id.mine_head_image_im -> {
                    // The uid and username of the tapped row are read from the adapter's current
                    // data at that position.
                    startActivity<MyNoteActivity>(
                        "uid" to commentDetailAdapter.data[position].uid,
                        "username" to commentDetailAdapter.data[position].username
                    )
                }
                R.id.mine_delete_im -> {
                    if (token.isNotEmpty()) {
                        // Deletes the tapped reply by its own id, not the head comment; without a
                        // token the login flow runs instead.
                        mViewModel.deleteArticleComment(
                            commentDetailAdapter.data[position].id, type
                        )
                    } else {
                        login()
                    }
                }
                R.id.mine_report_tv -> {
                    // Reports the tapped reply; the header's report button reports commentId
                    // instead (see onClick).
                    startActivity<ReportActivity>(
                        "res_id" to commentDetailAdapter.data[position].id,
                        "res_id_relation" to articleId,
                        "res_type" to "comment",
                        "res_relation" to category
                    )
                }
            }
        }
        commentDetailAdapter.setOnItemClickListener { adapter, view, position ->
            if (token.isNotEmpty()) {
                // Opens the editor to answer the tapped reply, passing that row's own comment and
                // article ids.
                ActivityMessenger.startActivityForResult(
                    this, WriteCommentActivity::class.java,
                    "username" to commentDetailAdapter.data[position].username,
                    "comment_id" to commentDetailAdapter.data[position].id,
                    "from" to "articleComment",
                    "article_id" to commentDetailAdapter.data[position].article_id,
                    "type" to Constant.TYPE_DAILY
                ) {
                    // A non-null result means the editor sent something back, so the detail is
                    // reloaded; a null result leaves the screen as it is.
                    if (it != null) {
                        mViewModel.getCommentDetail(true,articleId,commentId,type)
                    }
                }
            } else {
                login()
            }
        }
        // Load-more is turned off, so all replies come from the single request; pull-to-refresh
        // only repeats it.
        findViewById<SmartRefreshLayout>(R.id.refresh_comment).setEnableLoadMore(false)
        findViewById<SmartRefreshLayout>(R.id.refresh_comment).setOnRefreshListener {
            mViewModel.getCommentDetail(true,articleId,commentId,type)
        }
    }

    override fun createObserver() {
        super.createObserver()
        mViewModel.commentDetailResponse.observe(this, Observer {
            // A non-zero status is dropped silently, so the header and data keep whatever the last
            // good response set.
            if(it.status!=0){
                return@Observer
            }
            data=it
            headView.findViewById<TextView>(R.id.tv_name).text=it.info.username
            Glide.with(this).load(it.info.avatar).apply(RequestOptions().circleCrop())
                .into(headView.findViewById<ImageView>(R.id.iv_avatar))

            // Both delete icons are shown only when the signed-in uid equals the comment author's
            // uid; for example, with uid "12" and author "34" both are hidden.
            if (uid == it.info.uid) {
                headView.findViewById<ImageView>(R.id.iv_delete).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.top_bar_delete_iv).visibility = View.VISIBLE
            } else {
                headView.findViewById<ImageView>(R.id.iv_delete).visibility = View.GONE
                findViewById<ImageView>(R.id.top_bar_delete_iv).visibility = View.GONE
            }

            headView.findViewById<TextView>(R.id.tv_time).text = DatetimeUtil.stampToDate2(it.info.dateline)
            headView.findViewById<TextView>(R.id.tv_content).text=it.info.content
            headView.findViewById<TextView>(R.id.tv_zan_num).text=it.info.likes
            headView.findViewById<TextView>(R.id.tv_comment_num).text=it.info.replies
            // Only iszan equal to 1 shows the red heart; 0 or any other value shows the plain one.
            if(it.info.iszan==1){
                headView.findViewById<ImageView>(R.id.iv_zan).setImageResource(R.drawable.ico_heart_red)
            }else{
                headView.findViewById<ImageView>(R.id.iv_zan).setImageResource(R.drawable.ico_heart)
            }
        })
        // loadListData receives both the adapter and the refresh layout and decides how the list
        // and refresh state are updated.
        mViewModel.commentDetailContent.observe(this) { resultState ->
            loadListData(resultState, commentDetailAdapter, findViewById<SmartRefreshLayout>(R.id.refresh_comment))
        }
        // A successful like or unlike reloads the detail, so the count and the heart come from the
        // server rather than being toggled locally.
        mViewModel.zanNoteResponse.observe(this, Observer {
            if (it.isSuccess) {
                mViewModel.getCommentDetail(true,articleId,commentId,type)
                SettingUtil.toast(content = it.content, ctx = this)
            } else {
                // On failure a toast appears only when an error text is present; a null error
                // shows nothing.
                it.error?.let { it1 -> SettingUtil.toast(content = it1, ctx = this) }

            }
        })
        mViewModel.deleteNoteResponse.observe(this, Observer {
            if (it.isSuccess) {
                // The screen is finished before the toast; the toast still uses this activity as
                // its context.
                ActivityMessenger.finish(this)
                SettingUtil.toast(content = it.content, ctx = this)
            } else {
                it.error?.let { it1 -> SettingUtil.toast(content = it1, ctx = this) }

            }
        })
    }

    override fun onClick(v: View?) {
        // A null view has a null id, which matches no branch, so nothing happens.
        when (v?.id) {
           R.id.top_bar_left_btn -> {
               finish()
           }
            R.id.iv_avatar->{
                startActivity<MyNoteActivity>("uid" to data.info.uid,"username" to data.info.username)
            }
            R.id.iv_zan->{
                if (token.isNotEmpty()) {
                    // The choice between like and unlike uses iszan from the last loaded response,
                    // so repeated taps before the reload arrives send the same request again.
                    if(data.info.iszan==1){
                        mViewModel.cancelZanComment(data.info.id.toString(),type)
                    }else{
                        mViewModel.zanComment(data.info.id.toString(),type)
                    }
                } else {
                    login()
                }
            }
            // Tapping the head comment also opens the reply editor
            R.id.rl_headView,R.id.ll_add_comment->{
                if (!this::data.isInitialized) return
                // The reply targets the head comment and uses the intent's commentId and
                // articleId, unlike a list row, which uses the row's ids.
                if (token.isNotEmpty()) {
                    ActivityMessenger.startActivityForResult(
                        this, WriteCommentActivity::class.java,
                        "username" to data.info.username,
                        "from" to "articleComment",
                        "comment_id" to commentId,
                        "article_id" to articleId,
                        "type" to Constant.TYPE_DAILY
                    ) {
                        if (it != null) {
                            mViewModel.getCommentDetail(true,articleId,commentId,type)
                        }
                    }
                } else {
                    login()
                }
            }
            // Deletes by data.info.id from the response, not by the intent's commentId.
            R.id.iv_delete,R.id.top_bar_delete_iv->{
                if (token.isNotEmpty()) {
                    mViewModel.deleteArticleComment(data.info.id.toString(),type)
                } else {
                    login()
                }
            }
            R.id.top_bar_share_iv->{
                if (!this::data.isInitialized) return
                // The app icon is decoded again on every share tap and passed as the share image.
                val bitmap: Bitmap = BitmapFactory.decodeResource(resources, R.drawable.app_icon)
                // The link is built from the author uid and the comment id; the text passed with
                // it is the share title followed by the same link.
                ShareSdkUtils.shareUrl(
                    this,
                    "https://app.example/user/" + data.info.uid + "/note/" + data.info.id,
                    Constant.SHARE_TITLE,
                    bitmap,
                    Constant.SHARE_TITLE + "https://app.example/user/" + data.info.uid + "/note/" + data.info.id
                )
            }
            // The header's report uses commentId from the intent, so it works even before any
            // detail response has arrived.
            R.id.mine_report_tv->{
                startActivity<ReportActivity>(
                    "res_id" to commentId,
                    "res_id_relation" to articleId,
                    "res_type" to "comment",
                    "res_relation" to category
                )
            }
        }
    }
}
