/*
 * Covers the Magazine tab in Robolectric against the stub server. The tests browse the issue grid
 * by year and type and read an issue in its page pager. They also favourite and share a page, and
 * write, reply to, like, report and delete magazine comments. Other tests check the login prompts
 * when logged out and reopen saved favourites. Row helpers scroll a position into view before
 * reading its holder, and grid positions are shifted by one for the header row. Sessions come from
 * real register and login calls stored in MMKV, and results from finished screens are handed back
 * by hand.
 */
package cn.com.obrafen.lohas

import android.app.Activity
import android.app.AlertDialog
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import cn.com.obrafen.lohas.bean.HomeContent
import cn.com.obrafen.lohas.ext.mmkv
import cn.com.obrafen.lohas.ui.activity.CommentDetailActivity
import cn.com.obrafen.lohas.ui.activity.FavoriteDetailActivity
import cn.com.obrafen.lohas.ui.activity.HomeDetailActivity
import cn.com.obrafen.lohas.ui.activity.LoginActivity
import cn.com.obrafen.lohas.ui.activity.MagazineActivity
import cn.com.obrafen.lohas.ui.activity.MagazineCommentActivity
import cn.com.obrafen.lohas.ui.activity.MainActivity
import cn.com.obrafen.lohas.ui.activity.MyFavoritesActivity
import cn.com.obrafen.lohas.ui.activity.ReportActivity
import cn.com.obrafen.lohas.ui.activity.WriteCommentActivity
import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.android.material.tabs.TabLayout
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** Magazines, reading an issue, magazine comments and my favourites, on the stub server. */
class MagazineJobsTest : AppTest() {

    /** Registers a user on the server, logs in, and keeps the session in MMKV as LoginActivity does. */
    private fun logIn(email: String = "reader@example.com"): String {
        // Registering first lets the login below succeed for a fresh account; the register reply
        // itself is not used.
        post("register", "email" to email, "password" to "secret1")
        val reply = post("login", "username" to email, "password" to "secret1")
        val user = reply.getJSONObject("content")
        mmkv.encode("token", reply.getString("token"))
        // Stores roleid as well, and returns the token so tests can call the favourite endpoints
        // directly.
        for (key in listOf("username", "uid", "roleid", "avatar")) mmkv.encode(key, user.getString(key))
        return reply.getString("token")
    }

    /**
     * Scrolling first gives off-screen positions a holder; waitUntil then covers the layout pass.
     */
    private fun RecyclerView.row(position: Int): View {
        scrollToPosition(position)
        waitUntil("row $position") { findViewHolderForAdapterPosition(position) != null }
        return findViewHolderForAdapterPosition(position)!!.itemView
    }

    /**
     * Works for any BaseQuickAdapter, so one helper reads the grid, year list, comment lists and
     * favourites.
     */
    private fun RecyclerView.data() = (adapter as BaseQuickAdapter<*, *>).data

    /**
     * Polls the latest toast, so a toast with the same text shown earlier also satisfies it;
     * callers reset toasts where that matters.
     */
    private fun toastSays(text: String) = waitUntil("toast $text") { ShadowToast.getTextOfLatestToast() == text }

    /** Hands what the finished screen returns to the one that started it for a result. */
    private fun back(to: Activity, from: Activity) {
        // Asserts rather than waits, so callers wait for isFinishing first. The screen to notify
        // comes first and the finished one second.
        assertTrue(from.isFinishing)
        shadowOf(to).receiveResult(from.intent, shadowOf(from).resultCode, shadowOf(from).resultIntent)
    }

    /** MainActivity as the launcher path opens it, on the Magazine tab with the grid loaded. */
    private fun magazineTab(): Pair<MainActivity, RecyclerView> {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Tab index 1 is the Magazine tab. rv_magazine can be absent until the tab's page is
        // created, hence the null-safe calls.
        main.findViewById<TabLayout>(R.id.tab_main).getTabAt(1)!!.select()
        waitUntil("magazine grid") { main.findViewById<RecyclerView>(R.id.rv_magazine)?.data()?.isNotEmpty() == true }
        return main to main.findViewById(R.id.rv_magazine)
    }

    /**
     * Data index i is read at adapter position i + 1 because row 0 is the header; row scrolls each
     * one into view.
     */
    private fun RecyclerView.titles(): List<String> = data().indices.map {
        row(it + 1).findViewById<TextView>(R.id.tv_magazine_item_title).text.toString()
    }

