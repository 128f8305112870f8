/*
 * Shows a list of favorited items of one type, read from the "type" extra, and opens each one in
 * its own detail screen. initData sets the title from the type, asks the view model for the first
 * load, wires the list, and hooks pull-to-refresh and load-more to the same view model call.
 * createObserver passes every favoriteResponse emission to loadListData along with the adapter and
 * the refresh layout. Daily items open HomeDetailActivity with a rebuilt HomeContent; any other
 * type opens MagazineActivity by item id and page.
 */
package cn.com.obrafen.lohas.ui.activity

import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.com.obrafen.lohas.R
import cn.com.obrafen.lohas.Util.putExtras
import cn.com.obrafen.lohas.base.BaseActivity
import cn.com.obrafen.lohas.bean.HomeContent
import cn.com.obrafen.lohas.databinding.ActivityFavoriteDetailBinding
import cn.com.obrafen.lohas.ext.Constant
import cn.com.obrafen.lohas.ext.init
import cn.com.obrafen.lohas.ext.loadListData
import cn.com.obrafen.lohas.ui.adapter.FavoriteAdapter
import cn.com.obrafen.lohas.ui.viewmodel.FavoriteDetailViewModel

import com.scwang.smart.refresh.layout.SmartRefreshLayout

import java.util.ArrayList

class FavoriteDetailActivity :
    BaseActivity<FavoriteDetailViewModel, ActivityFavoriteDetailBinding>(),
    View.OnClickListener {

    /**
     * Created on first use with an empty list; loadListData fills it from the observed responses.
     */
    private val favoriteAdapter: FavoriteAdapter by lazy {
        FavoriteAdapter(R.layout.favorite_item_layout, arrayListOf())
    }

    override fun getLayout(): Int = R.layout.activity_favorite_detail
    override fun initData() {
        findViewById<ImageView>(R.id.top_bar_left_btn).setOnClickListener(this)
        // A missing extra becomes the text "null", which fails the daily check and is handled like
        // the magazine type.
        val type = intent.getStringExtra("type") ?: "null"
        if (type == Constant.TYPE_DAILY) {
            findViewById<TextView>(R.id.top_bar_tv).text = "每日推荐"
            // The true flag matches the refresh listener below, while load-more passes false.
            mViewModel.getFavoriteData(true, type)
        } else {
            findViewById<TextView>(R.id.top_bar_tv).text = "杂志"
            mViewModel.getFavoriteData(true, type)
        }


        findViewById<RecyclerView>(R.id.rv_favorite).init(
            LinearLayoutManager(this),
            favoriteAdapter
        )
        favoriteAdapter.setOnItemClickListener { adapter, view, position ->
            if (type == Constant.TYPE_DAILY) {
                // Only item_id, link and isfav come from the clicked favorite; every other field
                // is an empty string.
                val HomeContent = HomeContent(
                    "", "", "", "",
                    "", "", favoriteAdapter.data[position].item_id, "",
                    "", favoriteAdapter.data[position].link,
                    "", "", "", "",
                    favoriteAdapter.data[position].isfav
                )
                // The detail screen receives a one-element list under "data", with "form" set to
                // "fav".
                val temp: ArrayList<HomeContent> = arrayListOf()
                temp.add(HomeContent)
                startActivity(
                    Intent(this, HomeDetailActivity::class.java).putExtras(
                        Pair("data", temp),
                        Pair("form", "fav")
                    )
                )

            } else {
                startActivity(
                    Intent(this, MagazineActivity::class.java).putExtras(
                        Pair("id", favoriteAdapter.data[position].item_id),
                        Pair("page", favoriteAdapter.data[position].page)
                    )
                )
            }

        }
        val listener = findViewById<SmartRefreshLayout>(R.id.refresh_favorite)
        listener.setOnRefreshListener { mViewModel.getFavoriteData(true, type) }
        listener.setOnLoadMoreListener { mViewModel.getFavoriteData(false, type) }
    }

    /**
     * Only the top bar back button is registered, so any click closes the screen.
     */
    override fun onClick(v: View) {
        finish()
    }

    override fun createObserver() {
        super.createObserver()
        mViewModel.favoriteResponse.observe(this, Observer {
            loadListData(
                it, favoriteAdapter,
                findViewById<SmartRefreshLayout>(R.id.refresh_favorite)
            )
        })
    }

}
