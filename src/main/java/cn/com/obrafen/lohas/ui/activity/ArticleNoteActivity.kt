/*
 * Shows the notes left on one article, whose id comes from the "id" intent extra, as a list that
 * can be refreshed and paged. initData wires the top bar, the list, its click handlers and the
 * refresh layout, then asks the view model for the first page. createObserver sends the view
 * model's LiveData results back into the adapter and refresh layout. A pull-to-refresh, a
 * successful like request, or a non-null result from the detail or write screens reloads the list
 * from the start. Liking, deleting and writing need a non-empty token; otherwise login is called
 * instead.
 */
package cn.com.obrafen.lohas.ui.activity

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.com.obrafen.lohas.R
import cn.com.obrafen.lohas.Util.ActivityMessenger
import cn.com.obrafen.lohas.Util.SettingUtil
import cn.com.obrafen.lohas.base.BaseActivity
import cn.com.obrafen.lohas.databinding.ActivityArticleNoteBinding
import cn.com.obrafen.lohas.ext.Constant
import cn.com.obrafen.lohas.ext.init
import cn.com.obrafen.lohas.ext.loadListData
import cn.com.obrafen.lohas.ext.login
import cn.com.obrafen.lohas.ext.token
import cn.com.obrafen.lohas.ui.adapter.ArticleNoteAdapter
import cn.com.obrafen.lohas.ui.viewmodel.ArticleNoteViewModel

import com.scwang.smart.refresh.layout.SmartRefreshLayout

class ArticleNoteActivity:BaseActivity<ArticleNoteViewModel,ActivityArticleNoteBinding>(),View.OnClickListener {
    /**
     * Starts empty and is set in initData before the first request, so every later reload uses the
     * same article id.
     */
    var articleId:String=""
    /**
     * Created on first use with an empty list; the list view, the click handlers and the observer
     * all share this one instance.
     */
    private val articleNoteAdapter:ArticleNoteAdapter by lazy {
        ArticleNoteAdapter(R.layout.article_note_item_layout, arrayListOf())
    }

    override fun getLayout(): Int {
        return R.layout.activity_article_note
    }

    override fun initData() {
        findViewById<TextView>(R.id.top_bar_tv).text="文章笔记"
        findViewById<ImageView>(R.id.top_bar_left_btn).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.note_write_view).setOnClickListener(this)
        // If the "id" extra is missing, ?: "null" turns the null into the text "null", so
        // articleId is never null here.
        articleId=intent.getStringExtra("id") ?: "null"

