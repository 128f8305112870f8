/*
 * Shows the notification-center screen: a list of notification items with a header holding like
 * and follow summary rows. Data is requested from the view model in initData, on pull-to-refresh
 * and on load-more. The header is filled by observing informResponse; the list is filled by
 * observing feedResponse. Header rows, list items and the back button all route through one click
 * handler that opens other screens or closes this one.
 */
package cn.com.obrafen.lohas.ui.activity

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.com.obrafen.lohas.R
import cn.com.obrafen.lohas.Util.ActivityMessenger
import cn.com.obrafen.lohas.base.BaseActivity
import cn.com.obrafen.lohas.databinding.ActivityInformBinding
import cn.com.obrafen.lohas.ext.init
import cn.com.obrafen.lohas.ext.loadListData
import cn.com.obrafen.lohas.ext.uid
import cn.com.obrafen.lohas.ext.userName
import cn.com.obrafen.lohas.ui.adapter.InformAdapter
import cn.com.obrafen.lohas.ui.viewmodel.InformViewModel
import com.scwang.smart.refresh.layout.SmartRefreshLayout

class InformActivity : BaseActivity<InformViewModel, ActivityInformBinding>(),
    View.OnClickListener {

    /**
     * Set only in initData; the informResponse observer reads it, so that observer must not
     * receive data before initData has inflated the header.
     */
    private lateinit var headView:View

    override fun getLayout(): Int {
        return R.layout.activity_inform
    }
    /**
     * Built on first use with an empty list; rows are filled later through the feed observer.
     */
    private val informAdapter:InformAdapter by lazy {
        InformAdapter(R.layout.inform_item_layout, arrayListOf())
    }
    override fun initData() {
        findViewById<TextView>(R.id.top_bar_tv).text = "通知中心"
        findViewById<ImageView>(R.id.top_bar_left_btn).setOnClickListener(this)
        // true is passed for the first load and for pull-to-refresh, false only for load-more.
        mViewModel.getInformData(true)

        findViewById<RecyclerView>(R.id.rv_inform).init(LinearLayoutManager(this), informAdapter)
        // Inflated with the list's parent so layout params resolve, but not attached, since the
        // adapter places it.
        val emptyView = LayoutInflater.from(this).inflate(R.layout.no_data_layout, findViewById<RecyclerView>(R.id.rv_inform).parent as ViewGroup, false)
        emptyView.findViewById<TextView>(R.id.tv_noData).text = "当前还没有通知!"

        headView = LayoutInflater.from(this).inflate(R.layout.inform_head_view, findViewById<RecyclerView>(R.id.rv_inform).parent as ViewGroup, false)

        // Both header rows share this activity's onClick, which tells them apart by view id.
        headView.findViewById<RelativeLayout>(R.id.rl_likes_str).setOnClickListener(this)
        headView.findViewById<RelativeLayout>(R.id.rl_follow_str).setOnClickListener(this)
        informAdapter.setHeaderView(headView)
        informAdapter.setEmptyView(emptyView)
        // Keeps the like and follow header visible even while the empty view is shown for a list
        // with no items.
        informAdapter.headerWithEmptyEnable = true

        informAdapter.setOnItemClickListener { adapter, view, position ->
            // Reload the list when the detail screen returns a result
            ActivityMessenger.startActivityForResult<NoteDetailActivity>(
                this@InformActivity,
                "note_id" to informAdapter.data[position].id,
                "res_relation" to informAdapter.data[position].feed_type
            ) {
                if (it != null) {
                    mViewModel.getInformData(true)
                }
            }
        }

        findViewById<SmartRefreshLayout>(R.id.refresh_inform).apply {
            setOnRefreshListener {
                mViewModel.getInformData(true)
            }
            setOnLoadMoreListener {
                mViewModel.getInformData(false)
            }
        }

    }

    override fun createObserver() {
        super.createObserver()
        mViewModel.informResponse.observe(this, Observer {
            // A null summary hides the whole row, so no empty, clickable row is left in the
            // header.
            if (it.content.likes_str != null) {
                headView.findViewById<RelativeLayout>(R.id.rl_likes_str).visibility = View.VISIBLE
                headView.findViewById<TextView>(R.id.tv_likes_str).text = it.content.likes_str
            } else {
                headView.findViewById<RelativeLayout>(R.id.rl_likes_str).visibility = View.GONE
            }

            if (it.content.follows_str != null) {
                headView.findViewById<RelativeLayout>(R.id.rl_follow_str).visibility = View.VISIBLE
                headView.findViewById<TextView>(R.id.tv_follow_str).text = it.content.follows_str
            } else {
                headView.findViewById<RelativeLayout>(R.id.rl_follow_str).visibility = View.GONE
            }
        })

        // Each feed result goes to loadListData together with the adapter and the refresh layout.
        mViewModel.feedResponse.observe(this, Observer {
            loadListData(it, informAdapter, findViewById<SmartRefreshLayout>(R.id.refresh_inform))
        })
    }

    override fun onClick(v: View?) {
        // A null view gives a null id, which matches no branch, so nothing happens.
        when (v?.id) {

                R.id.rl_likes_str -> {
                    ActivityMessenger.startActivity<NewZanActivity>(this@InformActivity)
                }
            R.id.rl_follow_str -> {
                ActivityMessenger.startActivity<UserFansActivity>(
                    this@InformActivity,
                    "uid" to uid,
                    "username" to userName
                )
            }

            R.id.top_bar_left_btn -> {
                finish()
            }
        }
    }


}
