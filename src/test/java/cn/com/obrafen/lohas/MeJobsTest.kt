/*
 * Exercises the Me tab and the screens it opens, in Robolectric against the stub server. It covers
 * the logged-out and logged-in states, avatar and name changes, password change, settings,
 * feedback and account cancellation. Sessions are written into MMKV from a register reply, and the
 * tab is paused and resumed after a session change so it reads the new state. Popups are found
 * through the application's latest PopupWindow, polled until they contain the needed view.
 * Outcomes are checked on screen and by asking the server directly.
 */
package cn.com.obrafen.lohas

import android.app.Activity
import android.content.DialogInterface
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.os.Looper
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import cn.com.obrafen.lohas.Util.SpUtil
import cn.com.obrafen.lohas.ext.mmkv
import cn.com.obrafen.lohas.ext.token
import cn.com.obrafen.lohas.ui.activity.BannerDetailActivity
import cn.com.obrafen.lohas.ui.activity.FeedBackActivity
import cn.com.obrafen.lohas.ui.activity.InformActivity
import cn.com.obrafen.lohas.ui.activity.LoginActivity
import cn.com.obrafen.lohas.ui.activity.MainActivity
import cn.com.obrafen.lohas.ui.activity.MyFavoritesActivity
import cn.com.obrafen.lohas.ui.activity.MyNoteActivity
import cn.com.obrafen.lohas.ui.activity.SettingActivity
import cn.com.obrafen.lohas.ui.activity.SplashActivity
import cn.com.obrafen.lohas.ui.activity.SquareListActivity
import cn.com.obrafen.lohas.ui.activity.UnsubscribeActivity
import cn.com.obrafen.lohas.ui.activity.UpdatePwdActivity
import cn.com.obrafen.lohas.ui.activity.UserFansActivity
import cn.com.obrafen.lohas.ui.activity.UserFriendActivity
import cn.com.obrafen.lohas.ui.activity.UserInfoActivity
import com.google.android.material.tabs.TabLayout
import com.youth.banner.Banner
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.time.Duration

/** The Me tab and what it opens: profile, password, settings, feedback, account cancellation. */
class MeJobsTest : AppTest() {

    /** Registers an e-mail account and keeps its session in MMKV as LoginActivity does. */
    private fun logIn(email: String = "me@example.com", password: String = "secret1"): JSONObject {
        // Sends enhance and gender with the registration and returns the whole reply so callers
        // can read the token and uid.
        val reply = post("register", "email" to email, "password" to password, "enhance" to "1", "gender" to "1")
        val content = reply.getJSONObject("content")
        mmkv.encode("token", reply.getString("token"))
        mmkv.encode("username", content.getString("username"))
        mmkv.encode("uid", content.getString("uid"))
        mmkv.encode("avatar", content.getString("avatar"))
        return reply
    }

    /** MainActivity as the launcher opens it, on the Me tab. */
    private fun meTab(): ActivityController<MainActivity> {
        // Returns the controller rather than the activity, so tests can pause and resume it after
        // logging in or out.
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val main = controller.get()
        main.findViewById<TabLayout>(R.id.tab_main).getTabAt(2)!!.select()
        // ll_login is waited on for existence, not visibility: the first test finds it GONE when
        // logged out, so its presence only shows that the page is created.
        waitUntil("Me tab") { main.findViewById<View>(R.id.ll_login) != null }
        return controller
    }

    /** Taps the view and returns the activity it opened, created, after checking its extras. */
    private inline fun <reified T : Activity> opens(main: MainActivity, id: Int, vararg extras: Pair<String, String>): T {
        main.findViewById<View>(id).performClick()
        val opened = next<T>(main)
        // Each pair is checked as a string extra of the started intent; with no pairs, only the
        // screen type is checked.
        for ((k, v) in extras) assertEquals(v, opened.intent.getStringExtra(k))
        return opened
    }

