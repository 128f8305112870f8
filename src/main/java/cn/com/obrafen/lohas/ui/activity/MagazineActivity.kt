/*
 * Shows a magazine's pages in a horizontally paging ViewPager2, and lets the user favourite a
 * page, open comments, share the page image or jump to a page through a catalog popup. initData
 * registers the page callback and requests the magazine by the id extra. The observer in
 * createObserver then fills the page and catalog adapters and, when a page extra is given, jumps
 * to that one-based page. index tracks the page on screen and is shared by favouriting, sharing
 * and the icon refresh, while collectIndex holds the page a favourite request was sent for.
 * Sharing downloads the page bitmap on a worker thread and hands it to handler, which runs on the
 * looper of the thread that built the activity.
 */
package cn.com.obrafen.lohas.ui.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import java.net.URLEncoder

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

import cn.com.obrafen.lohas.R
import cn.com.obrafen.lohas.Util.putExtras
import cn.com.obrafen.lohas.Util.SettingUtil
import cn.com.obrafen.lohas.Util.ShareSdkUtils
import cn.com.obrafen.lohas.Util.TMNetUrlToBitmapHelper
import cn.com.obrafen.lohas.base.BaseActivity
import cn.com.obrafen.lohas.databinding.ActivityMagazineBinding
import cn.com.obrafen.lohas.ext.token
import cn.com.obrafen.lohas.ext.Constant
import cn.com.obrafen.lohas.ext.init
import cn.com.obrafen.lohas.ext.login
import cn.com.obrafen.lohas.ui.adapter.MagazineActivityAdapter
import cn.com.obrafen.lohas.ui.adapter.MagazineListAdapter
import cn.com.obrafen.lohas.ui.viewmodel.MagazineViewModel


import razerdp.basepopup.QuickPopupBuilder
import razerdp.basepopup.QuickPopupConfig
import razerdp.util.animation.AnimationHelper
import razerdp.util.animation.TranslationConfig

import kotlin.math.abs

