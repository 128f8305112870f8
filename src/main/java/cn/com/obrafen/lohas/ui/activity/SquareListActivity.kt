/*
 * Shows a paged, pull-to-refresh list of notes in a RecyclerView, choosing between the user's home
 * list and the general note list from the "form" intent extra. initData sets the title and wires
 * the adapter's item and child clicks. Every first load, refresh, load-more and reload goes
 * through isFormPage, which picks the view-model call from the stored type. Results come back
 * through LiveData observed in createObserver: list states go to loadListData with the adapter and
 * refresh layout, and a successful zanNoteResponse triggers a full reload. Like and delete taps
 * check token first and send the user to login when it is empty.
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
import cn.com.obrafen.lohas.databinding.ActivitySquareListBinding
import cn.com.obrafen.lohas.ext.init
import cn.com.obrafen.lohas.ext.loadListData
import cn.com.obrafen.lohas.ext.login
import cn.com.obrafen.lohas.ext.token
import cn.com.obrafen.lohas.ui.adapter.MyNoteAdapter
import cn.com.obrafen.lohas.ui.viewmodel.SquareListViewModel

import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.scwang.smart.refresh.layout.SmartRefreshLayout

class SquareListActivity : BaseActivity<SquareListViewModel, ActivitySquareListBinding>(), View.OnClickListener {
    /**
     * Set once in initData from the intent. The refresh, load-more and result handlers all read it
     * later, so they stay on the same list type.
     */
    var type: String = ""

    override fun getLayout(): Int {
        return R.layout.activity_square_list
    }

    /**
     * Created lazily on first use in initData and shared by the click handlers and the list
     * observer, which all read its data by adapter position.
     */
    private val myNoteAdapter: MyNoteAdapter by lazy {
        MyNoteAdapter(R.layout.my_home_note_item_layout, arrayListOf())
    }

    override fun initData() {
        // A missing "form" extra becomes the string "null" through ?: "null", so it takes the
        // note-list branch.
        type = intent.getStringExtra("form") ?: "null"
        if (type == "myHome") {
            findViewById<TextView>(R.id.top_bar_tv).text = "我的首页"
        } else {
            findViewById<TextView>(R.id.top_bar_tv).text = "浏览发现"
        }
        // Initial load, passing true for isRefresh as pull-to-refresh does, rather than false as
        // load-more does.
        isFormPage(type, true)
        findViewById<ImageView>(R.id.top_bar_right_iv).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.top_bar_left_btn).setOnClickListener(this)
        findViewById<ImageView>(R.id.top_bar_right_iv).setOnClickListener(this)
        // The empty view is inflated against the RecyclerView's parent with attachToRoot false, so
        // it gets that parent's layout params and is added only by the adapter.
        val inflate = LayoutInflater.from(this).inflate(
            R.layout.no_data_layout,
            findViewById<RecyclerView>(R.id.rv_square).parent as ViewGroup, false
        )
        val findViewById = inflate.findViewById<TextView>(R.id.tv_noData)
        findViewById.text = "当前还没有数据!"
        myNoteAdapter.setEmptyView(inflate)
        // Only views registered here reach the child click listener below; mine_content_files and
        // rl_zan are registered but have no branch in the when, so taps on them do nothing there.
        myNoteAdapter.addChildClickViewIds(
            R.id.mine_head_image_im,
            R.id.mine_content_files,
            R.id.mine_occupy_im,
            R.id.mine_delete_im,
            R.id.rl_zan,
            R.id.mine_report_tv
        )
        myNoteAdapter.setOnItemClickListener(OnItemClickListener { adapter, view, position ->
            // Reload the note list when the detail page returns a result
            ActivityMessenger.startActivityForResult<NoteDetailActivity>(
                this,
                Pair("note_id", myNoteAdapter.data[position].id),
                Pair("res_relation", myNoteAdapter.data[position].feed_type)
            ) { data ->
                if (data != null) {
                    // Any non-null result reloads the whole current list from the first page, not
                    // just the tapped note.
                    isFormPage(type, true)
                }
            }
        })
        myNoteAdapter.setOnItemChildClickListener(OnItemChildClickListener { adapter, view, position ->
            when (view.id) {
                R.id.mine_head_image_im -> {
                    ActivityMessenger.startActivity<MyNoteActivity>(
                        this,
                        Pair("uid", myNoteAdapter.data[position].uid),
                        Pair("username", myNoteAdapter.data[position].username)
                    )
                }
                // An iszan of 1 sends cancelZanNote; any other value sends zanNote, both with the
                // note's id.
                R.id.mine_occupy_im -> {
                    if (token.isNotEmpty()) {
                        if (myNoteAdapter.data[position].iszan == 1) {
                            mViewModel.cancelZanNote(myNoteAdapter.data[position].id)
                        } else {
                            mViewModel.zanNote(myNoteAdapter.data[position].id)
                        }
                    } else {
                        login(this)
                    }
                }
                // Deleting also needs a non-empty token; without one the user is sent to login
                // instead.
                R.id.mine_delete_im -> {
                    if (token.isNotEmpty()) {
                        mViewModel.deleteNote(myNoteAdapter.data[position].id)
                    } else {
                        login(this)
                    }
                }
                R.id.mine_report_tv -> {
                    ActivityMessenger.startActivity<ReportActivity>(
                        this,
                        Pair("res_id", myNoteAdapter.data[position].id),
                        Pair("res_id_relation", "0"),
                        Pair("res_type", "feed"),
                        Pair("res_relation", myNoteAdapter.data[position].feed_type)
                    )
                }
            }
        })
        findViewById<RecyclerView>(R.id.rv_square).init(LinearLayoutManager(this), myNoteAdapter)
        // Pull-to-refresh asks for the first page with true; load-more asks for the next page with
        // false, for the same type.
        findViewById<SmartRefreshLayout>(R.id.square_refresh).setOnRefreshListener {
            isFormPage(type, true)
        }
        findViewById<SmartRefreshLayout>(R.id.square_refresh).setOnLoadMoreListener { refreshLayout ->
            isFormPage(type, false)
        }
    }

    /**
     * The type parameter shadows the field, and every caller passes the field. Any value other
     * than "myHome", including "null", loads the note list.
     */
    private fun isFormPage(type: String, isRefresh: Boolean) {
        if (type == "myHome") {
            mViewModel.getMyHomeList(isRefresh)
        } else {
            mViewModel.getNoteList(isRefresh)
        }
    }

    override fun createObserver() {
        super.createObserver()
        mViewModel.noteListResponse.observe(this, Observer { state ->
            loadListData(state, myNoteAdapter, findViewById<SmartRefreshLayout>(R.id.square_refresh))
        })
        // On success the list is reloaded from the first page rather than patching one item, and
        // the state's content is toasted; on failure only a non-null error is shown.
        mViewModel.zanNoteResponse.observe(this, Observer { state ->
            if (state.isSuccess) {
                isFormPage(type, true)
                SettingUtil.toast(state.content, this)
            } else {
                state.error?.let { SettingUtil.toast(it, this@SquareListActivity) }
            }
        })
    }

    /**
     * Shared by both top-bar buttons registered in initData; a null view matches no branch and is
     * ignored.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.top_bar_left_btn -> {
                finish()
            }
            R.id.top_bar_right_iv -> {
                ActivityMessenger.startActivity<WriteNoteActivity>(this)
            }
        }
    }
}
