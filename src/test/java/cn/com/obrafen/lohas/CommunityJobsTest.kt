/*
 * Drives the app's community screens in Robolectric against the stub server that AppTest starts
 * fresh for each test. Each test first builds its fixtures by posting forms straight to the server
 * (accounts, notes, follows, likes, comments), then writes a session into mmkv with signIn, and
 * only then builds MainActivity and opens a screen from its Me tab. Screens fill from the network,
 * so every check on loaded rows goes through waitUntil. Rows are reached through the adapter's
 * data and laid-out holders. Screens started for a result are run to their end by forResult, which
 * hands their result back to the opener. Outcomes are checked both on the views and by reading the
 * server back.
 */
package cn.com.obrafen.lohas

import android.Manifest
import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import cn.com.obrafen.lohas.bean.UserNoteContent
import cn.com.obrafen.lohas.ext.mmkv
import cn.com.obrafen.lohas.ui.activity.InformActivity
import cn.com.obrafen.lohas.ui.activity.LoginActivity
import cn.com.obrafen.lohas.ui.activity.MainActivity
import cn.com.obrafen.lohas.ui.activity.MapActivity
import cn.com.obrafen.lohas.ui.activity.MyNoteActivity
import cn.com.obrafen.lohas.ui.activity.NewZanActivity
import cn.com.obrafen.lohas.ui.activity.NoteDetailActivity
import cn.com.obrafen.lohas.ui.activity.ReportActivity
import cn.com.obrafen.lohas.ui.activity.SquareListActivity
import cn.com.obrafen.lohas.ui.activity.UserFansActivity
import cn.com.obrafen.lohas.ui.activity.UserFriendActivity
import cn.com.obrafen.lohas.ui.activity.WriteCommentActivity
import cn.com.obrafen.lohas.ui.activity.WriteNoteActivity
import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.android.material.tabs.TabLayout
import com.luck.picture.lib.utils.DoubleUtils
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.net.URL

/** Community jobs on the stub server, each opened from MainActivity's Me tab. */
class CommunityJobsTest : AppTest() {

    /** Registers an account by e-mail, logs it in and returns its token and content (uid, username...). */
    private fun account(email: String): Pair<String, JSONObject> {
        // The login posts the e-mail as its username. The reply's token is what later fixture
        // posts send as "token", and its content holds the uid and username that the tests compare
        // with what the screens show.
        post("register", "email" to email, "password" to "secret1")
        val reply = post("login", "username" to email, "password" to "secret1")
        return reply.getString("token") to reply.getJSONObject("content")
    }

    /** Logs the account in on the device: the session LoginActivity keeps. */
    private fun signIn(account: Pair<String, JSONObject>) {
        val (token, content) = account
        // The session goes straight into mmkv, which AppTest's ShadowMMKV.reset empties before
        // each test. In the login test, a sign-in written after the square is already open still
        // counts on the next tap.
        mmkv.encode("token", token)
        // getString throws a JSONException if the login content lacks any of these four keys.
        for (key in listOf("username", "uid", "roleid", "avatar")) mmkv.encode(key, content.getString(key))
    }

    /**
     * Posts as the token's owner; the reply is returned as parsed JSON but the callers ignore it.
     */
    private fun note(token: String, text: String) = post("club/add_note", "token" to token, "content" to text)

    /** MainActivity as the launcher path opens it, on its Me tab; returns the Me tab's root view. */
    private fun meTab(): Pair<MainActivity, View> {
        // setup() takes the activity through create, start and resume, so its views exist before
        // the tab is picked.
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Index 2 is the tab whose page holds R.id.ll. The !! fails the test if the layout has
        // fewer than three tabs.
        main.findViewById<TabLayout>(R.id.tab_main).getTabAt(2)!!.select()
        // Selecting a tab only asks ViewPager2 to move. The page and its views are attached while
        // the looper runs, so both the current item and the presence of R.id.ll are awaited.
        waitUntil("Me tab") {
            main.findViewById<ViewPager2>(R.id.main_viewpager).currentItem == 2 && main.findViewById<View>(R.id.ll) != null
        }
        return main to main.findViewById(R.id.ll)
    }

    /**
     * Reads the adapter's data list, not views, so counts hold even for rows that are not laid
     * out.
     */
    private fun rows(rv: RecyclerView) = (rv.adapter as BaseQuickAdapter<*, *>).data

