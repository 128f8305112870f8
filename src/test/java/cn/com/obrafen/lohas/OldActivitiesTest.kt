/*
 * Opens each listed screen under Robolectric with the extras it expects, after storing a signed-in
 * session and list items. It collects every screen that throws or shows no content, so one failure
 * does not hide the rest. screens() is the shared table of activity classes and intent builders
 * that the first two tests draw from. The second test recreates the detail and list pager screens
 * and counts the content view's children. The third taps the season detail fragment, clicks the
 * favourite entry in its popup, closes the screen and waits for two toasts.
 */
package cn.com.obrafen.lohas

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import cn.com.obrafen.lohas.activity.AboutActivity
import cn.com.obrafen.lohas.activity.AroundMapActivity
import cn.com.obrafen.lohas.activity.BrowseActivity
import cn.com.obrafen.lohas.activity.FeedsActivity
import cn.com.obrafen.lohas.activity.GalleryUrlActivity
import cn.com.obrafen.lohas.activity.HonoredActivity
import cn.com.obrafen.lohas.activity.MapActivity
import cn.com.obrafen.lohas.activity.PoiDetailActivity
import cn.com.obrafen.lohas.activity.SettingActivity
import cn.com.obrafen.lohas.activity.VideoHtml5ActivityV2
import cn.com.obrafen.lohas.activity.VipMemberActivity
import cn.com.obrafen.lohas.activity.account.FillRegisterActivity
import cn.com.obrafen.lohas.activity.account.FindPwdActivity
import cn.com.obrafen.lohas.activity.account.LoginActivity
import cn.com.obrafen.lohas.activity.account.MineInfoEnterActivtiy
import cn.com.obrafen.lohas.activity.account.ModifyPassWordActivity
import cn.com.obrafen.lohas.activity.account.RegisterActivity
import cn.com.obrafen.lohas.activity.account.ThirdBindLoginActivity
import cn.com.obrafen.lohas.activity.favorite.FavoriteDetailActivity
import cn.com.obrafen.lohas.activity.favorite.MineFavoritesActivity
import cn.com.obrafen.lohas.activity.note.ArticleCommentListActivity
import cn.com.obrafen.lohas.activity.note.ArticleNoteActivity
import cn.com.obrafen.lohas.activity.note.MyHomePageActivity
import cn.com.obrafen.lohas.activity.note.NoteCommentListActivity
import cn.com.obrafen.lohas.activity.note.ReplyCommentActivity
import cn.com.obrafen.lohas.activity.note.SoundRecorderActivity
import cn.com.obrafen.lohas.activity.note.UserNoteActivity
import cn.com.obrafen.lohas.activity.note.WritreNoteActivity
import cn.com.obrafen.lohas.activity.pagerdaily.LoHasDailyDetailedActivity
import cn.com.obrafen.lohas.activity.pagerdaily.LoHasDailyDetailedListActivity
import cn.com.obrafen.lohas.activity.pagermagazine.LoHasMagazineDetailedActivity
import cn.com.obrafen.lohas.activity.pagermagazine.SingleMagazineDetailedPageActivity
import cn.com.obrafen.lohas.activity.pagerseason.LoHasSeasonDetailedActivity
import cn.com.obrafen.lohas.activity.pagerseason.LoHasSeasonDetailedFragment
import cn.com.obrafen.lohas.activity.pagerseason.LoHasSeasonDetailedListActivity
import cn.com.obrafen.lohas.activity.sns.FansListActivity
import cn.com.obrafen.lohas.activity.sns.FollowListActivity
import cn.com.obrafen.lohas.activity.sns.RecommListActivity
import cn.com.obrafen.lohas.activity.sns.SquareListActivity
import cn.com.obrafen.lohas.activity.video.LoHasBannerVedioActivity
import cn.com.obrafen.lohas.home.LohasDailyListActivity
import cn.com.obrafen.lohas.home.LohasMineActivity
import cn.com.obrafen.lohas.app.MyApplication
import cn.com.obrafen.lohas.business.BusinessController
import cn.com.obrafen.lohas.model.ArticleCommentItemModel
import cn.com.obrafen.lohas.model.FavoriteItemModel
import cn.com.obrafen.lohas.model.FeedItemCommentModel
import cn.com.obrafen.lohas.model.FeedItemModel
import cn.com.obrafen.lohas.model.LoHasBannerItemModel
import cn.com.obrafen.lohas.model.LoHasDailyItemModel
import cn.com.obrafen.lohas.model.LoHasSeasonItemModel
import cn.com.obrafen.lohas.model.UserInfoModel
import cn.com.obrafen.lohas.notify.NotifyCenterActivity
import cn.com.obrafen.lohas.notify.RecentlyZanListActivity
import cn.com.obrafen.lohas.utils.LoHasDbUtils
import cn.com.obrafen.lohas.utils.PerferenceUtils
import com.lidroid.xutils.DbUtils
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/**
 * Starts each older screen declared in the manifest with the extras its callers pass and sees
 * it open: created, resumed, not finishing, with views in its window.
 */
