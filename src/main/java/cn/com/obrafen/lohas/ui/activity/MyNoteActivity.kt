/*
 * Shows one user's notes under a profile header, in one of two modes: the signed-in user's own
 * notes, with a write-note button, or another user's notes, with a follow toggle. initData reads
 * the uid and username extras and picks the mode by comparing that uid with the signed-in uid. It
 * then starts the first page and profile requests, builds the header and empty views, and wires
 * item clicks, pull-to-refresh and load-more. createObserver renders the view model's LiveData
 * results, and the follow and like results trigger fresh requests. The follow button's label
 * doubles as state, since onClick reads it to choose between follow and cancelFollow.
 */
package cn.com.obrafen.lohas.ui.activity

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import cn.com.obrafen.lohas.R
import cn.com.obrafen.lohas.Util.ActivityMessenger
import cn.com.obrafen.lohas.Util.SettingUtil
import cn.com.obrafen.lohas.base.BaseActivity
import cn.com.obrafen.lohas.databinding.ActivityMyNoteBinding
import cn.com.obrafen.lohas.ext.init
import cn.com.obrafen.lohas.ext.loadListData
import cn.com.obrafen.lohas.ext.login
import cn.com.obrafen.lohas.ext.token
import cn.com.obrafen.lohas.ui.adapter.MyNoteAdapter
import cn.com.obrafen.lohas.ui.viewmodel.MyNoteViewModel
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smart.refresh.layout.SmartRefreshLayout

class MyNoteActivity: BaseActivity<MyNoteViewModel, ActivityMyNoteBinding>(),View.OnClickListener {
    override fun getLayout(): Int =R.layout.activity_my_note
    /**
     * Set in initData from the intent. When the extra is absent it holds the literal text "null",
     * and that text is then used in comparisons and requests.
     */
    lateinit var uid:String
    lateinit var username:String
    private val myHomeAdapter by lazy {
        MyNoteAdapter(R.layout.my_home_note_item_layout, arrayListOf())
    }
    /**
     * Each of these getters calls findViewById on every access, so no view reference is cached.
     */
    private val rv_myHome get() = findViewById<RecyclerView>(R.id.rv_myHome)
    private val myHome_refresh get() = findViewById<SmartRefreshLayout>(R.id.myHome_refresh)
    private val top_bar_left_btn get() = findViewById<ImageView>(R.id.top_bar_left_btn)
    private val top_bar_right_iv get() = findViewById<ImageView>(R.id.top_bar_right_iv)
    private val top_bar_right_btn get() = findViewById<TextView>(R.id.top_bar_right_btn)
    private val top_bar_tv get() = findViewById<TextView>(R.id.top_bar_tv)
    /**
     * Must be assigned in initData before any header getter below is read, or lateinit access
     * throws.
     */
    private lateinit var headView: View
    private val mine_head_image_im get() = headView.findViewById<ImageView>(R.id.mine_head_image_im)
    private val mine_name_tv get() = headView.findViewById<TextView>(R.id.mine_name_tv)
    private val tv_note_num get() = headView.findViewById<TextView>(R.id.tv_note_num)
    private val tv_attention_num get() = headView.findViewById<TextView>(R.id.tv_attention_num)
    private val tv_follower_num get() = headView.findViewById<TextView>(R.id.tv_follower_num)
    /**
     * These extension properties search the receiver view (headView or noData) rather than the
     * activity's layout.
     */
    private val View.mine_gz_num_view get() = findViewById<View>(R.id.mine_gz_num_view)
    private val View.mine_fanz_num_view get() = findViewById<View>(R.id.mine_fanz_num_view)
    private val View.tv_noData get() = findViewById<TextView>(R.id.tv_noData)

