/*
 * Shows the comments on one magazine article and lets the user like, unlike, delete, report or add
 * comments. initData reads the article id from the intent, asks MagazineViewModel for comments and
 * wires the RecyclerView, refresh layout and tap handlers. Results come back through
 * magazineCommentResponse, which createObserver hands to loadListData along with the adapter and
 * the refresh layout. Actions that change data call the view model, and screens launched through a
 * GhostFragment cause a reload when they return a non-null result. Like, unlike and delete require
 * a non-empty token, otherwise login is called instead.
 */
package cn.com.obrafen.lohas.ui.activity

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.com.obrafen.lohas.R
import cn.com.obrafen.lohas.Util.ActivityMessenger
import cn.com.obrafen.lohas.Util.GhostFragment
import cn.com.obrafen.lohas.Util.SettingUtil
import cn.com.obrafen.lohas.Util.putExtras
import cn.com.obrafen.lohas.base.BaseActivity
import cn.com.obrafen.lohas.databinding.ActivityMagazineCommentBinding
import cn.com.obrafen.lohas.ext.Constant
import cn.com.obrafen.lohas.ext.init
import cn.com.obrafen.lohas.ext.login
import cn.com.obrafen.lohas.ext.loadListData
import cn.com.obrafen.lohas.ext.token
import cn.com.obrafen.lohas.ui.adapter.ArticleNoteAdapter
import cn.com.obrafen.lohas.ui.viewmodel.MagazineViewModel
import com.scwang.smart.refresh.layout.SmartRefreshLayout

