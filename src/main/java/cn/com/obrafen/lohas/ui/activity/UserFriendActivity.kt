/*
 * Shows a paged list of a user's friends, opens a friend's notes on a row tap and follows or
 * unfollows the friend from the row's follow button. initData reads the uid, sets the title,
 * attaches the adapter and refresh layout to the RecyclerView and asks the view model for the
 * first page. createObserver routes list pages into the adapter through loadListData and applies
 * follow and cancel results. A follow tap saves the tapped item in friendBean before calling the
 * view model, and both result observers then change follow_status on that saved item.
 */
package cn.com.obrafen.lohas.ui.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.com.obrafen.lohas.R
import cn.com.obrafen.lohas.Util.putExtras
import cn.com.obrafen.lohas.Util.SettingUtil
import cn.com.obrafen.lohas.base.BaseActivity
import cn.com.obrafen.lohas.bean.UserFriendContent
import cn.com.obrafen.lohas.databinding.ActivityUserFriendBinding
import cn.com.obrafen.lohas.ext.getToken
import cn.com.obrafen.lohas.ext.getUid
import cn.com.obrafen.lohas.ext.init
import cn.com.obrafen.lohas.ext.loadListData
import cn.com.obrafen.lohas.ui.adapter.UserFriendAdapter
import cn.com.obrafen.lohas.ui.viewmodel.UserFriendViewModel

import com.scwang.smart.refresh.layout.SmartRefreshLayout

class UserFriendActivity : BaseActivity<UserFriendViewModel, ActivityUserFriendBinding>(), View.OnClickListener {

    lateinit var uid: String
    /**
     * Set only by a follow-button tap, and read by both follow-result observers, so a tap must
     * come before any follow result is handled.
     */
    lateinit var friendBean: UserFriendContent
    private var index: Int = 0

    private val userFriendAdapter: UserFriendAdapter by lazy {
        UserFriendAdapter(R.layout.user_friend_item_layout, arrayListOf())
    }

    override fun getLayout(): Int {
        return R.layout.activity_user_friend
    }

    @SuppressLint("SetTextI18n")
    override fun initData() {
        // A missing uid becomes the text "null", which then goes to the title check and to every
        // getUserFriend request.
        uid = intent.getStringExtra("uid") ?: "null"
        var username = intent.getStringExtra("username") ?: "null"
        // The title is chosen by whether the listed uid is the signed-in user's own uid.
        if (uid == getUid()) {
            findViewById<TextView>(R.id.top_bar_tv).text = "我的朋友"
        } else {
            findViewById<TextView>(R.id.top_bar_tv).text = "他的朋友"
        }

        findViewById<ImageView>(R.id.top_bar_left_btn).setOnClickListener(this)
        //加载无数据的布局
        val nodata_friend = layoutInflater.inflate(R.layout.no_data_layout, findViewById<RecyclerView>(R.id.rv_friend).parent as ViewGroup, false)
        val tvNoData = nodata_friend.findViewById<TextView>(R.id.tv_noData)
        // The adapter shows this view in place of rows whenever its data is empty.
        tvNoData.text = "您还没有关注的人!"

        // The first page is requested here with true; its result arrives through the
        // userFriendResponse observer.
        mViewModel.getUserFriend(uid, true)
        val userFriendAdapterActivity: UserFriendAdapter = userFriendAdapter
        val actitvity: UserFriendActivity=this
        findViewById<RecyclerView>(R.id.rv_friend).init(
            LinearLayoutManager(this),
            userFriendAdapterActivity
        )
        userFriendAdapterActivity.setEmptyView(nodata_friend)
        // Only views registered here trigger the child-click listener below, so the follow button
        // does not also fire the row click.
        userFriendAdapterActivity.addChildClickViewIds(R.id.tv_follow)
        // A row tap opens MyNoteActivity for that friend, passing the friend's uid and username.
        userFriendAdapterActivity.setOnItemClickListener { adapter, view, position ->
            startActivity(
                Intent(actitvity, MyNoteActivity::class.java).putExtras(
                    "uid" to (userFriendAdapter.data[position] as UserFriendContent).uid,
                    "username" to (userFriendAdapter.data[position] as UserFriendContent).username
                )
            )
        }
        userFriendAdapterActivity.setOnItemChildClickListener { adapter, view, position ->
            actitvity.index=position
            // The follow and cancel observers update the row that holds the item saved here, so a
            // result applies only to the item tapped last.
            actitvity.friendBean=userFriendAdapter.data[position] as UserFriendContent
            when (view.id) {
                R.id.tv_follow -> {
                    // A status of 0 sends a follow request and any other value sends a cancel
                    // request.
                    if ((userFriendAdapter.data[position] as UserFriendContent).follow_status == 0) {
                        mViewModel.follow(
                            (userFriendAdapter.data[position] as UserFriendContent).uid,
                            getToken()
                        )
                    } else {
                        mViewModel.cancelFollow(
                            (userFriendAdapter.data[position] as UserFriendContent).uid,
                            getToken()
                        )
                    }
                }
            }
        }
        val refresh_friend = findViewById<SmartRefreshLayout>(R.id.refresh_friend)
        // Pull-to-refresh requests with true, the same as the first load, while load-more requests
        // with false.
        refresh_friend.setOnRefreshListener {
            mViewModel.getUserFriend(uid, true)
        }
        refresh_friend.setOnLoadMoreListener {
            mViewModel.getUserFriend(uid, false)
        }
    }

    override fun onClick(v: View?) {
        // Only the top bar's back button is given this listener, so any click here closes the
        // screen.
        finish()
    }

    override fun createObserver() {
        super.createObserver()
        mViewModel.apply {
            userFriendResponse.observe(this@UserFriendActivity) {
                loadListData(it, userFriendAdapter, findViewById<SmartRefreshLayout>(R.id.refresh_friend))
            }
            followResponse.observe(this@UserFriendActivity){
                if (it.isSuccess) {
                    SettingUtil.toast("关注成功",this@UserFriendActivity)
                    friendBean.follow_status=1
                    // Matching by identity finds the exact object saved at tap time, so if a
                    // refresh has replaced the list, row is -1 and no row is redrawn.
                    val row = userFriendAdapter.data.indexOfFirst { item -> item === friendBean }
                    if (row >= 0) {
                        userFriendAdapter.data[row]=friendBean
                        // Passing payload 1 makes RecyclerView deliver that payload to the bind
                        // call for this one row.
                        userFriendAdapter.notifyItemChanged(row,1)
                    }
                }else{
                    // On failure a toast appears only when an error message is present, and the
                    // row keeps its old status.
                    it.error?.let {error->
                        SettingUtil.toast(error,this@UserFriendActivity)
                    }
                }
            }
            cancelFollowResponse.observe(this@UserFriendActivity){
                if (it.isSuccess) {
                    SettingUtil.toast("取消关注成功",this@UserFriendActivity)
                    friendBean.follow_status=0
                    // As with follow, the saved item is set back to 0 and is redrawn only if that
                    // same object is still in the list.
                    val row = userFriendAdapter.data.indexOfFirst { item -> item === friendBean }
                    if (row >= 0) {
                        userFriendAdapter.data[row]=friendBean
                        userFriendAdapter.notifyItemChanged(row,1)
                    }
                }else{
                    it.error?.let {error->
                        SettingUtil.toast(error,this@UserFriendActivity)
                    }
                }
            }
        }
    }
}