    private fun openIssue(main: MainActivity, grid: RecyclerView, position: Int): MagazineActivity {
        // Taps the row's read button. Tapping the row itself only previews the issue in the
        // header, as the first test shows.
        grid.row(position + 1).findViewById<View>(R.id.iv_magazine_read).performClick()
        val reader = next<MagazineActivity>(main)
        // The reader is ready once its pager holds at least one page.
        waitUntil("pages") { (reader.findViewById<ViewPager2>(R.id.view_pager).adapter?.itemCount ?: 0) > 0 }
        return reader
    }

    @Test
    fun magazinesByAllYearAndTypePreviewAndRead() {
        val (main, grid) = magazineTab()
        val head = grid.row(0)
        val title = head.findViewById<TextView>(R.id.header_magazine_title_tv)
        // The stub has three issues, listed newest first, and the header starts on the first.
        assertEquals(listOf("2024年第6期", "2024年第5期", "2023年合集"), grid.titles())
        assertEquals("2024年第6期", title.text.toString())

        // Row 3 is data index 2, the third issue; tapping the row changes the header's title and
        // description.
        grid.row(3).performClick()
        assertEquals("2023年合集", title.text.toString())
        assertEquals("2023年精选文章合集。", head.findViewById<TextView>(R.id.header_magazine_name_tv).text.toString())

        // The year button shows a year list with two entries and loads the first year's issues,
        // two of them.
        head.findViewById<View>(R.id.magzine_year_tv).performClick()
        val years = head.findViewById<RecyclerView>(R.id.rv_year)
        waitUntil("years, then the first year's issues") { years.adapter!!.itemCount == 2 && grid.data().size == 2 }
        assertEquals(View.VISIBLE, years.visibility)
        assertEquals(listOf("2024年第6期", "2024年第5期"), grid.titles())
        // Year row 1 is the second year, which has a single issue.
        years.row(1).performClick()
        waitUntil("2023") { grid.data().size == 1 }
        assertEquals(listOf("2023年合集"), grid.titles())

        // The type buttons hide the year list and filter the grid: typeid 1 gives two issues,
        // typeid 2 gives one, and all restores three.
        head.findViewById<View>(R.id.magzine_biece_tv).performClick()
        waitUntil("typeid 1") { grid.data().size == 2 }
        assertEquals(View.GONE, years.visibility)
        assertEquals(listOf("2024年第6期", "2024年第5期"), grid.titles())
        head.findViewById<View>(R.id.magzine_topic_tv).performClick()
        waitUntil("typeid 2") { grid.data().size == 1 }
        head.findViewById<View>(R.id.magzine_all_tv).performClick()
        waitUntil("all") { grid.data().size == 3 }

        val refresh = main.findViewById<SmartRefreshLayout>(R.id.refresh_magazine)
        // The preview is moved off the first issue so that the refresh visibly resets it.
        grid.row(3).performClick()
        refresh.autoRefresh()
        waitUntil("refresh previews the first issue") { title.text == "2024年第6期" && refresh.state == RefreshState.None }
        // All three issues are already shown, so load more ends with the footer's no-more text and
        // leaves the grid unchanged.
        refresh.autoLoadMore()
        val footer = refresh.refreshFooter!!.view.findViewById<TextView>(R.id.srl_classics_title)
        waitUntil("load more: no more") { footer.text == main.getString(R.string.srl_footer_nothing) }
        assertEquals(listOf("2024年第6期", "2024年第5期", "2023年合集"), grid.titles())

        // The header's cover opens the previewed issue, the first one again after the refresh.
        head.findViewById<View>(R.id.grey_cover_im).performClick()
        assertEquals("101", next<MagazineActivity>(main).intent.getStringExtra("id"))
        // Grid position 2 is the third issue.
        val reader = openIssue(main, grid, 2)
        assertEquals("201", reader.intent.getStringExtra("id"))
        assertEquals("", reader.intent.getStringExtra("page"))
    }

