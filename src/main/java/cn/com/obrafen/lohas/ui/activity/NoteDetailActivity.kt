/*
 * Shows one note and its comments, and lets the user like it, comment on it, reply to comments,
 * report, delete or share. initData reads the note id from the intent, inflates the header view,
 * wires the click listeners and asks the view model for comment data. createObserver fills the
 * comment list and the header from the view model's LiveData and keeps the last good response in
 * data, which the click handlers read. A successful like, or a new comment, requests the comments
 * again, and a successful delete closes the screen.
 */
package cn.com.obrafen.lohas.ui.activity

import android.graphics.BitmapFactory
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.com.obrafen.lohas.R
import cn.com.obrafen.lohas.Util.ActivityMessenger
import cn.com.obrafen.lohas.Util.DatetimeUtil
import cn.com.obrafen.lohas.Util.SettingUtil
import cn.com.obrafen.lohas.Util.ShareSdkUtils
import cn.com.obrafen.lohas.base.BaseActivity
import cn.com.obrafen.lohas.bean.NoteDetailResponse
import cn.com.obrafen.lohas.databinding.ActivityNoteDetailBinding
import cn.com.obrafen.lohas.ext.Constant
import cn.com.obrafen.lohas.ext.uid
import cn.com.obrafen.lohas.ext.token
import cn.com.obrafen.lohas.ext.init
import cn.com.obrafen.lohas.ext.loadListData
import cn.com.obrafen.lohas.ext.login
import cn.com.obrafen.lohas.ui.adapter.NoteDetailAdapter
import cn.com.obrafen.lohas.ui.adapter.NoteMediaAdapter
import cn.com.obrafen.lohas.ui.viewmodel.NoteDetailViewModel
import cn.com.obrafen.lohas.ui.weight.GlideEngine

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnExternalPreviewEventListener
import com.scwang.smart.refresh.layout.SmartRefreshLayout

/**
 * Acts as its own click listener for the top-bar buttons and the header views, which onClick tells
 * apart by view id.
 */
class NoteDetailActivity : BaseActivity<NoteDetailViewModel, ActivityNoteDetailBinding>(), View.OnClickListener {
    /**
     * Set once in initData and used as the key for every reload, comment, reply and report in this
     * screen.
     */
    lateinit var noteId: String
    /**
     * Not read here except to pass it unchanged to ReportActivity, for both note and comment
     * reports.
     */
    lateinit var res_relation: String

    /**
     * The comment list adapter starts empty; initData attaches headView to it as a header, so the
     * note body scrolls with the comments.
     */
    private val noteDetailAdapter: NoteDetailAdapter by lazy {
        NoteDetailAdapter(R.layout.note_detail_item_layout, arrayListOf())
    }

    /**
     * Holds the last detail response with status 0; onClick and the media preview read the author
     * uid, note id, iszan and file fields from it.
     */
    lateinit var data: NoteDetailResponse
    /**
     * Inflated with the comment list's parent but not attached to it, so it gets that parent's
     * layout params while the adapter owns it as a header.
     */
    private lateinit var headView: View

    override fun getLayout(): Int {
        return R.layout.activity_note_detail
    }

