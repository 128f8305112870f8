/*
 * Shows a pageable list of content items passed in by the launching intent, with back, comment,
 * favourite and share actions that act on whichever page is showing. initData fills the ViewPager2
 * adapter from the intent extras, and a page-change callback keeps index on the visible page; the
 * actions read their item at that index. Favourite toggles go through the view model, whose two
 * observers update the stored isfav flag and redraw the icon. Sharing loads a cover bitmap on a
 * worker thread and hands it to a main-thread handler that builds the share. dispatchTouchEvent
 * turns off horizontal paging while a drag is mostly vertical.
 */
package cn.com.obrafen.lohas.ui.activity

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView

import androidx.viewpager2.widget.ViewPager2

import cn.com.obrafen.lohas.R
import cn.com.obrafen.lohas.Util.SettingUtil
import cn.com.obrafen.lohas.Util.ShareSdkUtils
import cn.com.obrafen.lohas.Util.TMNetUrlToBitmapHelper
import cn.com.obrafen.lohas.Util.putExtras
import cn.com.obrafen.lohas.base.BaseActivity
import cn.com.obrafen.lohas.bean.HomeContent
import cn.com.obrafen.lohas.databinding.ActivityHomeDetailBinding
import cn.com.obrafen.lohas.ext.Constant
import cn.com.obrafen.lohas.ext.getToken
import cn.com.obrafen.lohas.ext.loadServiceInit
import cn.com.obrafen.lohas.ext.login
import cn.com.obrafen.lohas.ext.showLoading
import cn.com.obrafen.lohas.ui.adapter.HomeDetailViewPagerAdapter
import cn.com.obrafen.lohas.ui.viewmodel.HomeDetailViewModel

import com.kingja.loadsir.core.LoadService

import kotlin.math.abs