    @Test
    fun readAnIssueJumpByCatalogueFavouriteAndShareAPage() {
        val token = logIn()
        val (main, grid) = magazineTab()
        val reader = openIssue(main, grid, 0)
        shot(reader.window.decorView, "magazine")
        val pager = reader.findViewById<ViewPager2>(R.id.view_pager)
        // The first issue has four pages.
        assertEquals(4, pager.adapter!!.itemCount)

        reader.findViewById<View>(R.id.list_tv).performClick()
        // The catalogue is a PopupWindow, found through the application's shadow rather than the
        // activity's views.
        waitUntil("catalogue") { shadowOf(reader.application).latestPopupWindow?.isShowing == true }
        val popup = shadowOf(reader.application).latestPopupWindow
        val catalogue = popup.contentView.findViewById<RecyclerView>(R.id.rv_magazine_list)
        waitUntil("catalogue rows") { catalogue.adapter?.itemCount == 2 }
        // Catalogue row 1 jumps the pager to index 3, the fourth page.
        catalogue.row(1).performClick()
        assertEquals(3, pager.currentItem)

        reader.findViewById<View>(R.id.fav_iv).performClick()
        toastSays("收藏成功")
        // The server stores the page as index plus one, so index 3 is kept as "4" together with
        // the issue id.
        val favourites = post("favorite/list", "token" to token, "category" to "magazine").getJSONArray("content")
        assertEquals("4", favourites.getJSONObject(0).getString("page"))
        assertEquals("101", favourites.getJSONObject(0).getString("item_id"))

        reader.findViewById<View>(R.id.share_tv).performClick()
        waitUntil("share panel") { ShadowDialog.getLatestDialog()?.isShowing == true }
        val panel = ShadowDialog.getLatestDialog() as AlertDialog
        // Chooses item 1 of the share list.
        panel.listView.performItemClick(null, 1, 1)
        toastSays("分享成功")
    }

    @Test
    fun magazineCommentsWriteReplyLikeReportAndDeleteOwn() {
        logIn()
        val (main, grid) = magazineTab()
        val reader = openIssue(main, grid, 0)
        reader.findViewById<View>(R.id.comment_tv).performClick()
        val comments = next<MagazineCommentActivity>(reader)
        val list = comments.findViewById<RecyclerView>(R.id.rv_magazine_comment)

        comments.findViewById<View>(R.id.note_write_view).performClick()
        // The writer's start is polled before next takes it.
        waitUntil("writer") { shadowOf(comments).peekNextStartedActivity() != null }
        val writer = next<WriteCommentActivity>(comments)
        writer.findViewById<EditText>(R.id.edit_content).setText("夏天真好")
        writer.findViewById<View>(R.id.top_bar_complete).performClick()
        waitUntil("sent") { writer.isFinishing }
        // The comments screen receives the writer's result; back takes the receiver first.
        back(comments, writer)
        waitUntil("my comment") { list.data().size == 1 }
        val row = list.row(0)
        assertEquals("夏天真好", row.findViewById<TextView>(R.id.mine_content_tv).text.toString())

        row.findViewById<View>(R.id.mine_occupy_im).performClick()
        // Row 0 is looked up again inside the wait because its holder can be rebound when the like
        // count changes.
        waitUntil("liked") { list.row(0).findViewById<TextView>(R.id.mine_occupy_num_tv).text.toString() == "1" }

        list.row(0).performClick()
        waitUntil("thread") { shadowOf(comments).peekNextStartedActivity() != null }
        val thread = next<CommentDetailActivity>(comments)
        // The thread screen learns through its type extra that it shows magazine comments.
        assertEquals("magazine", thread.intent.getStringExtra("type"))
        waitUntil("head comment") { thread.findViewById<TextView>(R.id.tv_content).text.toString() == "夏天真好" }
        thread.findViewById<View>(R.id.ll_add_comment).performClick()
        waitUntil("reply writer") { shadowOf(thread).peekNextStartedActivity() != null }
        val reply = next<WriteCommentActivity>(thread)
        reply.findViewById<EditText>(R.id.edit_content).setText("同意")
        reply.findViewById<View>(R.id.top_bar_complete).performClick()
        waitUntil("reply sent") { reply.isFinishing }
        back(thread, reply)
        val replies = thread.findViewById<RecyclerView>(R.id.rv_comment)
        waitUntil("reply shown") { replies.data().size == 1 }
        // Finishing the thread returns to the comment list for the report and delete steps; no
        // result is handed back here.
        thread.finish()

        list.row(0).findViewById<View>(R.id.mine_report_tv).performClick()
        val report = next<ReportActivity>(comments)
        val types = report.findViewById<RecyclerView>(R.id.rv_Report)
        waitUntil("report types") { (types.adapter?.itemCount ?: 0) > 0 }
        // A type is picked before the text, so the commit is accepted and closes the report
        // screen.
        types.row(0).performClick()
        report.findViewById<EditText>(R.id.edit_report).setText("广告")
        report.findViewById<View>(R.id.tv_commit).performClick()
        waitUntil("reported") { report.isFinishing }

        // The delete icon on the user's own comment empties the list.
        list.row(0).findViewById<View>(R.id.mine_delete_im).performClick()
        waitUntil("deleted") { list.data().isEmpty() }
    }