        //初始化列表
        mViewModel.getArticleNote(articleId,true)
        // Inflated with the RecyclerView's parent so its layout params fit, but with attachToRoot
        // false, because setEmptyView below hands the view to the adapter instead.
        val root = LayoutInflater.from(this)
            .inflate(
                R.layout.no_data_layout,
                findViewById<RecyclerView>(R.id.rv_article_note).parent as ViewGroup,
                false
            )
        root.findViewById<TextView>(R.id.tv_noData).text = "当前还没有数据!"
        findViewById<RecyclerView>(R.id.rv_article_note).init(
            LinearLayoutManager(this),
            articleNoteAdapter
        )
        // The child click listener only fires for ids registered here; mine_content_files and
        // rl_zan are registered but no branch below matches them.
        articleNoteAdapter.addChildClickViewIds(
            R.id.mine_head_image_im,R.id.mine_content_files,
            R.id.mine_occupy_im, R.id.mine_delete_im,
            R.id.rl_zan,R.id.mine_report_tv
        )
        articleNoteAdapter.setEmptyView(root)
        // Opens the detail screen for a result, and the callback reloads the list only when a
        // non-null result comes back.
        articleNoteAdapter.setOnItemClickListener { adapter, view, position ->
            ActivityMessenger.startActivityForResult<CommentDetailActivity>(
                this,
                "article_id" to (articleNoteAdapter.data[position]).article_id,
                "comment_id" to (articleNoteAdapter.data[position]).id,
                "type" to Constant.TYPE_DAILY,
                "category" to (articleNoteAdapter.data[position]).category
            ) {
                if (it != null) {
                    mViewModel.getArticleNote(articleId,true)
                }
            }

        }
        articleNoteAdapter.setOnItemChildClickListener { adapter, view, position ->
            when (view.id) {
                R.id.mine_head_image_im -> {
                    //点击头像
                   ActivityMessenger.startActivity<MyNoteActivity>(this,"uid" to (articleNoteAdapter.data[position]).uid,
                       "username" to (articleNoteAdapter.data[position]).username)
                }

                R.id.mine_occupy_im -> {
                    //点赞
                    if (token.isNotEmpty()) {
                        // An iszan of 1 sends cancelZanComment and any other value sends
                        // zanComment, so the same icon likes or unlikes depending on the row's
                        // current state.
                        if ((articleNoteAdapter.data[position]).iszan==1){
                            mViewModel.cancelZanComment((articleNoteAdapter.data[position]).id)

                        }else{
                            mViewModel.zanComment((articleNoteAdapter.data[position]).id)
                        }
                    } else {
                        login(this)
                    }

                }
                R.id.mine_delete_im -> {
                    //删除文章笔记评论
                    if (token.isNotEmpty()) {
                        mViewModel.deleteComment((articleNoteAdapter.data[position]).id, Constant.TYPE_DAILY)
                    } else {
                        login(this)
                    }

                }
                R.id.mine_report_tv -> {
                    //举报
                    ActivityMessenger.startActivity<ReportActivity>(this,"res_id" to (articleNoteAdapter.data[position]).id,
                    "res_id_relation" to (articleNoteAdapter.data[position]).article_id,
                        "res_type" to "comment", "res_relation" to (articleNoteAdapter.data[position]).category)

                }


            }
        }
        //下拉刷新
        findViewById<SmartRefreshLayout>(R.id.refresh_article_note).setOnRefreshListener {
            // Passing true asks for a fresh load from the start.
            mViewModel.getArticleNote(articleId, true)
        }
        //加载更多
        findViewById<SmartRefreshLayout>(R.id.refresh_article_note).setOnLoadMoreListener {
            // Passing false asks for the next page to be added to what is already shown.
            mViewModel.getArticleNote(articleId,false)
        }


    }

    override fun createObserver() {

        super.createObserver()
        // Each emitted state goes to loadListData together with the adapter and the refresh
        // layout, so that one helper fills the list and updates the refresh layout.
        mViewModel.articleNoteResponse.observe(this, Observer {
            it.loadListData(articleNoteAdapter, findViewById<SmartRefreshLayout>(R.id.refresh_article_note))
        })
        // On success the whole list is reloaded with refresh set to true, so like states are
        // fetched again, and then the content is toasted. On failure a toast appears only if error
        // is not null.
        mViewModel.zanNoteResponse.observe(this,Observer{
            if (it.isSuccess()) {
                mViewModel.getArticleNote(articleId, true)
                SettingUtil.toast(it.content,this)
            } else {
                it.error?.let {
                    SettingUtil.toast(it,this)
                }
            }
        })


    }

    /**
     * v may be null; v?.id is then null, matches no branch, and nothing happens.
     */
    override fun onClick(v: View?) {
        when(v?.id){
            R.id.note_write_view->{
                if (token.isNotEmpty()){
                    // The "from" value "comment" and the article id tell the write screen what to
                    // post; a non-null result triggers a reload from the start.
                    ActivityMessenger.startActivityForResult<WriteCommentActivity>(this,"from" to "comment",
                    "article_id" to articleId, "type" to Constant.TYPE_DAILY){
                        if (it!=null){
                            mViewModel.getArticleNote(articleId,true)
                        }
                    }
                }else{
                    login(this)
                }
            }
            R.id.top_bar_left_btn->{
                finish()
            }
        }

    }


}
