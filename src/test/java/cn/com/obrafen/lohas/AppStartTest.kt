/*
 * Robolectric tests of the app start through the splash screen: a first launch with the agreement
 * dialog and welcome page, a launch whose configuration request fails, and a later launch with the
 * opening ad. The later-launch tests preset the mmkv flags isClickFirst and isStartFirst before
 * building the splash screen. shot saves a screenshot of each stage.
 */
package cn.com.obrafen.lohas

import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import cn.com.obrafen.lohas.ext.mmkv
import cn.com.obrafen.lohas.ui.activity.BannerDetailActivity
import cn.com.obrafen.lohas.ui.activity.MainActivity
import cn.com.obrafen.lohas.ui.activity.SplashActivity
import com.google.android.material.tabs.TabLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The start, from the launcher as Android opens it; the README's start command runs this class and keeps its screens. */
class AppStartTest : AppTest() {

    @Test
    fun firstLaunchAgreesWelcomesAndOpensTheThreeTabs() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        shot(dialog.window!!.decorView, "1-agreement")

        val agreement = dialog.findViewById<TextView>(R.id.tv_agreement).text as Spanned
        // Each link is taken as the single clickable span within six characters of its offset in
        // the agreement text. It must open the in-app page at the server's base URL plus its name.
        for ((at, name) in listOf(52 to "privacy", 59 to "terms")) {
            agreement.getSpans(at, at + 6, ClickableSpan::class.java).single().onClick(View(splash))
            assertEquals(server.baseUrl() + name, next<BannerDetailActivity>(splash).intent.getStringExtra("url"))
        }

        dialog.findViewById<TextView>(R.id.tv_agree).performClick()
        val start = splash.findViewById<TextView>(R.id.tv_start)
        val image = splash.findViewById<ImageView>(R.id.iv_guide)
        // The welcome text and image must load, and the server config must be stored, before the
        // start button is used.
        waitUntil("welcome page and config") {
            start.text.isNotEmpty() && image.drawable != null && mmkv.decodeString("about") != null
        }
        assertEquals(View.VISIBLE, start.visibility)
        assertTrue(mmkv.decodeString("cancellation_user")!!.startsWith("http"))
        shot(splash.window.decorView, "2-welcome")

        start.performClick()
        val main = next<MainActivity>(splash)
        // Tapping start records that the welcome has been seen.
        assertTrue(mmkv.decodeBool("isStartFirst"))
        val tabs = main.findViewById<TabLayout>(R.id.tab_main)
        val pager = main.findViewById<ViewPager2>(R.id.main_viewpager)
        assertEquals(3, tabs.tabCount)
        // The third tab is checked by its avatar view; the first two are checked by a list that
        // must hold more than one item.
        val lists = intArrayOf(R.id.rv_home, R.id.rv_magazine, R.id.user_icon_im)
        for (i in 0 until 3) {
            tabs.getTabAt(i)!!.select()
            waitUntil("tab $i") {
                val shown = main.findViewById<View>(lists[i])
                pager.currentItem == i && shown != null && (shown !is RecyclerView || (shown.adapter?.itemCount ?: 0) > 1)
            }
            shot(main.window.decorView, "${3 + i}-tab$i")
        }
    }

    @Test
    fun configTheServerFailsToGiveIsNotStored() {
        // With urls removed from the server's config, the reply carries a non-zero errno and
        // nothing is stored under about.
        restartServer { it.remove("urls") }
        mmkv.encode("isClickFirst", true)
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        waitUntil("config reply") { splash.mViewModel.apiConfigResponse.value != null }
        assertNotEquals(0, splash.mViewModel.apiConfigResponse.value!!.errno)
        assertNull(mmkv.decodeString("about"))
    }

    @Test
    fun laterLaunchShowsTheOpeningAdThenMovesOn() {
        mmkv.encode("isClickFirst", true)
        mmkv.encode("isStartFirst", true)
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        assertEquals(View.VISIBLE, splash.findViewById<ImageView>(R.id.iv_jump).visibility)
        shot(splash.window.decorView, "ad")
        // Waits until the splash screen starts the next activity, which the label puts three
        // seconds after the ad.
        waitUntil("ad, then MainActivity after 3 s") { shadowOf(splash).peekNextStartedActivity() != null }
        next<MainActivity>(splash)
        assertTrue(splash.isFinishing)
    }
}
