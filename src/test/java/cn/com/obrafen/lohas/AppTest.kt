package cn.com.obrafen.lohas

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.os.Looper
import android.view.View
import cn.com.obrafen.lohas.net.applyServerSetting
import cn.com.obrafen.lohas.stubs.ShadowMMKV
import com.luck.picture.lib.config.SelectorProviders
import com.luck.picture.lib.entity.LocalMedia
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import stubserver.StubServer
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import java.nio.file.Files
import java.nio.file.Paths
import java.time.Duration

/**
 * Runs the app in Robolectric against a fresh stub server, as the app's setting points it there.
 * Helpers: wait for the main looper and the network, take a screen as PNG, follow started activities,
 * hand picked files back as PictureSelector does.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
abstract class AppTest {
    lateinit var server: StubServer

    @Before
    fun startServer() {
        ShadowMMKV.reset()
        val setting = Files.createTempFile("lohas-server", ".properties")
        server = StubServer.start(0, Paths.get("stubs/server/data.json"), setting)
        System.setProperty("lohas.server", setting.toString())
        applyServerSetting()
    }

    @After
    fun stopServer() = server.stop()

    /** Restarts the stub server on a copy of its data, changed by [edit]. */
    fun restartServer(edit: (JSONObject) -> Unit) {
        server.stop()
        val data = JSONObject(File("stubs/server/data.json").readText()).also(edit)
        val file = Files.createTempFile("lohas-data", ".json").apply { toFile().writeText(data.toString()) }
        server = StubServer.start(0, file, Paths.get(System.getProperty("lohas.server")))
        applyServerSetting()
    }

    /** A form POST to the stub server, for a test's fixtures (the jobs themselves run through the app). */
    fun send(route: String, vararg fields: Pair<String, String>): String {
        val c = URL(server.baseUrl() + route).openConnection() as HttpURLConnection
        c.doOutput = true
        c.outputStream.use { out ->
            out.write(fields.joinToString("&") { (k, v) -> k + "=" + URLEncoder.encode(v, "UTF-8") }.toByteArray())
        }
        return c.inputStream.bufferedReader().readText()
    }

    fun post(route: String, vararg fields: Pair<String, String>) = JSONObject(send(route, *fields))

    /** Lets the main looper run (its clock moves on too) until the condition holds. */
    fun waitUntil(what: String = "condition", timeoutMs: Long = 15000, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(10)
        }
    }

    /** The activity the given one started last, created and shown. */
    inline fun <reified T : Activity> next(from: Activity): T {
        val intent: Intent = shadowOf(from).nextStartedActivity ?: error("nothing started from $from")
        check(intent.component?.className == T::class.java.name) { "started ${intent.component}" }
        return Robolectric.buildActivity(T::class.java, intent).setup().get()
    }

    /** What PictureSelector does with what was taken or picked: pictures through the app's compress engine, then the app's own result callback. */
    fun pictureSelectorReturns(context: Context, vararg files: File) {
        val config = SelectorProviders.getInstance().selectorConfig
        val media = files.map { file ->
            LocalMedia.generateLocalMedia(context, file.path).apply {
                if (file.name.endsWith(".png")) config.compressFileEngine.onStartCompress(context, arrayListOf(Uri.fromFile(file))) { source, compressed ->
                    assertEquals(file.path, source)
                    assertTrue(File(compressed).length() > 0)
                    isCompressed = true
                    compressPath = compressed
                }
            }
        }
        config.onResultCallListener.onResult(ArrayList(media))
    }

    /** Saves what the view shows as target/screens/<name>.png (the start command's pictures). */
    fun shot(view: View, name: String) {
        val w = view.resources.displayMetrics.widthPixels
        val h = view.resources.displayMetrics.heightPixels
        view.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY))
        view.layout(0, 0, w, h)
        val bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        val dir = File(System.getProperty("screens.dir", "target/screens")).apply { mkdirs() }
        File(dir, "$name.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
