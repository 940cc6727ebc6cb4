/*
 * Drives the player screens at a landscape size of 640 by 360 dp. play() goes through the loading
 * screen, launches the Intent that screen starts and waits until layout has sized the root and
 * added the overlays; the extension properties then pick the joystick, buttons, bars and home
 * image out of rootView's direct children by type. Touches on the controls are checked through the
 * key events a listener on the game surface records, game messages are sent through
 * EventDispatcher, and ads, the stop timer and the settings popup are checked through the Intents
 * started next.
 */
package com.adobe.external.ui.flashplayer

import android.content.Intent
import android.os.Looper
import android.view.Gravity
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.ToggleButton
import com.adobe.external.App
import com.adobe.external.R
import com.adobe.external.model.ProductGame
import com.adobe.external.model.ProductType
import com.adobe.external.share.AppPreGameBox
import com.adobe.external.ui.Admob.ShowAdmobInter
import com.adobe.external.ui.loading.LoadingGameActivityBase
import com.adobe.external.ui.loading.LoadingGameActivityLandscape
import com.adobe.external.utils.UIUtils
import com.dmobin.flash.android.event.DmobinEvent.EventDispatcher
import io.github.controlwear.virtual.joystick.android.JoystickView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import testsupport.AppTest
import java.time.Duration

/**
 * Width 640 and height 360 make the screen landscape, so the height is the shorter side that
 * control sizes are taken from.
 */
@Config(qualifiers = "w640dp-h360dp")
class FlashPlayerTest : AppTest() {

    /** Loads catalog game [id] as the home screen does, then starts the player with the Intent the loading screen built. */
    private fun play(id: Int): ActivityController<FlashPlayerActivityBase> {
        launch<LoadingGameActivityBase>(
            Intent(app, LoadingGameActivityLandscape::class.java)
                .putExtra(LoadingGameActivityBase.GAME_KEY, ProductGame().apply { this.id = id })
                .putExtra(LoadingGameActivityBase.TYPE_KEY, ProductType.ONLINE)
        )
        // waitForStarted returns the Intent the loading screen starts once the game is ready, so
        // the player gets the same game data it would get in the app.
        val player = launch<FlashPlayerActivityBase>(waitForStarted())
        val root = player.get().rootView!!
        // Control sizes are percentages of the root's size, so they only hold after layout; more
        // than one child means the overlays were added beside the surface.
        waitFor { root.width > 0 && root.height > 0 && root.childCount > 1 }
        return player
    }

    private val FlashPlayerActivityBase.views get() = rootView!!.let { root -> (0 until root.childCount).map { root.getChildAt(it) } }
    /**
     * ToggleButton is itself a Button, so it is excluded to leave only the key buttons.
     */
    private val FlashPlayerActivityBase.buttons get() = views.filter { it is Button && it !is ToggleButton }.map { it as Button }
    private val FlashPlayerActivityBase.controls get() = views.filter { it is JoystickView || it is Button && it !is ToggleButton }
    private val FlashPlayerActivityBase.joystick get() = views.filterIsInstance<JoystickView>().single()
    /**
     * The side bars are ImageViews without click listeners, so only the home image matches; null
     * when there is none.
     */
    private val FlashPlayerActivityBase.homeButton get() = views.singleOrNull { it is ImageView && it.hasOnClickListeners() }

    /** Key events that reach the game surface (the runtime's view inside the content view), as "down 62" / "up 62". */
    private fun keysReachingTheGame(player: FlashPlayerActivityBase): List<String> {
        // The list is returned empty and fills as later touches send keys to the surface.
        val keys = ArrayList<String>()
        val surface = player.rootView!!.getChildAt(0)
        // The surface must hold focus for dispatched key events to reach its listener; returning
        // true consumes each one.
        surface.isFocusableInTouchMode = true
        surface.requestFocus()
        surface.setOnKeyListener { _, code, event ->
            keys.add((if (event.action == KeyEvent.ACTION_DOWN) "down " else "up ") + code); true
        }
        return keys
    }

    /**
     * Drawables loaded from one resource share a constant state, which tells which image a control
     * shows.
     */
    private fun View.shows(drawable: Int) = background.constantState == app.getDrawable(drawable)!!.constantState

