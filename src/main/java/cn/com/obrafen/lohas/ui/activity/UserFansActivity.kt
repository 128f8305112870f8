/*
 * Shows a paged list of the users who follow the user given by the "uid" extra; the first load,
 * pull-to-refresh and load-more all call getUserFans with that uid. Tapping a row opens that
 * user's note page, and the follow button sends follow or cancelFollow depending on follow_status.
 * createObserver passes list states to loadListData with the adapter and refresh layout. After
 * either follow call succeeds, it reloads the list from the first page so each row's status comes
 * back from the view model.
 */
package cn.com.obrafen.lohas.ui.activity

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.com.obrafen.lohas.R
import cn.com.obrafen.lohas.Util.ActivityMessenger
import cn.com.obrafen.lohas.Util.SettingUtil
import cn.com.obrafen.lohas.base.BaseActivity
import cn.com.obrafen.lohas.databinding.ActivityUserFansBinding
import cn.com.obrafen.lohas.ext.init
import cn.com.obrafen.lohas.ext.loadListData
import cn.com.obrafen.lohas.ext.token
import cn.com.obrafen.lohas.ui.adapter.UserFriendAdapter
import cn.com.obrafen.lohas.ui.viewmodel.UserFriendViewModel

import com.scwang.smart.refresh.layout.SmartRefreshLayout

class UserFansActivity : BaseActivity<UserFriendViewModel, ActivityUserFansBinding>(), View.OnClickListener {
    /**
     * Assigned at the start of initData before any load. The refresh, load-more and follow
     * observers reuse it, so reading it before initData would throw.
     */
    lateinit var uid: String
    override fun getLayout(): Int {
        return R.layout.activity_user_fans
    }

    private val userFriendAdapter: UserFriendAdapter by lazy {
        UserFriendAdapter(R.layout.user_friend_item_layout, arrayListOf())
    }

    override fun initData() {
        // A missing extra becomes the string "null", which is then passed to getUserFans as the
        // uid.
        uid = intent.getStringExtra("uid") ?: "null"
        val userName = intent.getStringExtra("username") ?: "null"
        // Compare against the logged-in user's id
        if (uid == cn.com.obrafen.lohas.ext.uid) {
            findViewById<TextView>(R.id.top_bar_tv).text = "我的粉丝"
        } else {
            findViewById<TextView>(R.id.top_bar_tv).text = "他的粉丝"
        }
        findViewById<ImageView>(R.id.top_bar_left_btn).setOnClickListener(this)
        val inflate = LayoutInflater.from(this).inflate(
            R.layout.no_data_layout,
            findViewById<RecyclerView>(R.id.rv_fans).parent as ViewGroup, false
        )
        val findViewById = inflate.findViewById<TextView>(R.id.tv_noData)
        findViewById.text = "您还没有粉丝!"
        // The first-page load starts before the RecyclerView and adapter are set up; its result
        // arrives through userFriendResponse, observed in createObserver.
        mViewModel.getUserFans(uid, true)
        findViewById<RecyclerView>(R.id.rv_fans).init(LinearLayoutManager(this), userFriendAdapter)
        userFriendAdapter.setEmptyView(inflate)
        // tv_follow is the only registered child view, so it is the only one that reaches the
        // child click listener.
        userFriendAdapter.addChildClickViewIds(R.id.tv_follow)
        userFriendAdapter.setOnItemClickListener { adapter, view, position ->
            ActivityMessenger.startActivity<MyNoteActivity>(
                this,
                Pair("uid", userFriendAdapter.data[position].uid),
                Pair("username", userFriendAdapter.data[position].username)
            )
        }
        userFriendAdapter.setOnItemChildClickListener { adapter, view, position ->
            when (view.id) {
                R.id.tv_follow -> {
                    // A follow_status of 0 sends follow; any other value sends cancelFollow, both
                    // with the row's uid and the current token.
                    if (userFriendAdapter.data[position].follow_status == 0) {
                        mViewModel.follow(userFriendAdapter.data[position].uid, token)
                    } else {
                        mViewModel.cancelFollow(userFriendAdapter.data[position].uid, token)
                    }
                }
            }
        }
        findViewById<SmartRefreshLayout>(R.id.refresh_fans).setOnRefreshListener { refreshLayout ->
            mViewModel.getUserFans(uid, true)
        }
        findViewById<SmartRefreshLayout>(R.id.refresh_fans).setOnLoadMoreListener { refreshLayout ->
            mViewModel.getUserFans(uid, false)
        }
    }

    override fun createObserver() {
        super.createObserver()
        mViewModel.userFriendResponse.observe(this, Observer { state ->
            loadListData(state, userFriendAdapter, findViewById<SmartRefreshLayout>(R.id.refresh_fans))
        })
        // Success reloads from the first page rather than updating the tapped row; failure shows
        // only a non-null error.
        mViewModel.followResponse.observe(this, Observer { state ->
            if (state.isSuccess) {
                SettingUtil.toast("关注成功", this)
                mViewModel.getUserFans(uid, true)
            } else {
                state.error?.let { SettingUtil.toast(it, this) }
            }
        })
        mViewModel.cancelFollowResponse.observe(this, Observer { state ->
            if (state.isSuccess) {
                SettingUtil.toast("取消关注成功", this)
                mViewModel.getUserFans(uid, true)
            } else {
                state.error?.let { SettingUtil.toast(it, this) }
            }
        })
    }

    /**
     * Only the back button gets this listener in initData, so any click here closes the screen.
     */
    override fun onClick(v: View?) {
        finish()
    }
}