class MagazineCommentActivity : BaseActivity<MagazineViewModel, ActivityMagazineCommentBinding>(),
    View.OnClickListener {

    /**
     * Set once in initData and reused by every reload, write-comment launch and like response, so
     * all requests target the same article.
     */
    var articleId: String = ""

    /**
     * Created on first use with an empty list. The same instance backs the RecyclerView, every
     * click lambda (which index its data by position) and the list observer.
     */
    private val articleNoteAdapter: ArticleNoteAdapter by lazy {
        ArticleNoteAdapter(R.layout.article_note_item_layout, arrayListOf())
    }

    override fun getLayout(): Int = R.layout.activity_magazine_comment
    override fun initData() {
        findViewById<TextView>(R.id.top_bar_tv).text = "杂志评论"
        findViewById<ImageView>(R.id.top_bar_left_btn).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.note_write_view).setOnClickListener(this)
        // When the "id" extra is missing, this becomes the four-character text "null" rather than
        // an empty string, and that text is what gets sent to getMagazineComment.
        articleId = intent.getStringExtra("id") ?: "null"
        mViewModel.getMagazineComment(articleId, true)
        // The RecyclerView's parent is passed only so the layout params resolve; attachToRoot is
        // false, so the view is attached only when the adapter shows it as its empty view.
        val emptyView = LayoutInflater.from(this).inflate(R.layout.no_data_layout, findViewById<RecyclerView>(R.id.rv_magazine_comment).parent as ViewGroup, false)
        emptyView.findViewById<TextView>(R.id.tv_noData).text = "当前还没有数据!"
        init(findViewById<RecyclerView>(R.id.rv_magazine_comment), LinearLayoutManager(this), articleNoteAdapter)
        // Only the ids registered here reach setOnItemChildClickListener; taps on other child
        // views fall through to the row click.
        articleNoteAdapter.addChildClickViewIds(
            R.id.mine_head_image_im, R.id.mine_content_files,R.id.mine_occupy_im,
            R.id.mine_delete_im,R.id.rl_zan,R.id.mine_report_tv
        )
        articleNoteAdapter.setEmptyView(emptyView)
        // A row tap opens the comment detail for the tapped item, passing its article id, comment
        // id and category with the magazine type.
        articleNoteAdapter.setOnItemClickListener { adapter, view, position ->
            val detailIntent = Intent(this, CommentDetailActivity::class.java).putExtras(
                "article_id" to articleNoteAdapter.data[position].article_id,
                "comment_id" to articleNoteAdapter.data[position].id,
                "type" to Constant.TYPE_MAGAZINE,
                "category" to articleNoteAdapter.data[position].category
            )
            // 通过 GhostFragment 启动页面并接收返回结果
            val fragmentManager = supportFragmentManager
            val fragment = GhostFragment()
            // The shared counter is incremented before each launch, so every GhostFragment gets a
            // request code different from the previous one.
            ActivityMessenger.sRequestCode = ActivityMessenger.sRequestCode + 1
            fragment.init(ActivityMessenger.sRequestCode, detailIntent) {
                // A null result means nothing came back, so the list is left as is; the fragment
                // is removed in both cases so it does not stay attached.
                if (it != null){
                   mViewModel.getMagazineComment(articleId, true)
                }
                fragmentManager.beginTransaction().remove(fragment).commitAllowingStateLoss()
            }
            // Added only after init has its intent and callback, and under the tag
            // "GhostFragment".
            fragmentManager.beginTransaction().add(fragment, "GhostFragment").commitAllowingStateLoss()
        }
        articleNoteAdapter.setOnItemChildClickListener{ adapter, view, position ->
            when (view.id){
                R.id.mine_head_image_im ->{
                    startActivity(
                        Intent(this, MyNoteActivity::class.java).putExtras(
                            "uid" to articleNoteAdapter.data[position].uid,
                            "username" to articleNoteAdapter.data[position].username
                        )
                    )
                }

                R.id.mine_occupy_im ->{
                    // With no token, nothing is sent and login is called instead.
                    if (token.isNotEmpty()) {
                        // An iszan of 1 means the user already liked it, so the like is cancelled;
                        // any other value, such as 0, sends a new like.
                        if (articleNoteAdapter.data[position].iszan == 1) {
                            mViewModel.cancelZanComment(articleNoteAdapter.data[position].id)
                        } else {
                            mViewModel.zanComment(articleNoteAdapter.data[position].id)
                        }
                    } else {
                        login(this)
                    }
                }

                R.id.mine_delete_im ->{
                    if (token.isNotEmpty()) {
                        // Deletion passes TYPE_MAGAZINE so the comment is removed from the
                        // magazine category; the list is not reloaded here.
                        mViewModel.deleteComment(articleNoteAdapter.data[position].id, Constant.TYPE_MAGAZINE)
                    } else {
                        login(this)
                    }
                }

                // The report screen gets the comment id as the resource, its article as the
                // related id, and the item's category.
                R.id.mine_report_tv ->{
                    startActivity(
                        Intent(this, ReportActivity::class.java).putExtras(
                            "res_id" to articleNoteAdapter.data[position].id,
                            "res_id_relation" to articleNoteAdapter.data[position].article_id,
                            "res_type" to "comment",
                            "res_relation" to articleNoteAdapter.data[position].category
                        )
                    )
                }
            }
        }
        // Pull-to-refresh passes true, as the first load does, and load-more passes false, so
        // paging is selected by that flag.
        findViewById<SmartRefreshLayout>(R.id.refresh_magazine_comment).apply {
            setOnRefreshListener{
                mViewModel.getMagazineComment(articleId,true)
            }
            setOnLoadMoreListener {
                mViewModel.getMagazineComment(articleId,false)
            }
        }
    }

    override fun onClick(v: View?) {
        // A null view matches no branch, so the click is ignored.
        when(v?.id){
            R.id.top_bar_left_btn ->{
                finish()
            }
            R.id.note_write_view ->{
                // Writing a comment uses the same GhostFragment launch as the row tap, and a
                // non-null result reloads the list with the true flag.
                if (token.isNotEmpty()){
                    val writeIntent = Intent(this, WriteCommentActivity::class.java).putExtras(
                        "from" to "comment", "article_id" to articleId, "type" to Constant.TYPE_MAGAZINE
                    )
                    // 通过 GhostFragment 启动页面并接收返回结果
                    val fragmentManager = supportFragmentManager
                    val fragment = GhostFragment()
                    ActivityMessenger.sRequestCode = ActivityMessenger.sRequestCode + 1
                    fragment.init(ActivityMessenger.sRequestCode, writeIntent) {
                        if (it != null){
                            mViewModel.getMagazineComment(articleId, true)
                        }
                        fragmentManager.beginTransaction().remove(fragment).commitAllowingStateLoss()
                    }
                    fragmentManager.beginTransaction().add(fragment, "GhostFragment").commitAllowingStateLoss()
                }else{
                    login(this)
                }
            }
        }
    }

    override fun createObserver() {
        super.createObserver()
        mViewModel.apply {
           // Each emission, whether first load, refresh or load-more, goes through loadListData,
           // which gets both the adapter and the refresh layout.
           magazineCommentResponse.observe(this@MagazineCommentActivity) {
               loadListData(it,articleNoteAdapter,findViewById<SmartRefreshLayout>(R.id.refresh_magazine_comment))
           }

            with(zanNoteResponse) {
                observe(this@MagazineCommentActivity) {
                    // A success reloads the whole list with the true flag, so the changed like
                    // state is shown from the server, then the response content is toasted.
                    if (it.isSuccess) {
                        mViewModel.getMagazineComment(articleId, true)
                        SettingUtil.toast(it.content, this@MagazineCommentActivity)
                    }else{
                        // A failure toasts the error only when one is present; a null error shows
                        // nothing.
                        it.error?.let { it1 -> SettingUtil.toast(it1, this@MagazineCommentActivity) }
                    }
                }
            }
        }
    }
}