    /**
     * Each action becomes a MotionEvent at (x, y), by default the view's centre.
     */
    private fun View.touch(vararg actions: Int, x: Float = width / 2f, y: Float = height / 2f) =
        actions.forEach { dispatchTouchEvent(MotionEvent.obtain(0, 0, it, x, y, 0)) }

    @Test
    fun keyboardInfoBuildsAJoystickAndButtonsWhoseTouchesReachTheGameAsKeys() {
        val player = play(3).get()
        val side = minOf(player.rootView!!.width, player.rootView!!.height)

        // "83,5,0,0,5,30,30,1,0,19": bottom-left with 5% margins, 30% of the shorter side, a joystick on the arrow keys.
        val joystick = player.joystick
        val place = joystick.layoutParams as FrameLayout.LayoutParams
        // For a shorter side of 360 px, the joystick is 360 * 30 / 100 = 108 px wide with margins
        // of 18 px; integer division rounds down.
        assertEquals(listOf(Gravity.BOTTOM or Gravity.LEFT, side * 30 / 100, side * 5 / 100, side * 5 / 100),
            listOf(place.gravity, place.width, place.leftMargin, place.bottomMargin))
        // "62/66" starts on the space key, drawn as the space button; key 0 is the swap button.
        val (jump, swap) = player.buttons
        assertTrue(jump.shows(R.drawable.ic_btn_space) && swap.shows(R.drawable.ic_btn_swap_06))
        assertTrue(player.controls.all { it.visibility == View.INVISIBLE })

        // Only keys sent after this point are recorded.
        val keys = keysReachingTheGame(player)
        jump.touch(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)
        // Pressing at the top edge of the stick sends key 19; moving to the right edge releases 19
        // before pressing 22, and lifting the finger releases 22.
        joystick.touch(MotionEvent.ACTION_DOWN, x = joystick.width / 2f, y = 0f)
        joystick.touch(MotionEvent.ACTION_MOVE, x = joystick.width.toFloat(), y = joystick.height / 2f)
        joystick.touch(MotionEvent.ACTION_UP)
        // Key 0 stands for no key.
        assertEquals(listOf("down 62", "up 62", "down 19", "up 19", "down 22", "up 22"), keys.filter { it.split(" ")[1] != "0" })
    }

    @Test
    fun swapRelabelsTheButtonsAndTheToggleShowsAndHidesEveryControl() {
        val player = play(3).get()
        val (jump, swap) = player.buttons
        // Controls start invisible; one click on the toggle shows them all.
        player.toggleControlView!!.performClick()
        assertTrue(player.controls.all { it.visibility == View.VISIBLE })

        val keys = keysReachingTheGame(player)
        // Swap moves the jump button to its second key, 66, labelled Fire with the button1 image;
        // a second swap brings back the space image.
        swap.touch(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)
        assertEquals("Fire", jump.text.toString())
        assertTrue(jump.shows(R.drawable.ic_btn_button1))
        jump.touch(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)
        assertEquals(listOf("down 66", "up 66"), keys.takeLast(2))
        swap.touch(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)
        assertTrue(jump.shows(R.drawable.ic_btn_space))

        player.toggleControlView!!.performClick()
        assertTrue(player.controls.all { it.visibility == View.INVISIBLE })
    }

    @Test
    fun gameEventsShowAndHideTheControls() {
        val player = play(3).get()
        // The event also sets the toggle's checked state, keeping it in step with the controls'
        // visibility.
        EventDispatcher.dispatch("Show_Control")
        assertTrue(player.toggleControlView!!.isChecked)
        assertTrue(player.controls.all { it.visibility == View.VISIBLE })
        EventDispatcher.dispatch("Hide_Control")
        assertFalse(player.toggleControlView!!.isChecked)
        assertTrue(player.controls.all { it.visibility == View.INVISIBLE })
    }

    @Test
    fun controlEventsOfAGameWithoutControlsChangeNothing() {
        // Game 1 has no keyboard info and so no toggle; the control events must neither throw nor
        // close the screen.
        val player = play(1).get()
        EventDispatcher.dispatch("Show_Control")
        EventDispatcher.dispatch("Hide_Control")
        assertNull(player.toggleControlView)
        assertFalse(player.isFinishing)
    }

