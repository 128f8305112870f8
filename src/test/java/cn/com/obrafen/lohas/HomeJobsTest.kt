/*
 * Drives the Home flows in Robolectric against the base class's stub server. Each test builds
 * MainActivity and waits on adapter data or view state with waitUntil. It then taps rows and
 * buttons and takes each started screen with next. A session is made by writing a server-issued
 * token and profile fields into MMKV before a screen reads them. Screens started for a result need
 * two extra steps: waiting for the start, and handing the result back by hand.
 */
package cn.com.obrafen.lohas

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import cn.com.obrafen.lohas.ext.mmkv
import cn.com.obrafen.lohas.ui.activity.ArticleNoteActivity
import cn.com.obrafen.lohas.ui.activity.BannerDetailActivity
import cn.com.obrafen.lohas.ui.activity.CommentDetailActivity
import cn.com.obrafen.lohas.ui.activity.HomeDetailActivity
import cn.com.obrafen.lohas.ui.activity.LoginActivity
import cn.com.obrafen.lohas.ui.activity.MainActivity
import cn.com.obrafen.lohas.ui.activity.ReportActivity
import cn.com.obrafen.lohas.ui.activity.WriteCommentActivity
import cn.com.obrafen.lohas.ui.adapter.ArticleNoteAdapter
import cn.com.obrafen.lohas.ui.adapter.CommentDetailAdapter
import cn.com.obrafen.lohas.ui.adapter.HomeAdapter
import cn.com.obrafen.lohas.ui.adapter.HomeDetailViewPagerAdapter
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import com.youth.banner.Banner
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/** The Home tab's jobs on the stub server: the daily list and its banner, an article, its comments, a report. */
class HomeJobsTest : AppTest() {

    /** MainActivity as SplashActivity starts it (no extras); the Home tab is its first page. */
    private fun home(): MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    /**
     * The adapter's data holds only articles, so data index i sits at adapter position i + 1,
     * below the banner header.
     */
    private fun rows(main: Activity) = main.findViewById<RecyclerView>(R.id.rv_home).adapter as HomeAdapter

    /** A session as LoginActivity stores it, for an account registered on the server. */
    private fun signIn() {
        // The register reply already carries a token and a content object, so no separate login
        // call is made here.
        val reply = post("register", "email" to "reader@example.com", "password" to "secret1")
        mmkv.encode("token", reply.getString("token"))
        for (key in listOf("uid", "username", "avatar")) mmkv.encode(key, reply.getJSONObject("content").getString(key))
    }

    /**
     * The holder exists only once the row is laid out, so waiting avoids a null holder. With id
     * null the whole row is clicked, otherwise the child view with that id.
     */
    private fun RecyclerView.tap(position: Int, id: Int? = null) {
        waitUntil("row $position") { findViewHolderForAdapterPosition(position) != null }
        val row = findViewHolderForAdapterPosition(position)!!.itemView
        (if (id == null) row else row.findViewById<View>(id)).performClick()
    }

    /** Taps the article at [position] of the daily list (the banner header is row 0). */
    private fun openArticle(main: MainActivity, position: Int): HomeDetailActivity {
        // Waits for all four stub articles so the tap lands on a bound row; position 0 therefore
        // taps adapter position 1.
        waitUntil("articles") { rows(main).data.size == 4 }
        main.findViewById<RecyclerView>(R.id.rv_home).tap(position + 1)
        return next(main)
    }

    /**
     * Opens the first article, then its comment button, and returns the comment list screen.
     */
    private fun commentsOfFirstArticle(): ArticleNoteActivity {
        val detail = openArticle(home(), 0)
        detail.findViewById<View>(R.id.comment_tv).performClick()
        return next(detail)
    }

    /** The screen [from] started for a result (its GhostFragment starts it once added). */
    private inline fun <reified T : Activity> nextForResult(from: Activity): T {
        // peekNextStartedActivity does not consume the intent, so next can still take the same
        // start afterwards.
        waitUntil("${T::class.java.simpleName} started") { shadowOf(from).peekNextStartedActivity() != null }
        return next(from)
    }

    /** Hands the result of a screen that closes itself back to the screen that started it. */
    private fun giveBack(closed: Activity, to: Activity) {
        // Waiting until it is finishing makes sure its resultCode and resultIntent are final
        // before they are read.
        waitUntil("${closed.javaClass.simpleName} closes") { closed.isFinishing }
        // closed.intent is matched against the starts made by `to`, so the result reaches the
        // request that opened it.
        shadowOf(to).receiveResult(closed.intent, shadowOf(closed).resultCode, shadowOf(closed).resultIntent)
    }

    /**
     * The order matters: the result exists only once the editor has closed after the complete tap.
     */
    private fun send(editor: WriteCommentActivity, from: Activity, text: String) {
        editor.findViewById<EditText>(R.id.edit_content).setText(text)
        editor.findViewById<View>(R.id.top_bar_complete).performClick()
        giveBack(editor, from)
    }