    /** The row view of data position [pos] (after the header, when there is one). */
    private fun row(rv: RecyclerView, pos: Int): View {
        // BaseQuickAdapter puts header views before data, so data positions and adapter positions
        // differ by headerLayoutCount.
        val adapter = rv.adapter as BaseQuickAdapter<*, *>
        // A fixed 720 px width and up to 20000 px height let the list lay out every row the tests
        // create. Without this measure and layout, findViewHolderForAdapterPosition finds nothing
        // for rows never drawn.
        rv.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST))
        rv.layout(0, 0, 720, rv.measuredHeight)
        // With one header, data position 0 is adapter position 1. The !! fails the test when that
        // holder was not laid out.
        return rv.findViewHolderForAdapterPosition(pos + adapter.headerLayoutCount)!!.itemView
    }

    /**
     * performClick runs the child's listener at once. Any network work it starts is awaited by the
     * caller with waitUntil.
     */
    private fun click(rv: RecyclerView, pos: Int, id: Int) = row(rv, pos).findViewById<View>(id).performClick()

    /** Opens the Me tab area with the given id and returns the screen it starts. */
    private inline fun <reified T : Activity> open(main: MainActivity, tab: View, id: Int): T {
        // next then checks that the last activity started from main is T, so a tap that opens a
        // different screen fails at its check.
        tab.findViewById<View>(id).performClick()
        return next(main)
    }

    /** A small real file in the app's files: a PNG picture, or any bytes for audio and video. */
    private fun file(context: Context, name: String, width: Int = 40): File = File(context.filesDir, name).apply {
        // Files land in filesDir, so the picker's LocalMedia and the compress engine read real
        // paths.
        outputStream().use {
            // A PNG is width by width*3/4, all blue; for example, 2000 gives 2000x1500, which is
            // larger than the 1280 px cap checked after compression. Other names get 2048 bytes
            // counting 0 to 255 and wrapping, since toByte keeps the low eight bits.
            if (name.endsWith(".png")) Bitmap.createBitmap(width, width * 3 / 4, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.BLUE) }
                .compress(Bitmap.CompressFormat.PNG, 100, it)
            else it.write(ByteArray(2048) { i -> i.toByte() })
        }
    }

    /** The popup window shown last, once it shows the view with the given id. */
    private fun popupWith(id: Int): View {
        // Set inside the polling lambda, so after the loop it holds the view from the last check,
        // which succeeded.
        var view: View? = null
        waitUntil("popup") {
            // Only a popup that is still showing counts. Its content view must already contain the
            // id, since the popup may be created before its views are.
            view = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow?.takeIf { it.isShowing }?.contentView?.findViewById(id)
            view != null
        }
        return view!!
    }

    /** PictureSelector drops a request within 600 ms of its last one; the test clock restarts for each test, so forget it. */
    private fun pickerReady() = DoubleUtils::class.java.getDeclaredField("lastClickTime").run {
        // The field is static, so setLong is given null as the receiver, and isAccessible lets
        // reflection write a private field.
        isAccessible = true
        // Setting -600 puts the last request at least 600 ms before any non-negative clock time,
        // so the next picker request is not dropped as a double tap.
        setLong(null, -600L)
    }

    /** The activity [from] started for a result, run until it finishes by [act]; its result then goes back to [from]. */
    private inline fun <reified T : Activity> forResult(from: Activity, act: (T) -> Unit) {
        // Running the looper first lets the tap's queued work start the activity before the shadow
        // is asked for it.
        shadowOf(Looper.getMainLooper()).idle()
        // Kept for its intent and request code, which receiveResult matches with the opener's
        // request.
        val started = shadowOf(from).nextStartedActivityForResult
        assertEquals(T::class.java.name, shadowOf(from).nextStartedActivity.component?.className)
        // The child is built from the very intent that was started, so it sees the extras the
        // opener put in, such as note_id.
        val child = Robolectric.buildActivity(T::class.java, started.intent).setup().get()
        act(child)
        // Fails when act did not make the child finish, for example when a publish never got its
        // reply.
        assertTrue(child.isFinishing)
        // Delivers the child's result code and data to the opener's onActivityResult, which is how
        // the detail and list screens reload after a child closes.
        shadowOf(from).receiveResult(started.intent, shadowOf(child).resultCode, shadowOf(child).resultIntent)
    }

    /**
     * Returns the content array of the server's note list for this token.
     */
    private fun notes(token: String) = post("club/note_list", "token" to token).getJSONArray("content")

    @Test
    fun squareAndMyHomeFeeds() {
        val me = account("me@example.com")
        val other = account("other@example.com")
        // Eleven notes, 笔记0 to 笔记10, so the first page holds ten and one is left for load-more.
        repeat(11) { note(other.first, "笔记$it") }
        signIn(me)
        val (main, tab) = meTab()

        val square = open<SquareListActivity>(main, tab, R.id.layout_found)
        assertEquals("浏览发现", square.findViewById<TextView>(R.id.top_bar_tv).text)
        val rv = square.findViewById<RecyclerView>(R.id.rv_square)
        waitUntil("first page") { rows(rv).size == 10 }
        square.findViewById<SmartRefreshLayout>(R.id.square_refresh).autoLoadMore()
        // autoLoadMore asks for the next page; the eleventh note appends to the same data list.
        waitUntil("second page") { rows(rv).size == 11 }
        val first = rows(rv)[0] as UserNoteContent
        // The last note posted comes first, so the feed runs newest first.
        assertEquals("笔记10", first.content.content)

        click(rv, 0, R.id.mine_occupy_im)
        // Liking reloads the list: the data is back to one page of ten rows, and the first row
        // then carries iszan 1.
        waitUntil("liked") { rows(rv).size == 10 && (rows(rv)[0] as UserNoteContent).iszan == 1 }
        // Likes come back as a string count, so "1" rather than the number 1.
        assertEquals("1", (rows(rv)[0] as UserNoteContent).likes)
        click(rv, 0, R.id.mine_occupy_im)
        waitUntil("unliked") { (rows(rv)[0] as UserNoteContent).iszan == 0 }

        click(rv, 0, R.id.mine_report_tv)
        val report = next<ReportActivity>(square).intent
        // A note report sends its id with relation "0" and the feed and note types.
        assertEquals(listOf(first.id, "0", "feed", "note"),
            listOf("res_id", "res_id_relation", "res_type", "res_relation").map { report.getStringExtra(it) })
        click(rv, 0, R.id.mine_head_image_im)
        // The avatar opens the author's notes page for the author's uid, not the viewer's.
        assertEquals(other.second.getString("uid"), next<MyNoteActivity>(square).intent.getStringExtra("uid"))
        square.findViewById<View>(R.id.top_bar_right_iv).performClick()
        next<WriteNoteActivity>(square)

        // my home: my notes and those of the people I follow; only mine can be deleted
        note(me.first, "我的笔记")
        val home = open<SquareListActivity>(main, tab, R.id.layout_home)
        assertEquals("我的首页", home.findViewById<TextView>(R.id.top_bar_tv).text)
        val homeRv = home.findViewById<RecyclerView>(R.id.rv_square)
        waitUntil("my home") { rows(homeRv).size == 1 }
        // The delete icon shows because the note's author is the signed-in user.
        assertEquals(View.VISIBLE, row(homeRv, 0).findViewById<View>(R.id.mine_delete_im).visibility)
        click(homeRv, 0, R.id.mine_delete_im)
        waitUntil("deleted") { rows(homeRv).isEmpty() }
    }

    @Test
    fun writeNoteWithPhotosAndAPlacePickedOnTheMap() {
        val me = account("me@example.com")
        signIn(me)
        val (main, tab) = meTab()
        val square = open<SquareListActivity>(main, tab, R.id.layout_found)
        square.findViewById<View>(R.id.top_bar_right_iv).performClick()
        val write = next<WriteNoteActivity>(square)
        write.findViewById<EditText>(R.id.edit_content).setText("周末的咖啡")

        write.findViewById<View>(R.id.iv_add_photo).performClick()
        // For this account the media row is hidden; in the staff test, whose account has roleid
        // "1", the same popup shows it.
        assertEquals(View.GONE, popupWith(R.id.ll_media).visibility)
        pickerReady()
        popupWith(R.id.tv_photo).performClick()
        // The 2000 px picture makes the compress engine shrink it; the 40 px one is small already.
        // pictureSelectorReturns asserts each compressed copy is non-empty.
        pictureSelectorReturns(write, file(write, "a.png", 2000), file(write, "b.png"))
        // Two pictures give three items in the photo grid, one more than the pictures returned.
        assertEquals(3, write.findViewById<RecyclerView>(R.id.rv_photos).adapter!!.itemCount)

        // With location granted up front, MapActivity goes straight to nearby places; the last
        // test leaves it ungranted and gets the explanation dialog.
        shadowOf(write.application).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        write.findViewById<View>(R.id.locaion_im).performClick()
        forResult<MapActivity>(write) { map ->
            val nearby = map.findViewById<RecyclerView>(R.id.rv_nearby)
            waitUntil("nearby places") { rows(nearby).isNotEmpty() }
            assertEquals("乐活咖啡馆", row(nearby, 0).findViewById<TextView>(R.id.poi_name).text)
            // Tapping a place must finish MapActivity, which forResult asserts, and its result
            // carries the place back to the writer.
            row(nearby, 0).performClick()
        }
        assertEquals("乐活咖啡馆", write.findViewById<TextView>(R.id.location_info_tv).text)

        write.findViewById<View>(R.id.top_bar_complete).performClick()
        // Publishing is asynchronous; the writer finishes only after the server accepts the note.
        waitUntil("note published") { write.isFinishing }
        val note = notes(me.first).getJSONObject(0)
        // The picked place's name, address and phone are stored on the note itself.
        assertEquals(listOf("乐活咖啡馆", "上海市黄浦区黄河路21号", "021-00000001"), listOf("company", "addr", "telephone").map { note.getString(it) })
        val content = note.getJSONObject("content")
        // File type "1" marks a picture note; the staff video test expects "3".
        assertEquals(listOf("周末的咖啡", "1"), listOf(content.getString("content"), content.getString("file_type")))
        // Picture URLs are joined with "|" in one field, so two photos split into two URLs.
        val photos = content.getString("file_path").split("|")
        assertEquals(2, photos.size)
        // The compress engine's copies are sent, no side over 1280 px.
        for (url in photos) assertTrue(URL(url).readBytes().let { BitmapFactory.decodeByteArray(it, 0, it.size).width } in 1..1280)

        // A new SquareListActivity is opened for each area, so each loads the new note from the
        // server afresh.
        for (area in intArrayOf(R.id.layout_found, R.id.layout_home)) {
            val rv = open<SquareListActivity>(main, tab, area).findViewById<RecyclerView>(R.id.rv_square)
            waitUntil("the new note") { rows(rv).size == 1 }
            val shown = row(rv, 0)
            assertEquals("乐活咖啡馆", shown.findViewById<TextView>(R.id.mine_address_tv).text)
            assertEquals(2, shown.findViewById<RecyclerView>(R.id.rv_note_media).adapter!!.itemCount)
        }
    }

    @Test
    fun staffWritesAVideoNoteUploadedAsAFile() {
        val editor = account("editor@example.com")
        // The stub data gives this e-mail roleid "1", which is what makes the media row visible
        // below.
        assertEquals("1", editor.second.getString("roleid"))
        signIn(editor)
        val (main, tab) = meTab()
        val myNotes = open<MyNoteActivity>(main, tab, R.id.mine_bj_num_view)
        myNotes.findViewById<View>(R.id.top_bar_right_iv).performClick()
        val write = next<WriteNoteActivity>(myNotes)
        write.findViewById<View>(R.id.iv_add_photo).performClick()
        assertEquals(View.VISIBLE, popupWith(R.id.ll_media).visibility)
        pickerReady()
        popupWith(R.id.tv_video).performClick()
        val video = file(write, "clip.mp4")
        // A non-PNG file skips compression in pictureSelectorReturns and goes straight to the
        // result callback.
        pictureSelectorReturns(write, video)
        write.findViewById<View>(R.id.iv_add_photo).performClick()
        // With a video already picked, asking for the camera is refused by a toast and nothing is
        // started.
        popupWith(R.id.tv_camera).performClick()
        assertEquals("不能同时上传图片和音视频", ShadowToast.getTextOfLatestToast())

        write.findViewById<View>(R.id.top_bar_complete).performClick()
        // An empty text is refused locally with a toast before any upload, so the writer stays
        // open.
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast())
        write.findViewById<EditText>(R.id.edit_content).setText("一段视频")
        write.findViewById<View>(R.id.top_bar_complete).performClick()
        waitUntil("note published") { write.isFinishing }
        val content = notes(editor.first).getJSONObject(0).getJSONObject("content")
        // A video note gets file type "3" and keeps the file's own name as its title.
        assertEquals(listOf("一段视频", "3", "clip.mp4"), listOf("content", "file_type", "file_title").map { content.getString(it) })
        // The served bytes equal the local file, so the video is uploaded unchanged.
        assertTrue(URL(content.getString("file_path")).readBytes().contentEquals(video.readBytes()))
    }

    /** Writes [text] in the WriteCommentActivity that [from] started and sends it. */
    private fun comment(from: Activity, text: String) = forResult<WriteCommentActivity>(from) { write ->
        write.findViewById<EditText>(R.id.edit_content).setText(text)
        // Sending is asynchronous; the writer finishes only after the reply, and forResult then
        // checks isFinishing.
        write.findViewById<View>(R.id.top_bar_complete).performClick()
        waitUntil("comment sent") { write.isFinishing }
    }

    @Test
    fun noteDetailLikesCommentsRepliesReportsSharesAndDeletes() {
        val me = account("me@example.com")
        val other = account("other@example.com")
        // File type "1" with a path on the stub server's media gives the detail screen one media
        // item to show.
        post("club/add_note", "token" to other.first, "content" to "他的笔记", "file_type" to "1",
            "file_path" to server.baseUrl() + "media/page1.png")
        // Only one note exists on the server, so index 0 is the other user's note.
        val noteId = notes(me.first).getJSONObject(0).getString("id")
        // A comment_id of "null" makes a top-level comment rather than a reply.
        post("club/add_note_comment", "token" to other.first, "note_id" to noteId, "content" to "沙发", "comment_id" to "null")
        signIn(me)
        val (main, tab) = meTab()
        val square = open<SquareListActivity>(main, tab, R.id.layout_found)
        val rv = square.findViewById<RecyclerView>(R.id.rv_square)
        waitUntil("square") { rows(rv).size == 1 }
        row(rv, 0).performClick()
        forResult<NoteDetailActivity>(square) { detail ->
            val comments = detail.findViewById<RecyclerView>(R.id.rv_comment)
            // One row is the other user's existing comment, which also shows the detail has
            // loaded.
            waitUntil("note") { rows(comments).size == 1 }
            assertEquals("他的笔记", detail.findViewById<TextView>(R.id.tv_content).text)
            assertEquals(other.second.getString("username"), detail.findViewById<TextView>(R.id.tv_name).text)
            assertEquals(1, detail.findViewById<RecyclerView>(R.id.rv_note_media).adapter!!.itemCount)
            // The delete icon stays hidden on a note the signed-in user did not write.
            assertEquals(View.GONE, detail.findViewById<View>(R.id.iv_delete).visibility)

            detail.findViewById<View>(R.id.iv_zan).performClick()
            waitUntil("liked") { detail.findViewById<TextView>(R.id.tv_zan_num).text == "1" }

            detail.findViewById<View>(R.id.ll_add_comment).performClick()
            // The returned result makes the detail reload its comments, taking the list to two
            // rows.
            comment(detail, "我的评论")
            waitUntil("my comment") { rows(comments).size == 2 }
            // Row 0 is the other user's comment, so the comment written next is a reply to that
            // user.
            row(comments, 0).performClick()
            comment(detail, "回复你")
            waitUntil("my reply") { rows(comments).size == 3 }
            // The reply lands at index 2 and is labelled with the name of the user it answers.
            assertEquals("回复: " + other.second.getString("username"), row(comments, 2).findViewById<TextView>(R.id.mine_repely_tv).text)
            click(comments, 2, R.id.mine_delete_im)
            waitUntil("reply deleted") { rows(comments).size == 2 }
            // After deleting the reply, the comment count shows "2" again, matching the two rows
            // left.
            assertEquals("2", detail.findViewById<TextView>(R.id.tv_comment_num).text)

            click(comments, 0, R.id.mine_report_tv)
            val commentReport = next<ReportActivity>(detail).intent
            // A comment report carries the type feedcomment and the note's id as its relation.
            assertEquals(listOf("feedcomment", noteId), listOf("res_type", "res_id_relation").map { commentReport.getStringExtra(it) })

            detail.findViewById<View>(R.id.top_bar_share_iv).performClick()
            // Item 1 of the share dialog leads to the success toast awaited next.
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1)
            waitUntil("shared") { ShadowToast.getTextOfLatestToast() == "分享成功" }
            detail.findViewById<View>(R.id.top_bar_left_btn).performClick()
        }

        // my own note, opened from my home: deleting it closes the detail with a result and my home reloads
        note(me.first, "我的笔记")
        val home = open<SquareListActivity>(main, tab, R.id.layout_home)
        val homeRows = home.findViewById<RecyclerView>(R.id.rv_square)
        waitUntil("my note") { rows(homeRows).size == 1 }
        row(homeRows, 0).performClick()
        forResult<NoteDetailActivity>(home) { detail ->
            waitUntil("my note") { detail.findViewById<View>(R.id.top_bar_delete_iv).visibility == View.VISIBLE }
            detail.findViewById<View>(R.id.top_bar_delete_iv).performClick()
            waitUntil("note deleted") { detail.isFinishing }
        }
        // Reads the view model's list, whose !! fails if no response has arrived, and waits until
        // no note of mine remains.
        waitUntil("my home reloaded") { home.mViewModel.noteListResponse.value!!.listData.orEmpty().none { it.uid == me.second.getString("uid") } }
        assertEquals(0, rows(homeRows).size)
    }

    @Test
    fun aUsersNotesPageWithCountsFollowAndUnfollow() {
        val me = account("me@example.com")
        val other = account("other@example.com")
        val name = other.second.getString("username")
        note(other.first, "第一篇")
        note(other.first, "第二篇")
        signIn(me)
        val (main, tab) = meTab()
        val square = open<SquareListActivity>(main, tab, R.id.layout_found)
        val squareRows = square.findViewById<RecyclerView>(R.id.rv_square)
        waitUntil("square") { rows(squareRows).size == 2 }
        click(squareRows, 0, R.id.mine_head_image_im)
        val page = next<MyNoteActivity>(square)
        val follow = page.findViewById<TextView>(R.id.top_bar_right_btn)
        // A lambda so that each call reads the current follower text as it updates from the
        // server.
        val fans = { page.findViewById<TextView>(R.id.tv_follower_num).text }
        // Notes, follow label and follower count load separately, so all three are awaited
        // together.
        waitUntil("notes and follow state") { rows(page.findViewById(R.id.rv_myHome)).size == 2 && follow.text == "关注" && fans() == "0" }
        assertEquals("${name}的笔记", page.findViewById<TextView>(R.id.top_bar_tv).text)
        assertEquals("2", page.findViewById<TextView>(R.id.tv_note_num).text)
        // Another user's page hides the write icon; the user's own page shows it and hides the
        // follow button instead.
        assertEquals(View.GONE, page.findViewById<View>(R.id.top_bar_right_iv).visibility)

        follow.performClick()
        // Following changes both the button label and the page's follower count.
        waitUntil("followed") { follow.text == "已关注" && fans() == "1" }
        follow.performClick()
        waitUntil("unfollowed") { follow.text == "关注" && fans() == "0" }
        page.findViewById<View>(R.id.mine_fanz_num_view).performClick()
        // The fans area opens UserFansActivity for the page owner's uid.
        assertEquals(other.second.getString("uid"), next<UserFansActivity>(page).intent.getStringExtra("uid"))

        val own = open<MyNoteActivity>(main, tab, R.id.mine_bj_num_view)
        // The ?. allows for tv_noData not being attached until the empty list has loaded.
        waitUntil("own page") { own.findViewById<TextView>(R.id.tv_noData)?.text == "您还没有笔记,快去点击右上角写一篇吧!" }
        assertEquals("我的笔记", own.findViewById<TextView>(R.id.top_bar_tv).text)
        assertEquals(View.GONE, own.findViewById<View>(R.id.top_bar_right_btn).visibility)
        assertEquals(View.VISIBLE, own.findViewById<View>(R.id.top_bar_right_iv).visibility)
    }

    @Test
    fun friendsAndFansWithTheFollowToggle() {
        val me = account("me@example.com")
        val friend = account("friend@example.com")
        val fan = account("fan@example.com")
        post("club/add_follow", "token" to me.first, "follow_uid" to friend.second.getString("uid"))
        // The fan follows me without my following back, so the fans list shows "关注".
        post("club/add_follow", "token" to fan.first, "follow_uid" to me.second.getString("uid"))
        signIn(me)
        val (main, tab) = meTab()
        val followLabel = { rv: RecyclerView -> row(rv, 0).findViewById<TextView>(R.id.tv_follow).text }

        val friends = open<UserFriendActivity>(main, tab, R.id.mine_gz_num_view)
        assertEquals("我的朋友", friends.findViewById<TextView>(R.id.top_bar_tv).text)
        val friendRows = friends.findViewById<RecyclerView>(R.id.rv_friend)
        waitUntil("friends") { rows(friendRows).size == 1 }
        assertEquals(friend.second.getString("username"), row(friendRows, 0).findViewById<TextView>(R.id.tv_username).text)
        assertEquals("已关注", followLabel(friendRows))
        click(friendRows, 0, R.id.tv_follow)
        waitUntil("unfollowed") { followLabel(friendRows) == "关注" }
        click(friendRows, 0, R.id.tv_follow)
        waitUntil("followed again") { followLabel(friendRows) == "已关注" }
        // After unfollowing and following again, the server still lists exactly one follow, with
        // no duplicate.
        assertEquals(1, post("club/follow_list", "uid" to me.second.getString("uid")).getJSONArray("content").length())
        row(friendRows, 0).performClick()
        // Tapping the row itself, not its button, opens that friend's notes page.
        assertEquals(friend.second.getString("uid"), next<MyNoteActivity>(friends).intent.getStringExtra("uid"))

        val fans = open<UserFansActivity>(main, tab, R.id.mine_fanz_num_view)
        assertEquals("我的粉丝", fans.findViewById<TextView>(R.id.top_bar_tv).text)
        val fanRows = fans.findViewById<RecyclerView>(R.id.rv_fans)
        waitUntil("fans") { rows(fanRows).size == 1 }
        assertEquals("关注", followLabel(fanRows))
        click(fanRows, 0, R.id.tv_follow)
        // Following a fan back from the fans list turns that row's label to "已关注".
        waitUntil("followed back") { followLabel(fanRows) == "已关注" }
        row(fanRows, 0).performClick()
        assertEquals(fan.second.getString("uid"), next<MyNoteActivity>(fans).intent.getStringExtra("uid"))
    }

    /** My note that [other] liked, and [fan] following me; returns the note's id. */
    private fun noticed(me: Pair<String, JSONObject>, other: Pair<String, JSONObject>, fan: Pair<String, JSONObject>): String {
        note(me.first, "我的笔记")
        val id = notes(me.first).getJSONObject(0).getString("id")
        // Liked by the other user, so the like shows among my notifications and recent likes.
        post("club/add_note_like", "token" to other.first, "id" to id)
        post("club/add_follow", "token" to fan.first, "follow_uid" to me.second.getString("uid"))
        return id
    }

    @Test
    fun notificationsShowLikesFollowersAndCommentsAndOpenThem() {
        val me = account("me@example.com")
        val other = account("other@example.com")
        val noteId = noticed(me, other, account("fan@example.com"))
        post("club/add_note_comment", "token" to other.first, "note_id" to noteId, "content" to "好看", "comment_id" to "null")
        signIn(me)
        val (main, tab) = meTab()
        val inform = open<InformActivity>(main, tab, R.id.layout_notice)
        val feed = inform.findViewById<RecyclerView>(R.id.rv_inform)
        // Only comments are rows in this list; likes and followers appear as counts in its header.
        waitUntil("notifications") { rows(feed).size == 1 }
        assertEquals("您收到1个新的点赞", inform.findViewById<TextView>(R.id.tv_likes_str).text)
        assertEquals("您有1位新的关注者", inform.findViewById<TextView>(R.id.tv_follow_str).text)
        assertEquals(other.second.getString("username") + " 评论了你的笔记：好看", row(feed, 0).findViewById<TextView>(R.id.tv_feed_str).text)

        inform.findViewById<View>(R.id.rl_likes_str).performClick()
        next<NewZanActivity>(inform)
        inform.findViewById<View>(R.id.rl_follow_str).performClick()
        val fans = next<UserFansActivity>(inform).intent
        // The follower row opens my own fans list, passing both my uid and my username.
        assertEquals(listOf(me.second.getString("uid"), me.second.getString("username")), listOf("uid", "username").map { fans.getStringExtra(it) })
        row(feed, 0).performClick()
        forResult<NoteDetailActivity>(inform) { detail ->
            assertEquals(noteId, detail.intent.getStringExtra("note_id"))
            waitUntil("the note and its comment") { rows(detail.findViewById(R.id.rv_comment)).size == 1 }
            detail.findViewById<View>(R.id.top_bar_left_btn).performClick()
        }
    }

    @Test
    fun recentLikesOnMyNotesOpenTheNoteOrTheUser() {
        val me = account("me@example.com")
        val other = account("other@example.com")
        val noteId = noticed(me, other, account("fan@example.com"))
        signIn(me)
        val (main, tab) = meTab()
        val inform = open<InformActivity>(main, tab, R.id.layout_notice)
        // no comments: the list is empty, and the header shows both rows above its empty view
        waitUntil("notifications") { inform.findViewById<View>(R.id.rl_follow_str)?.isShown == true }
        assertTrue(inform.findViewById<View>(R.id.rl_likes_str).isShown)
        // With no comment rows, the empty view shows under the header.
        assertTrue(inform.findViewById<View>(R.id.tv_noData).isShown)
        inform.findViewById<View>(R.id.rl_likes_str).performClick()
        val likes = next<NewZanActivity>(inform)
        val rv = likes.findViewById<RecyclerView>(R.id.rv_newZan)
        waitUntil("likes") { rows(rv).size == 1 }
        assertEquals(other.second.getString("username"), row(rv, 0).findViewById<TextView>(R.id.zan_username_tv).text)
        assertEquals("我的笔记", row(rv, 0).findViewById<TextView>(R.id.zan_content_tv).text)
        // The liker's name opens that user's notes page rather than the note.
        click(rv, 0, R.id.zan_username_tv)
        assertEquals(other.second.getString("uid"), next<MyNoteActivity>(likes).intent.getStringExtra("uid"))
        row(rv, 0).performClick()
        forResult<NoteDetailActivity>(likes) { detail ->
            assertEquals(noteId, detail.intent.getStringExtra("note_id"))
            detail.findViewById<View>(R.id.top_bar_left_btn).performClick()
        }

        // seen now: the notification centre no longer counts them
        inform.findViewById<SmartRefreshLayout>(R.id.refresh_inform).autoRefresh()
        waitUntil("likes seen") { inform.findViewById<View>(R.id.rl_likes_str).visibility == View.GONE }
    }

    @Test
    fun squareActionsNeedALoginAndShowWhatTheServerRefuses() {
        val other = account("other@example.com")
        note(other.first, "他的笔记")
        // No signIn here, so the app runs without a session.
        val (main, tab) = meTab()
        val square = open<SquareListActivity>(main, tab, R.id.layout_found)
        val rv = square.findViewById<RecyclerView>(R.id.rv_square)
        waitUntil("square") { rows(rv).size == 1 }
        click(rv, 0, R.id.mine_occupy_im)
        // A like without a session opens LoginActivity instead of reaching the server.
        next<LoginActivity>(square)
        square.findViewById<View>(R.id.top_bar_right_iv).performClick()
        val write = next<WriteNoteActivity>(square)
        write.findViewById<EditText>(R.id.edit_content).setText("写点什么")
        write.findViewById<View>(R.id.top_bar_complete).performClick()
        // The writer opens without a session, but publishing sends the user to LoginActivity.
        next<LoginActivity>(write)

        // Signing in after the screens are open is enough for the next tap to act as that user.
        signIn(account("me@example.com"))
        // The note is deleted behind the list's back, so the row still shows it while the server
        // no longer has it.
        post("club/delete_note", "token" to other.first, "id" to (rows(rv)[0] as UserNoteContent).id)
        click(rv, 0, R.id.mine_occupy_im)
        // The server's refusal message is shown as a toast.
        waitUntil("refused") { ShadowToast.getTextOfLatestToast() == "笔记不存在" }
    }

    @Test
    fun theMapAsksForLocationFirstAndCancellingLeavesTheNoteWithoutAPlace() {
        signIn(account("me@example.com"))
        val (main, tab) = meTab()
        val square = open<SquareListActivity>(main, tab, R.id.layout_found)
        square.findViewById<View>(R.id.top_bar_right_iv).performClick()
        val write = next<WriteNoteActivity>(square)
        val place = write.findViewById<TextView>(R.id.location_info_tv).text
        write.findViewById<View>(R.id.locaion_im).performClick()
        // Without the location permission, MapActivity first shows a dialog explaining why it
        // needs the location.
        forResult<MapActivity>(write) {
            val dialog = ShadowDialog.getLatestDialog()
            assertTrue(dialog.findViewById<TextView>(com.luck.picture.lib.R.id.tv_message).text.startsWith("我们将获取您的位置信息"))
            // Cancelling the dialog must finish MapActivity, which forResult asserts, and its
            // result carries no place.
            dialog.findViewById<View>(R.id.tv_cancel).performClick()
        }
        // The location text keeps the value it had before the map opened.
        assertEquals(place, write.findViewById<TextView>(R.id.location_info_tv).text)
        // The writer's company also stays empty, so the note would be sent without a place.
        assertEquals("", write.company)
    }
}