class MagazineActivity : BaseActivity<MagazineViewModel, ActivityMagazineBinding>(),
    View.OnClickListener {
    /**
     * Zero-based position of the page currently selected in view_pager, updated by onPageSelected.
     */
    private var index = 0
    /**
     * Zero-based page captured when a favourite or unfavourite request is sent, so the response
     * marks that page even if the user has paged on meanwhile.
     */
    private var collectIndex = 0
    /**
     * Touch-down coordinates in pixels, used by dispatchTouchEvent to tell vertical from
     * horizontal drags; reset to 0 on up or cancel.
     */
    private var startX = 0
    private var startY = 0
    /**
     * One-based page number taken from the intent extra; an empty string or the text "null" means
     * no starting page.
     */
    lateinit var page: String
    lateinit var id: String
    /**
     * Each of these getters calls findViewById on every access rather than caching the view.
     */
    private val view_pager get() = findViewById<ViewPager2>(R.id.view_pager)
    private val fav_iv get() = findViewById<ImageView>(R.id.fav_iv)
    private val iv_back get() = findViewById<View>(R.id.iv_back)
    private val comment_tv get() = findViewById<View>(R.id.comment_tv)
    private val share_tv get() = findViewById<View>(R.id.share_tv)
    private val list_tv get() = findViewById<View>(R.id.list_tv)
    /**
     * Adapter for the paged images; its data list supplies the title, path and isfav flag read at
     * index.
     */
    private val magazineActivityAdapter by lazy {
        MagazineActivityAdapter(R.layout.magazine_activity_item_layout, arrayListOf())
    }
    /**
     * Catalog entries shown in the popup; each entry's page is a one-based page number held as
     * text.
     */
    private val magazineListAdapter by lazy {
        MagazineListAdapter(R.layout.magazine_list_item_layout, arrayListOf())
    }

    override fun getLayout(): Int = R.layout.activity_magazine

    override fun initData() {
        // Keeps index and the favourite icon in step with whichever page is selected, whether by
        // swipe, setCurrentItem or the catalog popup.
        view_pager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                index = position
                isFav(position)
                super.onPageSelected(position)
            }
        })
        // ?: "null" turns a missing extra into the text "null", so id and page are never null.
        id = intent.getStringExtra("id") ?: "null"
        page = intent.getStringExtra("page") ?: "null"
        // The result arrives through magazineItemResponse, observed in createObserver.
        mViewModel.getMagazineItemData(id)
        view_pager.adapter = magazineActivityAdapter
    }

    override fun createObserver() {
        super.createObserver()
        mViewModel.magazineItemResponse.observe(this, { magazineItemResponse ->
            if (magazineItemResponse.status == 0) {
                magazineActivityAdapter.setList(magazineItemResponse.content.image)
                magazineListAdapter.setList(magazineItemResponse.content.catalog)
                // Converts the one-based page extra to a zero-based position: page "3" selects
                // position 2 without animation and refreshes the icon for it directly.
                if (page != "" && page != "null") {
                    view_pager.setCurrentItem(page.toInt() - 1, false)
                    isFav(page.toInt() - 1)
                }
            }
        })
        mViewModel.cancelCollectResponse.observe(this, {
            if (it.isSuccess) {
                SettingUtil.toast("取消收藏成功", this)
                // Updates the page that was requested and refreshes the icon of the current page.
                magazineActivityAdapter.data[collectIndex].isfav = 0
                isFav(index)
            } else {
                it.error?.let { it1 -> SettingUtil.toast(it1, this) }
            }
        })
        // On success the response's content text is shown as the toast and the page at
        // collectIndex gets isfav 1; on failure only the error, if any, is shown.
        mViewModel.collectResponse.observe(this, {
            if (it.isSuccess) {
                SettingUtil.toast(it.content, this)
                magazineActivityAdapter.data[collectIndex].isfav = 1
                isFav(index)
            } else {
                it.error?.let { it1 -> SettingUtil.toast(it1, this) }
            }
        })
    }

    /**
     * Sets fav_iv from the isfav flag of the page at the given position: 0 gives the outline icon,
     * any other value the filled icon.
     */
    private fun isFav(index: Int) {
        if (magazineActivityAdapter.data[index].isfav == 0) {
            fav_iv.setImageResource(R.drawable.ico_favoriteline)
        } else {
            fav_iv.setImageResource(R.drawable.ico_favorite)
        }
    }

    /**
     * All five controls route to onClick, which switches on the view id.
     */
    override fun initView() {
        super.initView()
        iv_back.setOnClickListener(this)
        comment_tv.setOnClickListener(this)
        fav_iv.setOnClickListener(this)
        share_tv.setOnClickListener(this)
        list_tv.setOnClickListener(this)
    }

    //收到分享图后发起分享
    @SuppressLint("HandlerLeak")
    private val handler: Handler = object : Handler(Looper.myLooper()!!) {
        // msg.obj carries the downloaded bitmap; if it is null or not a Bitmap, the app icon is
        // used as the share thumbnail. index is read when the message is handled, so it names the
        // page shown at that moment.
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            // An empty page title falls back to Constant.SHARE_TITLE.
            val title = if (magazineActivityAdapter.data[index].title == "") {
                Constant.SHARE_TITLE
            } else {
                magazineActivityAdapter.data[index].title
            }
            // The title is URL-encoded as UTF-8 for the query string, while the plain title is
            // used as the share title and at the start of the share text; the image path is
            // appended as it is.
            val encodedTitle = URLEncoder.encode(title, "UTF-8")
            ShareSdkUtils.shareUrl(
                this@MagazineActivity,
                "https://web.magazine-site.example/index.php?a=show_image&title=" + encodedTitle + "&image=" + magazineActivityAdapter.data[index].path,
                title,
                msg.obj as? Bitmap ?: BitmapFactory.decodeResource(resources, R.mipmap.app_icon),
                "${(title)}阅读全文:    https://web.magazine-site.example/index.php?a=show_image&title=" + encodedTitle + "&image=" + magazineActivityAdapter.data[index].path + "分享来自 @示例杂志"
            )
        }
    }

    /**
     * Inspects every touch before the children see it. For example, moving 10 px across and 40 px
     * down turns off user input on view_pager; it stays off for the rest of that gesture even if
     * later movement turns horizontal, until up or cancel.
     */
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        when (ev?.action) {
            //当手指触摸到屏幕时
            MotionEvent.ACTION_DOWN -> {
                startX = ev.x.toInt()
                startY = ev.y.toInt()
            }
            //当手指滑动时
            MotionEvent.ACTION_MOVE -> {
                val x = ev.x.toInt()
                val y = ev.y.toInt()
                val absX = abs(x - startX)
                val absY = abs(y - startY)
                //最主要的就是这个判断了
                if (view_pager.isUserInputEnabled) {
                    //判断如果是上下滑动
                    if (absX < absY) {
                        //设置当前viewpager2是否处理触摸事件，false则不处理
                        view_pager.isUserInputEnabled = false
                    }
                }
            }
            //怼着屏幕的手抬起时，恢复viewpager2
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                startX = 0
                startY = 0
                view_pager.isUserInputEnabled = true
            }
        }
        // The event always goes on to normal dispatch; this method only toggles view_pager's input
        // flag and never consumes the event.
        return super.dispatchTouchEvent(ev)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_back -> {
                finish()
            }
            R.id.comment_tv -> {
                startActivity(Intent(this, MagazineCommentActivity::class.java).putExtras("id" to id))
            }
            R.id.fav_iv -> {
                // A non-empty token counts as logged in; otherwise login is started and no request
                // is sent.
                if (token.length > 0) {
                    if (magazineActivityAdapter.data.isEmpty()) return
                    // The page is sent one-based, so position 0 is sent as "1".
                    collectIndex = index
                    if (magazineActivityAdapter.data[index].isfav == 0) {
                        mViewModel.requestCollect(token, Constant.TYPE_MAGAZINE, id, "${index + 1}")
                    } else {
                        mViewModel.cancelRequestCollect(
                            token, Constant.TYPE_MAGAZINE, id, "${index + 1}"
                        )
                    }
                } else {
                    login(this)
                }
            }
            R.id.share_tv -> {
                // The bitmap is fetched off the main thread, then passed through handler so the
                // share call runs on the handler's looper.
                object : Thread() {
                    override fun run() {
                        val bitmap = TMNetUrlToBitmapHelper.getBitmap(
                            magazineActivityAdapter.data[index].path, this@MagazineActivity
                        )
                        val message = Message()
                        message.obj = bitmap
                        handler.sendMessage(message)
                    }
                }.start()
            }
            R.id.list_tv -> {
                // Builds a popup that slides in from the top over a transparent background; back
                // presses do not close it, only the close icon or picking an entry does.
                QuickPopupBuilder.with(this).contentView(R.layout.magazine_list_pop)
                    .config(QuickPopupConfig().withShowAnimation(
                        AnimationHelper.asAnimation().withTranslation
                            (TranslationConfig.FROM_TOP).toShow()
                    ).withDismissAnimation(
                        AnimationHelper.asAnimation().withTranslation(
                            TranslationConfig.TO_TOP
                        ).toShow()
                    ).backgroundColor(Color.TRANSPARENT)).show().apply {
                        setBackPressEnable(false)
                        this.findViewById<ImageView>(R.id.iv_close).setOnClickListener(View.OnClickListener {
                            dismiss()
                        })
                        // The adapter passed to init is the same lazily created instance each time
                        // the popup opens, already filled with the catalog by createObserver after
                        // a successful response.
                        this.findViewById<RecyclerView>(R.id.rv_magazine_list).apply {
                            init(
                                this, LinearLayoutManager(this@MagazineActivity), magazineListAdapter
                            )
                            magazineListAdapter.setEmptyView(R.layout.no_data_layout)
                            // A catalog entry's one-based page, such as "5", jumps to position 4
                            // without animation and closes the popup; onPageSelected then updates
                            // index and the icon.
                            magazineListAdapter.setOnItemClickListener { _, _, position ->
                                view_pager.setCurrentItem(
                                    (magazineListAdapter.data[position]).page.toInt() - 1, false
                                )
                                dismiss()
                            }
                        }
                    }
            }
        }
    }
}