    @Test
    fun dailyListShowsBannerAndArticlesAndTheBannerOpensItsPage() {
        val main = home()
        val banner = main.findViewById<Banner<*, *>>(R.id.banner)
        // The list and the banner fill separately, so both counts are awaited: four articles and
        // three banner items.
        waitUntil("articles and banner") { rows(main).data.size == 4 && banner.realCount == 3 }
        assertEquals("春日踏青的五个去处", rows(main).data.first().title)
        val list = main.findViewById<RecyclerView>(R.id.rv_home)
        // Adapter position 1 is the first article, just below the banner header.
        waitUntil("first article row") { list.findViewHolderForAdapterPosition(1) != null }
        assertEquals("2024-06-04", list.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<TextView>(R.id.lohas_item_date_tv).text)
        (banner.viewPager2.getChildAt(0) as RecyclerView).getChildAt(0).performClick()
        assertEquals(server.baseUrl() + "article/1", next<BannerDetailActivity>(main).intent.getStringExtra("url"))
    }

    @Test
    fun bannerPlaysByItselfOnlyWhenTheStoredSettingIsOn() {
        // The controller is kept so the same activity can be paused and resumed after the setting
        // changes.
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val banner = controller.get().findViewById<Banner<*, *>>(R.id.banner)
        waitUntil("banner") { banner.realCount == 3 }
        val first = banner.currentItem
        // Seven seconds of main-looper time pass with isOffBanner unset, and the page must not
        // change.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7))
        assertEquals("still, with the setting unset", first, banner.currentItem)
        mmkv.encode("isOffBanner", true)
        // The stored value takes effect here only after a pause and resume, so the banner is then
        // expected to advance on its own.
        controller.pause().resume()
        waitUntil("the banner moves on") { banner.currentItem != first }
    }

    @Test
    fun loadMoreAppendsPagesUntilNoMoreDataAndRefreshStartsOver() {
        // The stub's daily list starts with four entries. Copies of the first with ids 5 to 12 add
        // eight more, giving 12, so page 1 holds 10 and page 2 holds 2.
        restartServer { data ->
            val daily = data.getJSONArray("daily")
            // Each copy goes through toString and back, so setting id and date changes a new
            // object, not the first entry. The day is zero-padded to two digits.
            for (i in 5..12) daily.put(JSONObject(daily.getJSONObject(0).toString()).put("id", "$i").put("date", "2024-05-%02d".format(i)))
        }
        val main = home()
        val refresh = main.findViewById<SmartRefreshLayout>(R.id.home_refresh)
        waitUntil("page 1") { rows(main).data.size == 10 }
        assertTrue(refresh.autoLoadMore())
        waitUntil("page 2") { rows(main).data.size == 12 && refresh.state == RefreshState.None }
        assertTrue(refresh.autoLoadMore())
        // Page 3 is empty, so the count stays 12 and the layout marks no more data; autoLoadMore
        // then returns false.
        waitUntil("an empty page 3") { refresh.state == RefreshState.None }
        assertEquals(12, rows(main).data.size)
        assertFalse("no more data", refresh.autoLoadMore())
        // A refresh reloads page 1 and clears the no-more-data mark, so a load more works again
        // and brings page 2 back.
        assertTrue(refresh.autoRefresh())
        waitUntil("page 1 again") { rows(main).data.size == 10 && refresh.state == RefreshState.None }
        assertTrue(refresh.autoLoadMore())
        waitUntil("page 2 again") { rows(main).data.size == 12 }
    }

    @Test
    fun anUnknownTokenIsDroppedAndTheListLoadsAgainWithoutIt() {
        // The server does not know this token. The list still loads all four articles, and the
        // stored token ends up removed.
        mmkv.encode("token", "stale")
        val main = home()
        waitUntil("articles") { rows(main).data.size == 4 }
        assertNull(mmkv.decodeString("token"))
    }

    @Test
    fun articleSwipesFavouritesWithLoginAndShares() {
        // Position 1 opens the second article, and the detail pager starts on that same index.
        val detail = openArticle(home(), 1)
        shot(detail.window.decorView, "article")
        val pager = detail.findViewById<ViewPager2>(R.id.view_pager)
        val fav = detail.findViewById<ImageView>(R.id.fav_iv)
        assertEquals(1, pager.currentItem)
        // A 500-pixel leftward fake drag moves one page forward, to index 2.
        pager.beginFakeDrag(); pager.fakeDragBy(-500f); pager.endFakeDrag()
        waitUntil("the next article") { pager.currentItem == 2 && pager.scrollState == ViewPager2.SCROLL_STATE_IDLE }

        // With no session, the favourite button opens LoginActivity. The test then writes a
        // session and taps again on the same screen.
        fav.performClick()
        next<LoginActivity>(detail)
        signIn()
        fav.performClick()
        // The favourite state is read back from the drawable resource the icon was created from,
        // and from isfav on the page-2 item.
        waitUntil("favourited") { shadowOf(fav.drawable).createdFromResId == R.drawable.aico_favoriteselect }
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast())
        assertEquals(1, (pager.adapter as HomeDetailViewPagerAdapter).data[2].isfav)
        fav.performClick()
        waitUntil("unfavourited") { shadowOf(fav.drawable).createdFromResId == R.drawable.aico_favorite }
        assertEquals("取消收藏成功", ShadowToast.getTextOfLatestToast())