class HomeDetailActivity :
    BaseActivity<HomeDetailViewModel, ActivityHomeDetailBinding>(),
    View.OnClickListener {
    private lateinit var loadService: LoadService<*>
    /**
     * Starts empty and is filled in initData once the intent extras are read.
     */
    private val homeDetailViewPagerAdapter: HomeDetailViewPagerAdapter by lazy {
        HomeDetailViewPagerAdapter(R.layout.viewpager_home_detail_layout, arrayListOf())
    }
    /**
     * Raw items from the intent; the comment action reads ids from here rather than from the
     * adapter.
     */
    lateinit var data: List<HomeContent>
    var form = ""
    var id = ""
    /**
     * Position of the visible page: the "position" extra at first, then updated by the page-change
     * callback.
     */
    private var index = 0
    /**
     * Copy of index taken when a favourite request is sent, so the response updates the item that
     * was requested even if the user has paged on since.
     */
    private var collectIndex = 0
    override fun getLayout(): Int = R.layout.activity_home_detail

    override fun initData() {
        findViewById<ViewPager2>(R.id.view_pager).registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                index = position
                super.onPageSelected(position)
            }
        })
        findViewById<ViewPager2>(R.id.view_pager).adapter = homeDetailViewPagerAdapter
        index = intent.getIntExtra("position", 0)
        // ?: "null" turns a missing extra into the text "null", so form is never null and a
        // missing value takes the else branch.
        form = intent.getStringExtra("form") ?: "null"
        id = intent.getStringExtra("id") ?: "null"
        data = intent.getParcelableArrayListExtra<HomeContent>("data")!!
        // The "home" source adds the items and jumps without animation to the passed position; any
        // other source shows the list from the first page.
        if (form == "home") {
            homeDetailViewPagerAdapter.addData(data)
            findViewById<ViewPager2>(R.id.view_pager).setCurrentItem(index, false)
            isFav(index)
        } else {
            homeDetailViewPagerAdapter.setList(data)
            isFav(0)
        }
    }

    /**
     * An isfav of 0 shows the plain icon, and any other value shows the selected one; the position
     * must be inside the adapter's list.
     */
    private fun isFav(position: Int) {
        if (homeDetailViewPagerAdapter.data[position].isfav == 0) {
            findViewById<ImageView>(R.id.fav_iv).setImageResource(R.drawable.aico_favorite)
        } else {
            findViewById<ImageView>(R.id.fav_iv).setImageResource(R.drawable.aico_favoriteselect)
        }
    }

    override fun initView() {
        // The lambda reads loadService only when it runs, which is after this assignment has
        // finished.
        loadService = loadServiceInit(findViewById<View>(R.id.view_pager)) { loadService.showLoading() }
        findViewById<ImageView>(R.id.iv_back).setOnClickListener(this)
        findViewById<ImageView>(R.id.comment_tv).setOnClickListener(this)
        findViewById<ImageView>(R.id.fav_iv).setOnClickListener(this)
        findViewById<ImageView>(R.id.share_tv).setOnClickListener(this)
    }

    override fun createObserver() {
        super.createObserver()
        // On success the server's message is shown and the requested item is marked as favourite;
        // on failure the error text is shown only if it is non-null.
        mViewModel.collectResponse.observe(this) {
            if (it.isSuccess) {
                SettingUtil.toast(it.content, this)
                homeDetailViewPagerAdapter.data[collectIndex].isfav = 1
                isFav(index)
            } else {
                it.error?.apply {
                    SettingUtil.toast(this, this@HomeDetailActivity)
                }
            }
        }
        mViewModel.cancelCollectResponse.observe(this) {
            if (it.isSuccess) {
                SettingUtil.toast("取消收藏成功", this@HomeDetailActivity)
                homeDetailViewPagerAdapter.data[collectIndex].isfav = 0
                isFav(index)
            } else {
                it.error?.apply {
                    SettingUtil.toast(this, this@HomeDetailActivity)
                }
            }
        }
    }

    /**
     * Touch-down coordinates kept by dispatchTouchEvent and reset to 0 when a gesture ends.
     */
    private var startX = 0
    private var startY = 0
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_back -> {
                finish()
            }
            R.id.comment_tv -> {
                startActivity(
                    Intent(this, ArticleNoteActivity::class.java).putExtras(
                        "id" to data[index].id
                    )
                )
            }
            R.id.fav_iv -> {
                // An empty token sends the user to login; otherwise the item's current flag
                // decides between collecting and cancelling.
                if (getToken().isNotEmpty()) {
                    collectIndex = index
                    if (homeDetailViewPagerAdapter.data[index].isfav == 0) {
                        mViewModel.requestCollect(
                            getToken(),
                            Constant.TYPE_DAILY,
                            homeDetailViewPagerAdapter.data[index].id, ""
                        )
                    } else {
                        mViewModel.cancelRequestCollect(
                            getToken(),
                            Constant.TYPE_DAILY,
                            homeDetailViewPagerAdapter.data[index].id, ""
                        )
                    }
                } else {
                    login(this)
                }
            }
            R.id.share_tv -> {
                // Load the cover off the main thread, then share from the handler
                Thread {
                    // The result may be null; the handler then falls back to the app icon.
                    val bitmap: Bitmap? =
                        TMNetUrlToBitmapHelper.getBitmap(
                            homeDetailViewPagerAdapter.data[index].app_cover,
                            this
                        )
                    val message = Message()
                    message.obj = bitmap
                    handler.sendMessage(message)
                }.start()
            }
        }
    }

    /**
     * The field is built with the activity on the main thread, so messages are handled on the main
     * thread, where the adapter and views are touched.
     */
    private val handler = object : Handler(Looper.myLooper()!!) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            // A null obj or one that is not a Bitmap gives the bundled icon instead.
            val bitmap = msg.obj as? Bitmap ?: BitmapFactory.decodeResource(resources, R.mipmap.app_icon)
            // The link is a fixed base plus the item id, and the share text joins the title, that
            // link and an attribution line.
            val shareUrl: String =
                "https://web.ilohas.com/daily/" + homeDetailViewPagerAdapter.data[index].id
            ShareSdkUtils.shareUrl(
                this@HomeDetailActivity,
                shareUrl,
                homeDetailViewPagerAdapter.data[index].title,
                bitmap,
                homeDetailViewPagerAdapter.data[index].title + "   阅读全文:   https://web.ilohas.com/daily/" + homeDetailViewPagerAdapter.data[index].id + "分享来自 @LOHAS乐活杂志"
            )
        }
    }

    // Mostly vertical drags disable paging until the gesture ends
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        when (ev?.action) {
            MotionEvent.ACTION_DOWN -> {
                startX = ev.x.toInt()
                startY = ev.y.toInt()
            }
            MotionEvent.ACTION_MOVE -> {
                val endX = ev.x.toInt()
                val endY = ev.y.toInt()
                // Example: down at (100,100) and a move to (110,140) give disX 10 and disY 40;
                // since 10 < 40, paging is switched off. Equal distances leave it on.
                val disX = abs(endX - startX)
                val disY = abs(endY - startY)
                // The check runs only while paging is on, so once a gesture turns it off, later
                // horizontal moves in the same gesture do not turn it back on.
                if (findViewById<ViewPager2>(R.id.view_pager).isUserInputEnabled) {
                    if (disX < disY) {
                        findViewById<ViewPager2>(R.id.view_pager).isUserInputEnabled = false
                    }
                }
            }
            // Paging is switched back on here so that the next gesture starts with it enabled.
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                startX = 0
                startY = 0
                findViewById<ViewPager2>(R.id.view_pager).isUserInputEnabled = true
            }
        }
        // The event is always passed on, so child views still get every touch.
        return super.dispatchTouchEvent(ev)
    }
}