class OldActivitiesTest : AppTest() {

    /**
     * Passed only to NoteCommentListActivity; every field is set as a string, the counts included.
     */
    private val feed = FeedItemModel().apply {
        id = "1"; uid = "2"; username = "lohas"; dateline = "1700000000"; content = "{}"; likes = "0"; replies = "0"
    }
    /**
     * One item shared by the daily, season and banner video detail screens and by the favourite
     * test, so every host of this model receives the same values.
     */
    private val banner = LoHasBannerItemModel().apply { id = "1"; url = "1"; type = "video"; title = "banner"; content = "<p>banner</p>" }

    /**
     * Each pair is an activity class and an extension lambda that fills in the launch intent. This
     * is a function, so each call builds a fresh list.
     */
    private fun screens(): List<Pair<Class<out Activity>, Intent.() -> Unit>> = listOf(
        AboutActivity::class.java to {},
        AroundMapActivity::class.java to {},
        BrowseActivity::class.java to { putExtra("KEY_URL", "http://read.magazine.example/ybiqql.html") },
        FeedsActivity::class.java to {},
        GalleryUrlActivity::class.java to {
            // Position 1 is the second of the two URLs below, so the start index lies inside the
            // list.
            putExtra("pos", 1)
            // The image URLs are built from the test's server base URL rather than a fixed host.
            putStringArrayListExtra("urls", arrayListOf(server.baseUrl() + "media/page1.png", server.baseUrl() + "media/page2.png"))
        },
        HonoredActivity::class.java to { putExtra("KEY_URL", "http://www.magazine.example/index.php?a=android_honored") },
        MapActivity::class.java to { putExtra("addressName", "乐活咖啡馆") },
        PoiDetailActivity::class.java to { putExtra("company", "乐活咖啡馆"); putExtra("telephone", "021-00000001"); putExtra("addr", "上海市黄浦区黄河路21号") },
        SettingActivity::class.java to {},
        VideoHtml5ActivityV2::class.java to { putExtra("KEY_URL", "http://read.magazine.example/ybiqql.html") },
        VipMemberActivity::class.java to {},
        FillRegisterActivity::class.java to {
            putExtra("KEY_USER_REGISTER_TYPE", 1); putExtra("KEY_USER_PHONE", "13800000000")
            putExtra("KEY_USER_PHONE_CODE", "1234"); putExtra("KEY_USER_EMAIL", ""); putExtra("KEY_USER_PSW", "secret")
        },
        FindPwdActivity::class.java to {},
        LoginActivity::class.java to {},
        MineInfoEnterActivtiy::class.java to {},
        ModifyPassWordActivity::class.java to {},
        RegisterActivity::class.java to {},
        ThirdBindLoginActivity::class.java to { putExtra("KEY_OPEN_ID", "weibo-user"); putExtra("KEY_THRID_LOGIN_BING_STATE", "KEY_THRID_LOGIN_BING_NEW") },
        FavoriteDetailActivity::class.java to { putExtra("KEY_MINE_FAV_ITEM", "daily") },
        MineFavoritesActivity::class.java to {},
        ArticleCommentListActivity::class.java to {
            // The model goes in through putExtra, so its class must be Serializable or Parcelable
            // for this to compile.
            putExtra("ArticleCommentItemModel", ArticleCommentItemModel().apply { id = "1"; uid = "2"; dateline = "1700000000"; content = "note" })
            putExtra("LOHAS_TYPE_KEY", "daily"); putExtra("KEY_COMMENT_TYPE", "COMMENT_TYPE_ACTICLE")
        },
        ArticleNoteActivity::class.java to { putExtra("KEY_ACTICLE_ID", "1"); putExtra("LOHAS_TYPE_KEY", "daily") },
        MyHomePageActivity::class.java to { putExtra("KEY_USER_ID", "2") },
        NoteCommentListActivity::class.java to { putExtra("FeedItemModel", feed) },
        ReplyCommentActivity::class.java to { putExtra("FeedItemCommentModel", FeedItemCommentModel()) },
        SoundRecorderActivity::class.java to {},
        UserNoteActivity::class.java to { putExtra("KEY_USER_ID", "2") },
        WritreNoteActivity::class.java to {},
        LoHasDailyDetailedActivity::class.java to { putExtra("LoHasBannerItemModel", banner) },
        LoHasDailyDetailedListActivity::class.java to { putExtra("daily", "daily"); putExtra("LOHAS_DETAILED_PAGE_ID", "1") },
        LoHasMagazineDetailedActivity::class.java to { putExtra("LOHAS_DETAILED_PAGE_ID", "1"); putExtra("currentPosIndex", "1") },
        SingleMagazineDetailedPageActivity::class.java to { putExtra("currentPosIndex", "1"); putExtra("LOHAS_DETAILED_PAGE_ID", "1") },
        LoHasSeasonDetailedActivity::class.java to { putExtra("LoHasBannerItemModel", banner) },
        LoHasSeasonDetailedListActivity::class.java to { putExtra("LOHAS_DETAILED_PAGE_ID", "1"); putExtra("LOHAS_DETAILED_PAGE_INDEX", 0) },
        FansListActivity::class.java to { putExtra("KEY_USER_ID", "2") },
        FollowListActivity::class.java to { putExtra("KEY_USER_ID", "2") },
        RecommListActivity::class.java to { putExtra("KEY_USER_ID", "2") },
        SquareListActivity::class.java to {},
        LoHasBannerVedioActivity::class.java to { putExtra("LoHasBannerItemModel", banner) },
        LohasDailyListActivity::class.java to {},
        LohasMineActivity::class.java to {},
        NotifyCenterActivity::class.java to {},
        RecentlyZanListActivity::class.java to {},
    )