    @Test
    fun meTabOffersLoginThenShowsTheProfileAndOpensEachArea() {
        // Adds a club_website entry to the stub config. SplashActivity stores it in MMKV at
        // launch, and the club entry uses it later.
        restartServer { it.getJSONObject("urls").put("club_website", "club") }
        mmkv.encode("isClickFirst", true)
        Robolectric.buildActivity(SplashActivity::class.java).setup()
        waitUntil("config stored at launch") { mmkv.decodeString("club_website") != null }
        val controller = meTab()
        val main = controller.get()
        // Without a token, the logged-out block shows and the profile block is gone.
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.rl_unLogin).visibility)
        assertEquals(View.GONE, main.findViewById<View>(R.id.ll_login).visibility)
        opens<LoginActivity>(main, R.id.tv_loginBtn)
        opens<LoginActivity>(main, R.id.layout_favorite)
        // The square and club entries open without a session, carrying form and the configured URL
        // as extras.
        opens<SquareListActivity>(main, R.id.layout_found, "form" to "square")
        opens<BannerDetailActivity>(main, R.id.layout_shequ, "url" to server.baseUrl() + "club")

        val me = logIn()
        val uid = me.getJSONObject("content").getString("uid")
        // A second account is registered only to be followed; its session is never stored.
        val other = post("register", "email" to "other@example.com", "password" to "secret2", "enhance" to "1")
        for (text in listOf("first", "second")) post("club/add_note", "token" to me.getString("token"), "content" to text)
        post("club/add_follow", "token" to me.getString("token"), "follow_uid" to other.getJSONObject("content").getString("uid"))
        // Resuming makes the tab read the new session and load the profile from the server.
        controller.pause().resume()
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.ll_login).visibility)
        opens<UserInfoActivity>(main, R.id.user_icon_im)
        // Two notes and one follow give counts of 2 and 1; nobody follows this account, so fans
        // stay 0.
        waitUntil("profile from the server") { main.findViewById<TextView>(R.id.mine_bj_num_tv).text == "2" }
        assertEquals("me", main.findViewById<TextView>(R.id.user_name_tv).text)
        assertEquals("1", main.findViewById<TextView>(R.id.mine_gz_num_tv).text)
        assertEquals("0", main.findViewById<TextView>(R.id.mine_fanz_num_tv).text)

        opens<UserInfoActivity>(main, R.id.user_icon_im, "username" to "me", "avatar" to server.baseUrl() + "media/avatar.png")
        opens<MyNoteActivity>(main, R.id.mine_bj_num_view, "uid" to uid)
        opens<UserFriendActivity>(main, R.id.mine_gz_num_view, "uid" to uid, "username" to "me")
        opens<UserFansActivity>(main, R.id.mine_fanz_num_view, "uid" to uid, "username" to "me")
        opens<SquareListActivity>(main, R.id.layout_home, "form" to "myHome")
        opens<MyFavoritesActivity>(main, R.id.layout_favorite)
        opens<InformActivity>(main, R.id.layout_notice)
    }

    /** The popup window shown last, once it shows the view with the given id. */
    private fun popupWith(id: Int): View {
        // The view found inside the polling lambda is kept here, so it is returned without a
        // second lookup.
        var view: View? = null
        waitUntil("popup") {
            val popup = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow
            // Only a showing popup counts, so a dismissed one that is still the latest is skipped.
            view = popup?.takeIf { it.isShowing }?.contentView?.findViewById(id)
            view != null
        }
        return view!!
    }

    /**
     * Reads the profile straight from the server, regardless of what the screen shows.
     */
    private fun profile(uid: String) = post("club/get_user_info", "uid" to uid).getJSONObject("content")

    /** The Me tab once it shows the logged-in profile, and the profile screen its avatar opens. */
    private fun profileScreen(): Pair<ActivityController<MainActivity>, UserInfoActivity> {
        val controller = meTab()
        val main = controller.get()
        // Waiting for the name makes sure the profile is loaded before the avatar is tapped.
        waitUntil("profile") { main.findViewById<TextView>(R.id.user_name_tv).text == "me" }
        return controller to opens<UserInfoActivity>(main, R.id.user_icon_im)
    }

    @Test
    fun profileTakesANewAvatarFromCameraOrGalleryRenamesAndLogsOut() {
        val uid = logIn().getJSONObject("content").getString("uid")
        val (controller, info) = profileScreen()
        val main = controller.get()
        // A 64 by 48 PNG filled red is written to the app's files. The check below reads the shown
        // avatar's centre pixel, (32, 24) at that size, and expects red.
        val picture = File(info.filesDir, "picked.png")
        picture.outputStream().use {
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }
                .compress(Bitmap.CompressFormat.PNG, 100, it)
        }
        var avatar = profile(uid).getString("avatar")
        // Runs once for the camera source and once for the gallery, and each pass must produce a
        // new server avatar.
        for (source in intArrayOf(R.id.tv_camera, R.id.tv_photo)) {
            // PictureSelector takes taps within 600 ms of the device's start (or of the last one) as double taps
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            (info.findViewById<View>(R.id.user_icon_im).parent as View).performClick()
            popupWith(source).performClick()
            pictureSelectorReturns(info, picture)
            val shown = info.findViewById<ImageView>(R.id.user_icon_im)
            waitUntil("avatar shown and uploaded") {
                val bitmap = (shown.drawable as? BitmapDrawable)?.bitmap
                bitmap?.getPixel(bitmap.width / 2, bitmap.height / 2) == Color.RED &&
                    ShadowToast.getTextOfLatestToast() == "头像修改成功"
            }
            // Clearing toasts makes the second pass wait for its own success toast.
            ShadowToast.reset()
            val uploaded = profile(uid).getString("avatar")
            assertNotEquals(avatar, uploaded)
            // Each upload changes the server's avatar, and the stored name ends with .jpg.
            assertTrue(uploaded.endsWith(".jpg"))
            avatar = uploaded
        }

        val name = info.findViewById<TextView>(R.id.edit_user_info_user)
        (name.parent as View).performClick()
        val field = popupWith(R.id.edit_update_name) as EditText
        assertEquals("me", field.text.toString())
        // An empty name is refused with a toast, and the popup stays open for the next try.
        field.setText("")
        popupWith(R.id.tv_save).performClick()
        waitUntil("empty name refused") { ShadowToast.getTextOfLatestToast() == "昵称不能为空" }
        field.setText("Mei")
        popupWith(R.id.tv_save).performClick()
        // A successful save shows the new name and dismisses the popup, which detaches its field
        // from the window.
        waitUntil("new name shown, popup closed") { name.text == "Mei" && !field.isAttachedToWindow }
        assertEquals("Mei", profile(uid).getString("username"))

        // The logout button, reached through the data binding, closes the profile screen and
        // clears the stored token; after a resume the tab shows the logged-out block.
        info.mDataBinding.loginOutBt.performClick()
        assertTrue(info.isFinishing)
        assertEquals("", token)
        controller.pause().resume()
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.rl_unLogin).visibility)
    }

    @Test
    fun passwordChangeNeedsANewOneAndTheRightOldOneThenTheNewOneLogsIn() {
        logIn(password = "secret1")
        val (_, info) = profileScreen()
        // The avatar's row and its siblings share one parent, and child 3 of that parent is the
        // password row.
        val rows = info.findViewById<View>(R.id.user_icon_im).parent.parent as ViewGroup
        rows.getChildAt(3).performClick()
        val update = next<UpdatePwdActivity>(info)
        val old = update.findViewById<EditText>(R.id.input_psw_et)
        val new = update.findViewById<EditText>(R.id.input_psw_again_et)
        // Each entry holds old and new passwords and the expected toast: an empty new one, a wrong
        // old one, then a valid change that closes the screen.
        for ((typed, toast) in listOf(("secret1" to "") to "新密码不能为空", ("wrong" to "secret9") to "原密码错误",
                ("secret1" to "secret9") to "修改成功")) {
            old.setText(typed.first)
            new.setText(typed.second)
            update.findViewById<View>(R.id.modify_psd_bt).performClick()
            waitUntil(toast) { ShadowToast.getTextOfLatestToast() == toast }
        }
        assertTrue(update.isFinishing)
        // Logins go straight to the server: the new password gives status 0, and the old one
        // returns an error text.
        fun login(password: String) = post("login", "username" to "me@example.com", "password" to password, "enhance" to "1")
        assertEquals(0, login("secret9").getInt("status"))
        assertEquals("用户名或密码错误", login("secret1").getString("error"))
    }

    /** The settings screen, from the Me tab's settings button. */
    private fun settings(main: MainActivity): SettingActivity {
        // right_menu_setting is the Me tab's settings button.
        main.findViewById<View>(R.id.right_menu_setting).performClick()
        return next(main)
    }

    @Test
    fun settingsKeepSwitchesClearTheCacheAndOpenThePagesAndFooterLinks() {
        // The about URL is stored in MMKV before the settings screen reads it.
        mmkv.encode("about", server.baseUrl() + "about")
        val controller = meTab()
        val main = controller.get()
        // 4096 bytes in the cache directory make the shown cache size non-zero before clearing.
        File(main.cacheDir, "old.bin").writeBytes(ByteArray(4096))
        val setting = settings(main)
        shot(setting.window.decorView, "settings")

        val banner = setting.findViewById<View>(R.id.iv_onOff_banner)
        val article = setting.findViewById<View>(R.id.iv_onOff_article)
        // Each switch toggles its MMKV flag; a second tap on the article switch turns it back off.
        banner.performClick()
        article.performClick()
        assertTrue(mmkv.decodeBool("isOffBanner") && mmkv.decodeBool("isOffArticle"))
        article.performClick()
        assertFalse(mmkv.decodeBool("isOffArticle"))

        val size = setting.findViewById<TextView>(R.id.cache_size_tv)
        assertNotEquals("0KB", size.text)
        setting.findViewById<View>(R.id.rl_clear_cache).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitUntil("cache cleared") { size.text == "0KB" }

        // Each link opens BannerDetailActivity with that page's URL on the stub server.
        for ((id, page) in listOf(R.id.tv_AboutUs to "about", R.id.tv_terms to "terms", R.id.tv_privacy to "privacy")) {
            setting.findViewById<View>(id).performClick()
            assertEquals(server.baseUrl() + page, next<BannerDetailActivity>(setting).intent.getStringExtra("url"))
        }

        val footer = setting.findViewById<RecyclerView>(R.id.rv_copyrightInfo)
        waitUntil("footer") { footer.findViewHolderForAdapterPosition(2) != null }
        assertTrue(SpUtil.getString("copyrightInfo", "").contains("privacy"))
        footer.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.tv_title).performClick()
        assertEquals(server.baseUrl() + "about", next<BannerDetailActivity>(setting).intent.getStringExtra("url"))
        // Row 1 holds the custom links; its child 1 carries exactly one clickable span, which
        // opens the terms page.
        val links = footer.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<ViewGroup>(R.id.ll_custom)
        val terms = (links.getChildAt(1) as TextView).text as Spanned
        terms.getSpans(0, terms.length, ClickableSpan::class.java).single().onClick(links)
        assertEquals(server.baseUrl() + "terms", next<BannerDetailActivity>(setting).intent.getStringExtra("url"))

        // the home tab plays its banner now that the switch is on
        setting.finish()
        // Pause and resume let the Me tab's activity pick up the banner switch turned on above.
        controller.pause().resume()
        main.findViewById<TabLayout>(R.id.tab_main).getTabAt(0)!!.select()
        val carousel = main.findViewById<Banner<*, *>>(R.id.banner)
        // The banner needs more than one item before it can move on.
        waitUntil("banner loaded") { (carousel.adapter?.realCount ?: 0) > 1 }
        val first = carousel.currentItem
        waitUntil("banner moves on") { carousel.currentItem != first }
    }

    @Test
    fun feedbackNeedsAContactAndATextThenTheServerKeepsIt() {
        // Feedback is reached from settings, and no session is stored in this test.
        val setting = settings(meTab().get())
        setting.findViewById<View>(R.id.tv_feedback).performClick()
        val feedback = next<FeedBackActivity>(setting)
        val send = feedback.findViewById<View>(R.id.top_bar_complete)
        assertEquals(View.VISIBLE, send.visibility)
        // An empty contact is refused first, then a contact with empty content. Each toast is read
        // right after its tap, with no wait.
        for ((contact, toast) in listOf("" to "请输入手机号或邮箱", "me@example.com" to "请输入反馈内容")) {
            feedback.findViewById<EditText>(R.id.edit_Account).setText(contact)
            send.performClick()
            assertEquals(toast, ShadowToast.getTextOfLatestToast())
        }
        feedback.findViewById<EditText>(R.id.edit_content).setText("夜间模式太暗")
        send.performClick()
        waitUntil("sent") { feedback.isFinishing }
        assertEquals("反馈成功", ShadowToast.getTextOfLatestToast())
        // The server keeps exactly one feedback, holding the contact and content as typed.
        val kept = server.feedbacks().single()
        assertEquals("me@example.com" to "夜间模式太暗", kept["contact"] to kept["content"])
    }

    @Test
    fun cancellingAnAccountWithoutContactBindsOneFirstThenTheAccountIsGone() {
        mmkv.encode("cancellation_user", server.baseUrl() + "cancellation")
        // Registers a third-party identity with rsa "0"; the session below has no phone or email
        // bound to it.
        val third = """{"from_site":"qq","openid":"qq-1","nickname":"QQ友"}"""
        val reply = post("index.php?m=user&a=register_third", "str" to third, "rsa" to "0")
        // Only the token and uid are stored for this session.
        mmkv.encode("token", reply.getString("token"))
        mmkv.encode("uid", reply.getJSONObject("content").getString("uid"))
        val controller = meTab()
        val setting = settings(controller.get())
        setting.findViewById<View>(R.id.rl_logoutAccount).performClick()
        val cancel = next<UnsubscribeActivity>(setting)
        assertEquals(server.baseUrl() + "cancellation", cancel.intent.getStringExtra("url"))

        // The bind popup comes first; asking for a code without an account shows a toast.
        popupWith(R.id.tv_getVerCode).performClick()
        assertEquals("请输入手机号或邮箱", ShadowToast.getTextOfLatestToast())
        (popupWith(R.id.edit_Account) as EditText).setText("qq@example.com")
        popupWith(R.id.tv_getVerCode).performClick()
        // lastCode gives the code the stub issued for that address; it is polled until one exists.
        waitUntil("bind code") { server.lastCode("qq@example.com") != null }
        (popupWith(R.id.edit_verCode) as EditText).setText(server.lastCode("qq@example.com"))
        popupWith(R.id.tv_confirm).performClick()
        val info = cancel.findViewById<TextView>(R.id.tv_account_info)
        // Once bound, the screen shows the address masked as the code target.
        waitUntil("bound") { info.text == "验证码将发送至：q***@example.com" }

        cancel.findViewById<View>(R.id.tv_getVerCode).performClick()
        waitUntil("cancel code") { info.text.startsWith("验证码已发送至") }
        val code = cancel.findViewById<EditText>(R.id.edit_verCode)
        // An empty code and a wrong code are each refused with a toast; the issued code then
        // completes the cancellation.
        for ((typed, toast) in listOf("" to "请输入验证码", "000000x" to "验证码错误或已过期")) {
            code.setText(typed)
            cancel.findViewById<View>(R.id.tv_confirm).performClick()
            waitUntil(toast) { ShadowToast.getTextOfLatestToast() == toast }
        }
        code.setText(server.lastCode("qq@example.com"))
        cancel.findViewById<View>(R.id.tv_confirm).performClick()
        waitUntil("cancelled") { cancel.isFinishing }
        // Cancelling clears the stored token, and the resumed tab shows the logged-out block.
        assertEquals("", token)
        controller.pause().resume()
        assertEquals(View.VISIBLE, controller.get().findViewById<View>(R.id.rl_unLogin).visibility)
        // Registering the same third-party identity again returns is_reg "1" in its content.
        val again = post("index.php?m=user&a=register_third", "str" to third, "rsa" to "0")
        assertEquals("1", again.getJSONObject("content").getString("is_reg"))
    }
}