    @Test
    fun easingTheStickBelowTheThresholdReleasesItsKey() {
        val player = play(3).get()
        val joystick = player.joystick
        val keys = keysReachingTheGame(player)
        joystick.touch(MotionEvent.ACTION_DOWN, x = joystick.width / 2f, y = 0f)
        // A fifth of the radius above the centre: strength 20, under the threshold of 50.
        joystick.touch(MotionEvent.ACTION_MOVE, x = joystick.width / 2f, y = joystick.height * 0.4f)
        // No ACTION_UP was sent: the move alone released key 19.
        assertEquals(listOf("down 19", "up 19"), keys.filter { it.split(" ")[1] != "0" })
    }

    @Test
    @Config(qualifiers = "+xhdpi")
    fun swapFromDownToUpDrawsTheArrowUprightAndLabelsArePixelSized() {
        // Started straight from a built game, skipping the loading screen; two ten-field groups
        // joined by "_" give an arrow button on keys 20/19 and a swap button.
        val game = ProductGame().apply { keyboardInfo = "85,0,0,5,5,15,15,0,Down/Up,20/19_85,0,0,22,5,12,12,0,Swap,0" }
        val player = launch<FlashPlayerActivityBase>(
            Intent(app, FlashPlayerActivityLandscape::class.java).putExtra(LoadingGameActivityBase.GAME_KEY, game)
        ).get()
        // Buttons appear only after layout, so the test waits for both.
        waitFor { player.buttons.size == 2 }
        val (arrow, swap) = player.buttons
        // Key 20 is the D-pad down code and 19 is up, so the one arrow image is turned 180 degrees
        // for down and drawn upright after swapping.
        assertEquals(180f, arrow.rotation)
        swap.touch(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)
        assertEquals(0f, arrow.rotation)

        // A sixth of the control's share of the shorter side, in pixels whatever the density.
        val side = minOf(player.rootView!!.width, player.rootView!!.height)
        // The label size is 15 / 6 = 2.5 percent of the shorter side, converted to pixels, so it
        // stays a share of the screen at xhdpi.
        assertEquals(UIUtils.percent2px(side, 15 / 6f).toFloat(), arrow.textSize)
    }

    @Test
    fun reviewGameWithoutKeyboardInfoShowsOnlyTheSideBars() {
        // Game 1 has an 800 x 600 stage and no keyboard_info; App.isReview is true.
        val player = play(1).get()
        val root = player.rootView!!
        val bars = player.views.filterIsInstance<ImageView>()
        assertEquals(2, bars.size)
        // If the root measured 640 by 360, the 800 by 600 stage scaled to 360 high would be 480
        // wide, leaving bars of (640 - 480) / 2 = 80 each.
        assertTrue(bars.all { it.layoutParams.width == (root.width - 800 * root.height / 600) / 2 })
        assertEquals(
            setOf(Gravity.LEFT, Gravity.RIGHT),
            bars.map { (it.layoutParams as FrameLayout.LayoutParams).gravity and Gravity.HORIZONTAL_GRAVITY_MASK }.toSet()
        )
        assertNull(player.homeButton)
        assertNull(player.toggleControlView)
        // The surface plus the two bars, and nothing else.
        assertEquals(3, root.childCount)
    }

    @Test
    fun showInterOpensTheInterstitialOncePerResumeWhenTheIntervalHasPassed() {
        // The flag is static, so it is set to false first and no earlier test can leave it set.
        ShowAdmobInter.active = false
        val preferences = AppPreGameBox.getInstance()
        preferences.removeAd = false
        preferences.putLong("KEY_INTERVAL_INTER", 60)
        preferences.lastTimeShowInterAd = System.currentTimeMillis() / 1000 - 30
        val player = play(1)

        EventDispatcher.dispatch("Show_Inter")
        // 30 s into the 60 s interval nothing starts; at 60 s the ad screen starts; a third event
        // right after starts nothing although the interval still reads as passed, so there is one
        // show per resume.
        assertNull(nextStarted())
        preferences.lastTimeShowInterAd = System.currentTimeMillis() / 1000 - 60
        EventDispatcher.dispatch("Show_Inter")
        assertEquals(ShowAdmobInter::class.java.name, nextStarted()!!.component!!.className)
        EventDispatcher.dispatch("Show_Inter")
        assertNull(nextStarted())

        // Pausing and resuming allows one more show; with removeAd true nothing starts, and
        // turning it back off lets the ad screen start.
        player.pause().resume()
        preferences.removeAd = true
        EventDispatcher.dispatch("Show_Inter")
        assertNull(nextStarted())
        preferences.removeAd = false
        EventDispatcher.dispatch("Show_Inter")
        assertEquals(ShowAdmobInter::class.java.name, nextStarted()!!.component!!.className)
    }