    /**
     * Fails with one entry per screen that did not open, each written as "ClassName: exception".
     */
    @Test
    fun eachOlderScreenOpensWithItsCallersExtras() {
        // Signed in, as the older LoginActivity leaves it: token, stored account, session user.
        val user = UserInfoModel().apply { id = "2"; uid = "2"; username = "lohas"; roleid = "1"; vipid = "0" }
        PerferenceUtils.getInstance().saveStringValue("TOKEN", "token")
        DbUtils.create(MyApplication.mContext).saveOrUpdate(user)
        BusinessController.setUserAcountInfo(user)
        storeListItems()
        // mapNotNull keeps only the failure strings, because a screen that opens yields null.
        val failed = screens().mapNotNull { (cls, extras) ->
            try {
                // setup() drives create, start, post-create, resume and visible in turn. The
                // intent starts as ACTION_MAIN and the pair's lambda adds the extras.
                val controller = Robolectric.buildActivity(cls, Intent(Intent.ACTION_MAIN).apply(extras)).setup()
                // Runs the tasks posted to the main looper during setup, so deferred work has run
                // before the checks.
                shadowOf(Looper.getMainLooper()).idle()
                val activity = controller.get()
                val content = activity.findViewById<ViewGroup>(android.R.id.content)
                // A screen that finished itself while starting, or left android.R.id.content
                // empty, counts as not open. check throws IllegalStateException with that message,
                // and the catch records it.
                check(!activity.isFinishing && content.childCount > 0) { "not open" }
                // Takes the screen through the rest of its lifecycle before the next one is built.
                controller.pause().stop().destroy()
                null
            } catch (e: Throwable) {
                // Catching Throwable also records errors such as class initialisation failures, so
                // the loop goes on to the next screen. The stack trace is printed for diagnosis.
                e.printStackTrace()
                "${cls.simpleName}: $e"
            }
        }
        // Comparing against an empty list puts every failed screen's name and exception into one
        // failure message.
        assertEquals("screens that did not open", emptyList<String>(), failed)
    }