    override fun initData() {
        uid= intent.getStringExtra("uid") ?: "null"
        username= intent.getStringExtra("username") ?: "null"

        // The parent only supplies layout params; with attachToRoot false the view stays detached
        // until the adapter shows it as the empty view.
        val noData = LayoutInflater.from(this)
            .inflate(R.layout.no_data_layout, rv_myHome.parent as ViewGroup, false)

        // Compares the signed-in uid from the ext package with the uid passed in. A match means
        // the user is viewing their own notes.
        if (cn.com.obrafen.lohas.ext.uid == uid){
            top_bar_right_iv.visibility=View.VISIBLE//写笔记
            top_bar_right_btn.visibility= View.GONE
            top_bar_tv.text="我的笔记"
            mViewModel.getUserInfo(cn.com.obrafen.lohas.ext.uid)//用户信息
            // Passing true asks for the first page, as the pull-to-refresh listener does; false,
            // used by load-more, asks for the next page.
            mViewModel.getUserNote(true, cn.com.obrafen.lohas.ext.uid)
            noData.tv_noData.text="您还没有笔记,快去点击右上角写一篇吧!"
        }else{//他人主页的笔记
            // Only another user's page needs the follow status, because its result sets the label
            // on the right-hand button.
            mViewModel.checkIsFollow(cn.com.obrafen.lohas.ext.uid, uid, token)
            top_bar_right_iv.visibility= View.GONE
            top_bar_right_btn.visibility = View.VISIBLE
            top_bar_tv.text= "$username"+"的笔记"
            mViewModel.getUserInfo(uid)//用户信息
            mViewModel.getUserNote(true, uid)
            noData.tv_noData.text="他还没有笔记!"
        }

        //头部
        headView = LayoutInflater.from(this)
            .inflate(R.layout.home_note_head_view, rv_myHome.parent as ViewGroup, false)
        // Both count areas route to onClick, which tells them apart by view id.
        headView.mine_gz_num_view.setOnClickListener(this)
        headView.mine_fanz_num_view.setOnClickListener(this)
        myHomeAdapter.setHeaderView(headView)
        myHomeAdapter.setEmptyView(noData)
        // Keeps the profile header visible when the note list is empty, so it shows above the
        // empty view.
        myHomeAdapter.headerWithEmptyEnable = true

        myHomeAdapter.addChildClickViewIds(
            R.id.mine_occupy_im,
            R.id.mine_delete_im,
            R.id.rl_zan,
            R.id.mine_report_tv
        )
        myHomeAdapter.setOnItemChildClickListener { adapter, view, position ->
            when (view.id) {
                R.id.mine_occupy_im -> {
                    //点赞  取消点赞
                    if (token.isNotEmpty()) {
                        // 0  未点赞   1 已点赞
                        if (myHomeAdapter.data[position].iszan == 1) {
                            mViewModel.cancelZanNote(myHomeAdapter.data[position].id)
                        } else {
                            mViewModel.zanNote(myHomeAdapter.data[position].id)
                        }
                    } else {
                        // Liking and deleting are both gated on a non-empty token; with no token
                        // the login extension runs instead of the request.
                        this.login()
                    }
                }
                R.id.mine_delete_im -> {
                    //删除
                    if (token.isNotEmpty()) {
                        mViewModel.deleteNote(myHomeAdapter.data[position].id)
                    } else {
                        this.login()
                    }
                }
                R.id.mine_report_tv -> {
                    // The report screen receives the note id and its feed_type. The relation id is
                    // fixed at "0" and the type at "feed".
                    ActivityMessenger.startActivity<ReportActivity>(
                        this,
                        "res_id" to myHomeAdapter.data[position].id,
                        "res_id_relation" to "0",
                        "res_type" to "feed",
                        "res_relation" to myHomeAdapter.data[position].feed_type
                    )
                }
            }
        }
        myHomeAdapter.setOnItemClickListener { adapter, view, position ->
            //跳到笔记详情
            ActivityMessenger.startActivityForResult<NoteDetailActivity>(this,
                "note_id" to myHomeAdapter.data[position].id,
                "res_relation" to myHomeAdapter.data[position].feed_type
            ) {
                // A null result from the detail screen changes nothing. Any non-null result
                // reloads the first page, so edits or deletions made there show up.
                when (it) {
                    null -> {

                    }
                    else -> {
                        mViewModel.getUserNote(true, uid)
                    }
                }
            }
        }
        // The init extension receives the layout manager and the adapter.
        rv_myHome.init(LinearLayoutManager(this), myHomeAdapter)
        // Refreshing reloads from page one, while load-more appends the next page for the same
        // uid.
        myHome_refresh.setOnRefreshListener { mViewModel.getUserNote(true, uid) }
        myHome_refresh.setOnLoadMoreListener { mViewModel.getUserNote(false, uid) }

        top_bar_left_btn.setOnClickListener(this)//返回键
        top_bar_right_btn.setOnClickListener(this)//关注
        top_bar_right_iv.setOnClickListener(this)//写笔记
    }