    @Test
    fun stoppedPlayerClosesAfterTimeStopGameUnlessResumedFirst() {
        // Stopped for 3 s the player stays and stopped for 6 s it closes, so 5000 acts as a 5 s
        // limit.
        AppPreGameBox.getInstance().timeStopGame = 5000
        val player = play(1)
        val looper = shadowOf(Looper.getMainLooper())

        player.pause().stop()
        looper.idleFor(Duration.ofSeconds(3))
        // Restarting after 3 s and then waiting 10 s more shows the pending close was cancelled,
        // not just delayed.
        player.restart().resume()
        looper.idleFor(Duration.ofSeconds(10))
        assertFalse(player.get().isFinishing)

        player.pause().stop()
        looper.idleFor(Duration.ofSeconds(6))
        // Stopped again, 6 s passes the 5 s limit and the player finishes.
        assertTrue(player.get().isFinishing)
    }

    @Test
    fun settingsRenderModeWritesItsDescriptorAndRestartReopensTheGameLandscape() {
        // With review off the home button exists; in review mode it is absent.
        App.isReview = false
        val player = play(3).get()
        player.homeButton!!.performClick()
        val popup = shadowOf(app).latestPopupWindow.contentView
        val restart = popup.findViewById<View>(R.id.btRestart)
        // Each render mode choice rewrites this descriptor from the bundled application_<mode>.xml
        // asset.
        val descriptor = UIUtils.getDstFileXML(app)
        fun asset(mode: String) = app.assets.open("META-INF/AIR/application_$mode.xml").readBytes()
        // Restart starts hidden, shows after picking CPU (renderMode 2) and hides again on Auto.
        assertEquals(View.GONE, restart.visibility)

        popup.findViewById<RadioButton>(R.id.btCPU).performClick()
        waitFor { descriptor.exists() && descriptor.readBytes().contentEquals(asset("cpu")) }
        assertEquals(2, AppPreGameBox.getInstance().renderMode)
        assertEquals(View.VISIBLE, restart.visibility)
        popup.findViewById<RadioButton>(R.id.btAuto).performClick()
        waitFor { descriptor.exists() && descriptor.readBytes().contentEquals(asset("auto")) }
        assertEquals(View.GONE, restart.visibility)

        popup.findViewById<RadioButton>(R.id.btCPU).performClick()
        // Restart goes through RestartFlashPlayerActivity, which reopens the landscape player with
        // the same game 3 and IS_REVIEW false.
        restart.performClick()
        val relaunch = nextStarted()!!
        assertEquals(RestartFlashPlayerActivity::class.java.name, relaunch.component!!.className)
        launch<RestartFlashPlayerActivity>(relaunch)
        val again = nextStarted()!!
        assertEquals(FlashPlayerActivityLandscape::class.java.name, again.component!!.className)
        assertEquals(3, (again.getSerializableExtra(LoadingGameActivityBase.GAME_KEY) as ProductGame).id)
        assertFalse(again.getBooleanExtra(LoadingGameActivityBase.IS_REVIEW, true))
    }

    @Test
    fun settingsCloseKeepsTheGameAndHomeClosesThePlayer() {
        App.isReview = false
        val player = play(3).get()
        player.homeButton!!.performClick()
        // Close hides the popup and keeps the game running; Home in the popup finishes the player.
        shadowOf(app).latestPopupWindow.contentView.findViewById<View>(R.id.btClose).performClick()
        assertFalse(shadowOf(app).latestPopupWindow.isShowing)
        assertFalse(player.isFinishing)

        player.homeButton!!.performClick()
        shadowOf(app).latestPopupWindow.contentView.findViewById<View>(R.id.btHome).performClick()
        assertTrue(player.isFinishing)
    }
}