    /** The daily and season pagers page through the items their list screens stored before. */
    private fun storeListItems() {
        // Id "1" matches the LOHAS_DETAILED_PAGE_ID that the pager screens receive in screens().
        LoHasDbUtils.getInstance().saveOrUpdateAll(listOf(LoHasDailyItemModel().apply { id = "1"; title = "daily"; dateline = "1700000000" }))
        LoHasDbUtils.getInstance().saveOrUpdateAll(listOf(LoHasSeasonItemModel().apply { id = "1"; title = "season"; dateline = "1700000000" }))
    }

    /**
     * After recreation each host must have exactly one child under android.R.id.content. More than
     * one child would mean its content was added twice.
     */
    @Test
    fun detailScreensShowOneFragmentAfterBeingRecreated() {
        storeListItems()
        // Only these five pairs are taken from screens(), so they keep the same extras as in the
        // first test.
        val hosts = listOf(LoHasDailyDetailedActivity::class.java, LoHasSeasonDetailedActivity::class.java, LoHasBannerVedioActivity::class.java,
            LoHasDailyDetailedListActivity::class.java, LoHasSeasonDetailedListActivity::class.java)
        for ((cls, extras) in screens().filter { it.first in hosts }) {
            // recreate() runs after setup(), so each activity is first fully resumed, then
            // destroyed and rebuilt from its saved instance state.
            val controller = Robolectric.buildActivity(cls, Intent(Intent.ACTION_MAIN).apply(extras)).setup().recreate()
            shadowOf(Looper.getMainLooper()).idle()
            // The assertion message names the class, so a failure shows which host had a different
            // count.
            assertEquals(cls.simpleName, 1, controller.get().findViewById<ViewGroup>(android.R.id.content).childCount)
        }
    }

    /**
     * Only the token is stored here; this test sets no session user.
     */
    @Test
    fun seasonFavoriteThatFailsAfterTheScreenClosedShowsItsMessage() {
        PerferenceUtils.getInstance().saveStringValue("TOKEN", "token")
        val controller = Robolectric.buildActivity(LoHasSeasonDetailedActivity::class.java, Intent(Intent.ACTION_MAIN).putExtra("LoHasBannerItemModel", banner)).setup()
        // single() throws unless exactly one fragment is attached, which also checks that the host
        // added just one.
        val fragment = controller.get().supportFragmentManager.fragments.single() as LoHasSeasonDetailedFragment
        // Passes a null motion event. The popup read on the next line is expected to be showing
        // after this tap.
        fragment.onSingleTapUp(null)
        // latestPopupWindow is the most recent popup shown under this application; clicking fav_tv
        // starts the favourite action.
        shadowOf(controller.get().application).latestPopupWindow.contentView.findViewById<View>(R.id.fav_tv).performClick()
        // The screen is destroyed before the requests complete, so both failure messages arrive
        // after it has closed.
        controller.pause().stop().destroy()
        // The older code's own server can't be reached: the page and the favourite requests both fail.
        waitUntil("both failure messages") { ShadowToast.shownToastCount() == 2 }
        // The latest of the two toasts must carry exactly this text.
        assertEquals("拉取数据失败", ShadowToast.getTextOfLatestToast())
    }
}