    override fun initData() {
        // A missing extra gives null, and the ?: "null" fallback yields the text "null", so
        // noteId is never null but can hold that literal.
        noteId = intent.getStringExtra("note_id") ?: "null"
        res_relation = intent.getStringExtra("res_relation") ?: "null"

        findViewById<ImageView>(R.id.top_bar_left_btn).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_add_comment).setOnClickListener(this)
        findViewById<ImageView>(R.id.top_bar_share_iv).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.top_bar_delete_iv).setOnClickListener(this)
        findViewById<ImageView>(R.id.top_bar_share_iv).setOnClickListener(this)

        headView = LayoutInflater.from(this)
            .inflate(
                R.layout.note_detail_head_layout,
                findViewById<RecyclerView>(R.id.rv_comment).parent as ViewGroup,
                false,
            )
        headView.findViewById<ImageView>(R.id.iv_zan).setOnClickListener(this)
        headView.findViewById<ImageView>(R.id.iv_avatar).setOnClickListener(this)
        headView.findViewById<RelativeLayout>(R.id.rl_headView).setOnClickListener(this)
        headView.findViewById<ImageView>(R.id.iv_delete).setOnClickListener(this)
        headView.findViewById<ImageView>(R.id.mine_report_tv).setOnClickListener(this)
        // Same call is used on start, on pull-to-refresh and after a successful like or comment,
        // always with true as the first argument.
        mViewModel.getCommentData(true, noteId)

        val linearLayoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rv_comment).init(linearLayoutManager, noteDetailAdapter)
        // Media thumbnails are laid out four to a row inside the header.
        headView.findViewById<RecyclerView>(R.id.rv_note_media).layoutManager =
            GridLayoutManager(this, 4, RecyclerView.VERTICAL, false)
        headView.findViewById<RecyclerView>(R.id.rv_note_media).adapter = noteMediaAdapter
        // Builds a one-item preview list from the tapped path only, so the preview never pages to
        // the note's other images.
        noteMediaAdapter.setOnItemClickListener { adapter, view, position ->
            val selectList = arrayListOf<LocalMedia>()
            val media = LocalMedia()
            media.realPath = adapter.data[position].toString()
            media.path = adapter.data[position].toString()
            // data is set only in the noteDetailResponse observer when status is 0. Tapping media,
            // the avatar or like before that throws UninitializedPropertyAccessException.
            media.fileName = data.info.content.file_title
            // file_type "1" is treated as image, "2" as audio and any other value as video; only
            // audio and video read file_time as the duration.
            when (data.info.content.file_type) {
                "1" -> {
                    media.mimeType = "image"
                }

                "2" -> {
                    media.duration = data.info.content.file_time?.toLong()!!
                    media.mimeType = "audio"
                }

                else -> {
                    media.duration = data.info.content.file_time?.toLong()!!
                    media.mimeType = "video"
                }
            }
            selectList.add(media)

            PictureSelector.create(this)
                .openPreview()
                .setImageEngine(GlideEngine.createGlideEngine())
                .setExternalPreviewEventListener(object : OnExternalPreviewEventListener {
                    override fun onPreviewDelete(position: Int) {
                        noteMediaAdapter.removePhoto(position)
                        noteMediaAdapter.notifyItemRemoved(position)
                    }

                    override fun onLongPressDownload(context: android.content.Context, media: LocalMedia): Boolean {
                        return false
                    }

                })
                .startActivityPreview(0, false, selectList)
        }

        // Comment rows have three clickable children, avatar, delete and report, which must be
        // registered here before the child click listener receives them.
        noteDetailAdapter.apply {
            setHeaderView(headView)
            addChildClickViewIds(R.id.mine_head_image_im, R.id.mine_delete_im, R.id.mine_report_tv)
            setOnItemChildClickListener { adapter, view, position ->
                when (view.id) {
                    R.id.mine_head_image_im -> {
                        ActivityMessenger.startActivity<MyNoteActivity>(
                            this@NoteDetailActivity,
                            "uid" to noteDetailAdapter.data[position].uid,
                            "username" to noteDetailAdapter.data[position].username
                        )
                    }

                    R.id.mine_delete_im -> {
                        mViewModel.deleteComment(noteDetailAdapter.data[position].id)
                    }

                    // A comment report sends the comment id as res_id and the note id as its
                    // relation, while the header report in onClick sends the note id with relation
                    // "0" and type "feed".
                    R.id.mine_report_tv -> {
                        ActivityMessenger.startActivity<ReportActivity>(
                            this@NoteDetailActivity,
                            "res_id" to noteDetailAdapter.data[position].id,
                            "res_id_relation" to noteId,
                            "res_type" to "feedcomment",
                            "res_relation" to res_relation
                        )
                    }
                }
            }
            // Tapping a comment row opens the writer as a reply to that comment when a token
            // exists; with an empty token it calls login() instead.
            setOnItemClickListener { adapter, view, position ->
                if (token.isNotEmpty()) {
                    ActivityMessenger.startActivityForResult<WriteCommentActivity>(
                        this@NoteDetailActivity,
                        "note_id" to noteId,
                        "username" to noteDetailAdapter.data[position].username,
                        "comment_id" to noteDetailAdapter.data[position].id,
                        "type" to Constant.TYPE_DAILY
                    ) {
                        // A null result means the writer returned nothing, so the list is left as
                        // is.
                        if (it != null) {
                            mViewModel.getCommentData(true, noteId)
                        }
                    }
                } else {
                    login()
                }
            }
        }


        // Only pull-to-refresh is enabled; there is no load-more, so each reload requests the list
        // again with true.
        val refresh = findViewById<SmartRefreshLayout>(R.id.refresh_comment)
        refresh.apply {
            setEnableLoadMore(false)
            setOnRefreshListener {
                mViewModel.getCommentData(true, noteId)
            }
        }

    }

    override fun createObserver() {
        super.createObserver()
        mViewModel.noteDetailContent.observe(this) {
            // The refresh layout is passed in so loadListData can update it along with the
            // adapter.
            it.loadListData(noteDetailAdapter, findViewById(R.id.refresh_comment))

        }
        mViewModel.noteDetailResponse.observe(this) {
            // Any non-zero status leaves the header and data as they were.
            if (it.status == 0) {
                data = it
                headView.findViewById<TextView>(R.id.tv_name).text = it.info.username
                Glide.with(this).load(it.info.avatar).apply(
                    RequestOptions().circleCrop()
                ).into(headView.findViewById<ImageView>(R.id.iv_avatar))
                // Both delete icons, in the header and in the top bar, are shown only when the
                // logged-in uid equals the note author's uid.
                if (uid == it.info.uid) {
                    headView.findViewById<ImageView>(R.id.iv_delete).visibility = View.VISIBLE
                    findViewById<ImageView>(R.id.top_bar_delete_iv).visibility = View.VISIBLE
                } else {
                    headView.findViewById<ImageView>(R.id.iv_delete).visibility = View.GONE
                    findViewById<ImageView>(R.id.top_bar_delete_iv).visibility = View.GONE
                }
                // The article block is hidden when the title is null, but the cover and title are
                // still assigned, as null, through the safe calls.
                if (it.info.article?.title == null) {
                    headView.findViewById<LinearLayout>(R.id.ll_article).visibility = View.GONE
                } else {
                    headView.findViewById<LinearLayout>(R.id.ll_article).visibility = View.VISIBLE
                }
                Glide.with(this).load(it.info.article?.app_cover)
                    .into(headView.findViewById<ImageView>(R.id.iv_article_pic))
                headView.findViewById<TextView>(R.id.tv_article).text = it.info.article?.title
                headView.findViewById<TextView>(R.id.tv_time).text = DatetimeUtil.stampToDate2(
                    it.info.dateline.toString()
                )
                headView.findViewById<TextView>(R.id.tv_content).text = it.info.content.content
                headView.findViewById<TextView>(R.id.tv_zan_num).text = it.info.likes
                headView.findViewById<TextView>(R.id.tv_comment_num).text = it.info.replies
                // iszan equal to 1 means liked and shows the red heart; onClick reads the same
                // field to pick cancel or like.
                if (it.info.iszan == 1) {
                    headView.findViewById<ImageView>(R.id.iv_zan).setImageResource(R.drawable.ico_heart_red)
                } else {
                    headView.findViewById<ImageView>(R.id.iv_zan).setImageResource(R.drawable.ico_heart)

                }
                // For file_type "1", file_path holds several paths joined by "|", so "a.jpg|b.jpg"
                // gives two thumbnails. Other types show the whole string as one entry in
                // mediaList, which is cleared first so repeated responses do not add up.
                val filePath = it.info.content.file_path
                if (filePath.isNullOrEmpty()) {
                    headView.findViewById<RecyclerView>(R.id.rv_note_media).visibility = View.GONE
                } else {
                    headView.findViewById<RecyclerView>(R.id.rv_note_media).visibility = View.VISIBLE
                    if (it.info.content.file_type == "1") {
                        val list = filePath.split("|")
                        noteMediaAdapter.setList(list)
                    } else {
                        mediaList.clear()
                        mediaList.add(filePath)
                        noteMediaAdapter.setList(mediaList)
                    }
                    noteMediaAdapter.setContent(it.info.content)
                }

            }
        }
        // On success the comments are requested again and the server message is shown in a toast;
        // on failure a toast appears only when error is non-null.
        mViewModel.zanNoteResponse.observe(this) {
            if (it.isSuccess) {
                mViewModel.getCommentData(true, noteId)
                SettingUtil.toast(it.content, this)
            } else {
                it.error?.let { error ->
                    SettingUtil.toast(error, this)
                }
            }
        }
        // A successful delete finishes the activity and then shows the toast, using this activity
        // as its context.
        mViewModel.deleteNoteResponse.observe(this) {
            if (it.isSuccess) {
                ActivityMessenger.finish(this)
                SettingUtil.toast(it.content, this)
            } else {
                it.error?.let { error ->
                    SettingUtil.toast(error, this)
                }
            }
        }
    }

    /**
     * A reused buffer for notes whose media is one file; the detail observer refills it on each
     * response.
     */
    var mediaList = arrayListOf<String>()
    /**
     * Shared by the header grid, the media preview delete callback and the detail observer.
     */
    internal val noteMediaAdapter: NoteMediaAdapter by lazy {
        NoteMediaAdapter(R.layout.note_media_item_layout, arrayListOf())
    }


    override fun onClick(v: View) {
        when (v?.id) {
            R.id.top_bar_left_btn -> {
                finish()
            }

            R.id.iv_avatar -> {
                ActivityMessenger.startActivity<MyNoteActivity>(
                    this,
                    "uid" to data.info.uid,
                    "username" to data.info.username
                )
            }

            // Liking needs a token. The choice between cancel and like comes from the last detail
            // response, and iszan is not changed here.
            R.id.iv_zan -> {
                if (token.isNotEmpty()) {
                    if (data.info.iszan == 1) {
                        mViewModel.cancelZanNote(data.info.id.toString())
                    } else {
                        mViewModel.zanNote(data.info.id.toString())
                    }
                } else {
                    login()
                }
            }

            // Tapping the header or the add-comment bar opens the writer for a new comment on the
            // note, marked "from" = "reply", with the author's username. It returns early until a
            // detail response has set data.
            R.id.rl_headView, R.id.ll_add_comment -> {
                if (!::data.isInitialized) return
                if (token.isNotEmpty()) {
                    ActivityMessenger.startActivityForResult<WriteCommentActivity>(
                        this,
                        "note_id" to noteId,
                        "username" to data.info.username,
                        "from" to "reply",
                        "type" to Constant.TYPE_DAILY
                    ) {
                        if (it != null) {
                            mViewModel.getCommentData(true, noteId)
                        }
                    }
                } else {
                    login()
                }
            }

            // Deleting the note sends its id only once data is set and a token exists; the result
            // arrives in deleteNoteResponse.
            R.id.iv_delete, R.id.top_bar_delete_iv -> {
                if (!::data.isInitialized) return
                if (token.isNotEmpty()) {
                    mViewModel.deleteNote(data.info.id.toString())
                } else {
                    login()
                }
            }

            // Shares a link built from the author uid and the note id, with the app icon as the
            // image and the share title put in front of the same link as the text.
            R.id.top_bar_share_iv -> {
                if (!::data.isInitialized) return
                var bitmap = BitmapFactory.decodeResource(resources, R.drawable.app_icon)
                ShareSdkUtils.shareUrl(
                    this, "https://notes.example/user/" + data.info.uid + "/note/" + data.info.id,
                    Constant.SHARE_TITLE, bitmap,
                    Constant.SHARE_TITLE + "https://notes.example/user/" + data.info.uid + "/note/" + data.info.id
                )
            }

            // The report icon in the header reports the note itself, using noteId rather than a
            // value from data, so it works before any detail response arrives.
            R.id.mine_report_tv -> {
                ActivityMessenger.startActivity<ReportActivity>(
                    this,
                    "res_id" to noteId,
                    "res_id_relation" to "0",
                    "res_type" to "feed",
                    "res_relation" to res_relation
                )
            }
        }
    }

}