    @Test
    fun loggedOutFavouriteWriteAndFavouritesOpenLogin() {
        val (main, grid) = magazineTab()
        val reader = openIssue(main, grid, 0)
        // With no stored session, the favourite button, the write button and the Me tab's
        // favourites row each open LoginActivity.
        reader.findViewById<View>(R.id.fav_iv).performClick()
        next<LoginActivity>(reader)
        reader.findViewById<View>(R.id.comment_tv).performClick()
        val comments = next<MagazineCommentActivity>(reader)
        comments.findViewById<View>(R.id.note_write_view).performClick()
        next<LoginActivity>(comments)
        // Tab 2 is Me; its favourites row exists only after that tab's page is created.
        main.findViewById<TabLayout>(R.id.tab_main).getTabAt(2)!!.select()
        waitUntil("me tab") { main.findViewById<View>(R.id.layout_favorite) != null }
        main.findViewById<View>(R.id.layout_favorite).performClick()
        next<LoginActivity>(main)
    }

    @Test
    fun myFavouritesReopenAndUnfavourite() {
        val token = logIn()
        // Seeds two favourites on the server: article 2 with no page, and page 3 of issue 102.
        post("favorite/add", "token" to token, "category" to "daily", "item_id" to "2", "page" to "")
        post("favorite/add", "token" to token, "category" to "magazine", "item_id" to "102", "page" to "3")
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<TabLayout>(R.id.tab_main).getTabAt(2)!!.select()
        waitUntil("me tab") { main.findViewById<View>(R.id.layout_favorite) != null }
        main.findViewById<View>(R.id.layout_favorite).performClick()
        val menu = next<MyFavoritesActivity>(main)

        // Opens the favourites list behind the given menu row, checks its single title, then taps
        // that row to open the favourite.
        fun openFirst(row: Int, title: String): FavoriteDetailActivity {
            menu.findViewById<View>(row).performClick()
            val screen = next<FavoriteDetailActivity>(menu)
            val list = screen.findViewById<RecyclerView>(R.id.rv_favorite)
            waitUntil(title) { list.data().size == 1 }
            assertEquals(title, list.row(0).findViewById<TextView>(R.id.tv_name).text.toString())
            list.row(0).performClick()
            return screen
        }
        fun unfavouriteRemoves(screen: FavoriteDetailActivity, reader: Activity) {
            // Clears earlier toasts because the same text may already have been shown, so the wait
            // needs a fresh one.
            ShadowToast.reset()
            reader.findViewById<View>(R.id.fav_iv).performClick()
            toastSays("取消收藏成功")
            val refresh = screen.findViewById<SmartRefreshLayout>(R.id.refresh_favorite)
            // The list is refreshed by hand before the removal is expected to show.
            refresh.autoRefresh()
            waitUntil("gone") { screen.findViewById<RecyclerView>(R.id.rv_favorite).data().isEmpty() && refresh.state == RefreshState.None }
        }

        val daily = openFirst(R.id.rl_recommend, "一杯好茶的温度")
        val article = next<HomeDetailActivity>(daily)
        // An article opened from favourites carries "fav" in its form extra and a data list of
        // exactly one item, the saved one.
        assertEquals("fav", article.intent.getStringExtra("form"))
        assertEquals("2", article.intent.getParcelableArrayListExtra<HomeContent>("data")!!.single().id)
        unfavouriteRemoves(daily, article)

        val pages = openFirst(R.id.rl_journal, "2024年第5期 第3页 一杯好茶的温度")
        val reader = next<MagazineActivity>(pages)
        val pager = reader.findViewById<ViewPager2>(R.id.view_pager)
        // The reader loads the three-page issue and lands on index 2, which is stored page 3 minus
        // one.
        waitUntil("at the favourite page") { pager.adapter?.itemCount == 3 && pager.currentItem == 2 }
        unfavouriteRemoves(pages, reader)
    }
}