        detail.findViewById<View>(R.id.share_tv).performClick()
        waitUntil("share panel") { ShadowAlertDialog.getLatestAlertDialog()?.isShowing == true }
        // Picks item 1 of the share dialog; the wait polls until the share toast appears.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1)
        waitUntil("shared") { ShadowToast.getTextOfLatestToast() == "分享成功" }
    }

    @Test
    fun articleCommentsAreWrittenRepliedLikedAndDeleted() {
        signIn()
        val notes = commentsOfFirstArticle()
        val list = notes.findViewById<RecyclerView>(R.id.rv_article_note)
        val comments = list.adapter as ArticleNoteAdapter
        notes.findViewById<View>(R.id.note_write_view).performClick()
        val editor = nextForResult<WriteCommentActivity>(notes)
        // Completing with an empty field shows a toast and leaves the editor open.
        editor.findViewById<View>(R.id.top_bar_complete).performClick()
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast())
        assertFalse(editor.isFinishing)
        send(editor, notes, "好文章")
        waitUntil("the comment") { comments.data.size == 1 }
        assertEquals("好文章", comments.data[0].content)
        waitUntil("its row") { list.findViewHolderForAdapterPosition(0) != null }
        // A comment of the signed-in user shows a delete icon on its row.
        assertEquals("own row", View.VISIBLE, list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.mine_delete_im).visibility)
        shot(notes.window.decorView, "comments")

        list.tap(0)
        val thread = nextForResult<CommentDetailActivity>(notes)
        val replies = thread.findViewById<RecyclerView>(R.id.rv_comment)
        waitUntil("the head comment") { thread.findViewById<TextView>(R.id.tv_content).text == "好文章" }
        thread.findViewById<View>(R.id.ll_add_comment).performClick()
        // The type for nextForResult is inferred from send's WriteCommentActivity parameter.
        send(nextForResult(thread), thread, "同感")
        waitUntil("the reply") { (replies.adapter as CommentDetailAdapter).data.size == 1 }
        assertEquals("1", thread.findViewById<TextView>(R.id.tv_comment_num).text)
        val zan = thread.findViewById<TextView>(R.id.tv_zan_num)
        // Each tap on the like icon toggles it, taking the count from 0 to 1 and back to 0.
        thread.findViewById<View>(R.id.iv_zan).performClick()
        waitUntil("liked") { zan.text == "1" }
        thread.findViewById<View>(R.id.iv_zan).performClick()
        waitUntil("unliked") { zan.text == "0" }
        // The reply data has one item, yet its row is at adapter position 1, so one row comes
        // before it. Deleting it closes the thread, which giveBack waits for.
        replies.tap(1, R.id.mine_delete_im)
        giveBack(thread, notes)
        // Once the result is handed back, the list's comment shows "0" replies.
        waitUntil("the reply is gone") { comments.data[0].replies == "0" }

        // The like icon on the list row updates likes and iszan in the adapter data without
        // opening the thread.
        list.tap(0, R.id.mine_occupy_im)
        waitUntil("liked in the list") { comments.data[0].likes == "1" && comments.data[0].iszan == 1 }
        list.tap(0, R.id.mine_delete_im)
        waitUntil("deleted") { comments.data.isEmpty() }
    }

    @Test
    fun aCommentIsReportedOnceATypeIsPicked() {
        signIn()
        val notes = commentsOfFirstArticle()
        notes.findViewById<View>(R.id.note_write_view).performClick()
        send(nextForResult(notes), notes, "好文章")
        val list = notes.findViewById<RecyclerView>(R.id.rv_article_note)
        waitUntil("the comment") { (list.adapter as ArticleNoteAdapter).data.isNotEmpty() }
        // The report link on the row opens ReportActivity directly, not for a result, so next
        // takes it without polling.
        list.tap(0, R.id.mine_report_tv)
        val report = next<ReportActivity>(notes)
        val types = report.findViewById<RecyclerView>(R.id.rv_Report)
        // Report types are loaded into the list; the test waits until at least one is shown.
        waitUntil("report types") { (types.adapter?.itemCount ?: 0) > 0 }
        report.findViewById<EditText>(R.id.edit_report).setText("广告")
        // Text alone is refused: with no type picked, commit only shows a toast and the screen
        // stays open.
        report.findViewById<View>(R.id.tv_commit).performClick()
        assertEquals("请选择投诉类型!", ShadowToast.getTextOfLatestToast())
        // After row 0 is picked, the same commit closes the screen with the success toast.
        types.tap(0)
        report.findViewById<View>(R.id.tv_commit).performClick()
        waitUntil("reported") { report.isFinishing }
        assertEquals("投诉成功", ShadowToast.getTextOfLatestToast())
    }
}