    override fun createObserver() {
        super.createObserver()
        // Each page result goes to loadListData together with the adapter and the refresh layout,
        // which handles filling the list and the refresh state.
        mViewModel.myNoteResponse.observe(this) {
            it.loadListData(myHomeAdapter, myHome_refresh)
        }
        //用户信息
        mViewModel.userResponse.observe(this) {
            // Glide loads the avatar cropped to a circle into the header image.
            Glide.with(this)
                .load(it.content.avatar)
                .apply(RequestOptions().circleCrop())
                .into(mine_head_image_im)
            // The username and the note, follow and fan counts are assigned straight to the header
            // TextViews.
            mine_name_tv.text = it.content.username
            tv_note_num.text = it.content.note_total
            tv_attention_num.text = it.content.follows
            tv_follower_num.text = it.content.fans
        }
        mViewModel.checkIsFollowResponse.observe(this) {
            when {
                it.isSuccess -> {
                    // A status of 0 shows "关注" in blue. A status of 1, or any other value, shows
                    // "已关注" in grey. onClick later reads this text back.
                    when (it.content.follow_status) {
                        0 -> {
                            top_bar_right_btn.text = "关注"
                            top_bar_right_btn.setTextColor(Color.parseColor("#0079ff"))
                        }
                        1 -> {
                            top_bar_right_btn.text = "已关注"
                            top_bar_right_btn.setTextColor(Color.parseColor("#cdcdcd"))
                        }
                        else -> {
                            top_bar_right_btn.text = "已关注"
                            top_bar_right_btn.setTextColor(Color.parseColor("#cdcdcd"))
                        }
                    }
                }
            }
        }
        mViewModel.followResponse.observe(this) {
            when {
                it.isSuccess -> {
                    SettingUtil.toast("关注成功", this)
                    // After a follow succeeds, the status is fetched again so the button label
                    // flips, and the profile is reloaded so the fan count updates.
                    mViewModel.checkIsFollow(cn.com.obrafen.lohas.ext.uid, uid, token)
                    mViewModel.getUserInfo(uid)
                }
                else -> it.error?.also { error -> SettingUtil.toast(error, this) }
            }
        }
        mViewModel.cancelFollowResponse.observe(this) {
            when {
                it.isSuccess -> {
                    SettingUtil.toast("取消关注成功", this)
                    // Mirrors the follow handler, so the label and the counts refresh after an
                    // unfollow.
                    mViewModel.checkIsFollow(cn.com.obrafen.lohas.ext.uid, uid, token)
                    mViewModel.getUserInfo(uid)
                }
                else -> it.error?.also { error -> SettingUtil.toast(error, this) }
            }
        }
        //点赞
        mViewModel.zanNoteResponse.observe(this) {
            when {
                it.isSuccess -> {
                    // Reloads the first page so the liked state and counts come from the server
                    // again, then toasts the server's content text.
                    mViewModel.getUserNote(true, uid)
                    SettingUtil.toast(it.content, this)
                }
                else -> it.error?.also { error -> SettingUtil.toast(error, this) }
            }
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.top_bar_left_btn -> {//返回键
                finish()
            }
            R.id.top_bar_right_btn -> {//关注
                if (token.isNotEmpty()) {
                    // The label is the only follow state kept here. Exactly "关注" sends a follow
                    // request, and any other text, including a layout default shown before the
                    // status arrives, sends cancelFollow.
                    if (top_bar_right_btn.text == "关注") {
                        mViewModel.follow(uid, token)
                    } else {
                        mViewModel.cancelFollow(uid, token)
                    }
                } else {
                    this.login()
                }
            }
            // Both count areas open list screens for the uid being viewed, not for the signed-in
            // user.
            R.id.mine_gz_num_view -> {//关注
                ActivityMessenger.startActivity<UserFriendActivity>(this, "uid" to uid, "username" to username)
            }
            R.id.mine_fanz_num_view -> {//粉丝
                ActivityMessenger.startActivity<UserFansActivity>(this, "uid" to uid, "username" to username)
            }
            // The write-note button only opens the editor. This page's list does not reload when
            // the editor returns.
            R.id.top_bar_right_iv -> {//写笔记
                ActivityMessenger.startActivity<WriteNoteActivity>(this)
            }
        }
    }
}
