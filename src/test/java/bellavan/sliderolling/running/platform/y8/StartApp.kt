/*
 * Drives the app under Robolectric from its launch intent through every activity it starts until
 * MainActivity is in front, with the Retrofit base URL pointed at a catalog server started on a
 * local port. Each pass advances the main looper, takes the next started-activity intent from the
 * shadow application, builds that class by reflection and captures it with show. After a settle
 * period the home screen is captured once more and the server is stopped.
 */
package bellavan.sliderolling.running.platform.y8

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import bellavan.sliderolling.running.platform.y8.main.MainActivity
import bellavan.sliderolling.running.platform.y8.splash.SplashActivity
import catalog.CatalogStubServer
import com.adobe.external.network.RetrofitClient
import com.adobe.external.share.AppPreGameBox
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.io.FileOutputStream
import java.time.Duration

/**
 * The start command (see README): runs the app under Robolectric, its host here, from the
 * launcher activity until the home screen is in front, against the catalog stand-in on 127.0.0.1.
 * Each activity that comes to the front is printed and saved as target/screens/<n>-<name>.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    /**
     * Numbers the captures in the order the screens appeared; it is incremented before use, so the
     * first file is 1-<simple name>.png.
     */
    private var shots = 0

    @Test
    fun start() {
        // Port 0 lets the server pick any free port, and baseUrl carries the chosen one; the
        // property is set before the splash is built.
        val server = CatalogStubServer.start(0)
        System.setProperty(RetrofitClient.BASE_URL_PROPERTY, server.baseUrl)
        // A returning user: the policy was accepted on an earlier launch.
        AppPreGameBox.getInstance().isFirstTimeLaunch = false
        val app = RuntimeEnvironment.getApplication()
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        var front: Activity = Robolectric.buildActivity(SplashActivity::class.java, launch).setup().get()
        show(front)
        // Ten minutes of wall time; if MainActivity never comes to front, the loop still ends and
        // the last activity is captured again below.
        val deadline = System.currentTimeMillis() + 10 * 60 * 1000
        while (front !is MainActivity && System.currentTimeMillis() < deadline) {
            // Each pass moves the looper clock 100 ms, running timers due by then, and the short
            // real sleep gives background threads time to post their results.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
            // nextStartedActivity removes the intent it returns, so each started activity is built
            // only once; with none pending the loop goes round again.
            val next: Intent = shadowOf(app).nextStartedActivity ?: continue
            @Suppress("UNCHECKED_CAST")
            val type = Class.forName(next.component!!.className) as Class<Activity>
            // Earlier activities are left as they are; only the newest one is tracked as the
            // front.
            front = Robolectric.buildActivity(type, next).setup().get()
            show(front)
        }
        // Lets the home screen fill its lists before its picture is taken.
        repeat(50) {
            // 50 passes of 100 ms give the home screen 5 s of looper time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        }
        show(front)
        server.stop()
    }

    private fun show(activity: Activity) {
        // Runs pending layout and posted work so the decor view has its final size before it is
        // drawn.
        shadowOf(Looper.getMainLooper()).idle()
        val name = activity.javaClass.name
        println(name)
        val root = activity.window.decorView
        // createBitmap rejects a zero width or height, which a view not yet laid out would have,
        // so each side is at least 1 pixel.
        val bitmap = Bitmap.createBitmap(maxOf(root.width, 1), maxOf(root.height, 1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val dir = File("target/screens").apply { mkdirs() }
        FileOutputStream(File(dir, "${++shots}-${activity.javaClass.simpleName}.png")).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
