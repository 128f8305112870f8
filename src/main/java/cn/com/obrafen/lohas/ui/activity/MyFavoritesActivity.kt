/*
 * Shows a favourites menu with two entries that both open FavoriteDetailActivity. Each entry
 * passes a different Constant type under the "type" key, which selects the category to show. The
 * back button closes the screen.
 */
package cn.com.obrafen.lohas.ui.activity

import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import cn.com.obrafen.lohas.R
import cn.com.obrafen.lohas.Util.ActivityMessenger
import cn.com.obrafen.lohas.base.BaseActivity
import cn.com.obrafen.lohas.base.BaseViewModel
import cn.com.obrafen.lohas.databinding.ActivityMyFavoritesBinding
import cn.com.obrafen.lohas.ext.Constant

class MyFavoritesActivity : BaseActivity<BaseViewModel, ActivityMyFavoritesBinding>(),
    View.OnClickListener {
    override fun getLayout(): Int = R.layout.activity_my_favorites

    /**
     * The activity itself is the click listener for all three views, and onClick tells them apart
     * by id.
     */
    override fun initData() {
        findViewById<TextView>(R.id.top_bar_tv).text = "我的收藏"
        findViewById<ImageView>(R.id.top_bar_left_btn).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.rl_recommend).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.rl_journal).setOnClickListener(this)

    }

    /**
     * A null view or an unmatched id falls through the when and does nothing.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.top_bar_left_btn -> {
                finish()
            }
            R.id.rl_recommend -> {
                // The "recommend" row passes TYPE_DAILY, and the "journal" row below passes
                // TYPE_MAGAZINE, to the same detail screen.
                ActivityMessenger.startActivity<FavoriteDetailActivity>(this, Pair("type", Constant.TYPE_DAILY))
            }
            R.id.rl_journal -> {
                ActivityMessenger.startActivity<FavoriteDetailActivity>(this, Pair("type", Constant.TYPE_MAGAZINE))
            }
        }
    }
}
