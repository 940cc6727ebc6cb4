/*
 * Runs a Flash game in an activity and lays touch controls over it that turn touches into key
 * events. onCreate reads the game and review flag from the intent, then waits for layout and calls
 * createBound, createButton and updateButtons in that order, because every size comes from
 * rootView's measured width and height. Control specs from the game's keyboardInfo become Buttons
 * and JoystickViews whose touches are sent as KeyEvents through rootView, and keyIndex picks which
 * "/"-separated alternative each control uses. A home button opens a popup that changes the render
 * mode kept in AppPreGameBox and can relaunch the game in a new activity. onResume creates a fresh
 * presenter, onStop starts a timer that finishes the activity unless it is resumed first, and
 * onDestroy kills the process.
 */
package com.adobe.external.ui.flashplayer

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Process
import android.util.TypedValue
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.ToggleButton
import androidx.core.content.ContextCompat
import com.adobe.external.App
import com.adobe.external.R
import com.adobe.external.model.ProductGame
import com.adobe.external.share.AppPreGameBox
import com.adobe.external.ui.Admob.ShowAdmobInter
import com.adobe.external.ui.loading.LoadingGameActivityBase
import com.adobe.external.utils.UIUtils
import com.adobe.external.utils.swf.SWFHeader
import com.adobe.flashplayer.AppEntry
import com.dmobin.flash.android.event.DmobinEvent
import io.github.controlwear.virtual.joystick.android.JoystickView

open class FlashPlayerActivityBase : AppEntry(), FlashPlayerView {

    companion object {
        /**
         * Intent extra key under which the Restart button hands the current game to
         * RestartFlashPlayerActivity.
         */
        const val GAME_IN_FLASH_PLAYER = "GAME_IN_FLASH_PLAYER"
    }

    /**
     * Set when a "Show_Inter" event launches the ad activity and cleared in onResume, so at most
     * one ad is launched per stay in the foreground.
     */
    var showInter = false
    /**
     * True from onResume until onStop; the timer started in onStop checks it on each tick and
     * cancels itself once it is true again.
     */
    var stop = false
    /**
     * Selects alternative 0 or 1 of every control's keys and labels; only the swap button (key 0)
     * flips it.
     */
    var keyIndex = 0

    /**
     * While true no home button is added; read from the intent with a default of true and passed
     * on when restarting.
     */
    var isReview = true

    var game: ProductGame? = null
    /**
     * Created anew in each onResume, so it is still null, and the updateRenderMode call at the top
     * of onCreate does nothing, on a first create.
     */
    private var presenter: FlashPlayerPresenter? = null

    var rootView: FrameLayout? = null
    var toggleControlView: ToggleButton? = null

    /**
     * buttonView, texts and keys are parallel lists: index n of each belongs to the same button,
     * and updateButtons relies on their equal lengths.
     */
    private val buttonView = ArrayList<Button>()
    private val texts = ArrayList<String>()
    private val keys = ArrayList<String>()

    /**
     * Parallel to joystickViews: the key string at index n drives the joystick at index n.
     */
    private val keysJoystickView = ArrayList<String>()
    private val joystickViews = ArrayList<JoystickView>()

    /**
     * Every button and joystick made by createButton(key), shown or hidden together by the toggle.
     */
    var controlView = ArrayList<View>()

    private var keyInfos: List<String> = ArrayList()

    /**
     * Render mode captured when the activity is created; the Restart button appears only while the
     * stored mode differs from it.
     */
    private var preRenderMode = AppPreGameBox.instance.renderMode

    @SuppressLint("RtlHardcoded")
    private fun createBound() {
        val dstFile = UIUtils.getDstFile(this)
        val swfHeader = SWFHeader(dstFile)
        // A zero height would divide by zero below, so no bars are drawn then.
        if (swfHeader.height == 0) return

        val w = getWidthOrHeight(0)
        val h = getWidthOrHeight(1)

        // Black bars fill the space left beside the game's aspect ratio
        val realWidthView = w - swfHeader.width * h / swfHeader.height
        val boundRight = ImageView(this)
        val lParamsRight = FrameLayout.LayoutParams(realWidthView / 2, ViewGroup.LayoutParams.MATCH_PARENT)
        lParamsRight.gravity = Gravity.RIGHT or Gravity.CENTER_VERTICAL
        boundRight.layoutParams = lParamsRight
        boundRight.setBackgroundColor(Color.rgb(0, 0, 0))

        val boundLeft = ImageView(this)
        val lParamsLeft = FrameLayout.LayoutParams(realWidthView / 2, ViewGroup.LayoutParams.MATCH_PARENT)
        lParamsLeft.gravity = Gravity.LEFT or Gravity.CENTER_VERTICAL
        boundLeft.layoutParams = lParamsLeft
        boundLeft.setBackgroundColor(Color.rgb(0, 0, 0))

        rootView!!.addView(boundRight)
        rootView!!.addView(boundLeft)
    }

    private fun createButton() {
        // Every size and margin is a percentage of the shorter root side via percent2px, so
        // controls scale the same in either orientation.
        var shortSide = rootView!!.height
        if (rootView!!.height > rootView!!.width) shortSide = rootView!!.width
        if (!isReview) {
            val homeButton = ImageView(this)
            val bParams: FrameLayout.LayoutParams = FrameLayout.LayoutParams(
                    UIUtils.percent2px(shortSide, 10f), UIUtils.percent2px(shortSide, 10f)
            )
            bParams.setMargins(
                    UIUtils.percent2px(shortSide, 3f),
                    UIUtils.percent2px(shortSide, 3f),
                    UIUtils.percent2px(shortSide, 3f),
                    UIUtils.percent2px(shortSide, 3f)
            )
            homeButton.layoutParams = bParams
            homeButton.adjustViewBounds = true
            homeButton.elevation = 5f
            homeButton.translationZ = 5f

            homeButton.setImageResource(R.drawable.ic_btn_home2)

            homeButton.setOnClickListener {
                showCloseDialog()
            }

            // Gravity is set on the same LayoutParams object already assigned to the button, so it
            // still applies when the view is added below.
            bParams.gravity = Gravity.START or Gravity.TOP

            rootView!!.addView(homeButton)
        }

        // With blank keyboardInfo no controls and no toggle are created, and updateButtons then
        // finds empty lists.
        if (game!!.keyboardInfo.isBlank()) return
        keyInfos = game!!.keyboardInfo.split("_")

        if (keyInfos.isEmpty()) return
        for (key in keyInfos) {
            createButton(key)
        }
        // The toggle sits top-right, opposite the home button, and starts unchecked to match the
        // controls, which createButton adds as INVISIBLE.
        toggleControlView = ToggleButton(this)
        val bParams: FrameLayout.LayoutParams = FrameLayout.LayoutParams(
                UIUtils.percent2px(shortSide, 10f), UIUtils.percent2px(shortSide, 10f)
        )
        bParams.setMargins(
                UIUtils.percent2px(shortSide, 3f),
                UIUtils.percent2px(shortSide, 3f),
                UIUtils.percent2px(shortSide, 3f),
                UIUtils.percent2px(shortSide, 3f)
        )
        bParams.gravity = Gravity.END or Gravity.TOP
        toggleControlView!!.layoutParams = bParams
        toggleControlView!!.gravity = Gravity.CENTER
        toggleControlView!!.textOn = ""
        toggleControlView!!.textOff = ""
        toggleControlView!!.setBackgroundResource(R.drawable.ic_toggle)
        toggleControlView!!.isChecked = false
        // Also driven by the "Show_Control" and "Hide_Control" events, which set isChecked and so
        // fire this listener.
        toggleControlView!!.setOnCheckedChangeListener { _, isChecked ->
            for (control in controlView) {
                control.visibility = if (isChecked) View.VISIBLE else View.INVISIBLE
            }
        }
        rootView!!.addView(toggleControlView)
    }

    /**
     * width is set to the larger root side and height to the smaller; with orientation true i 0
     * returns the smaller side, otherwise the larger. Example: root 1920x1080 and orientation
     * false gives 1920 for i 0 and 1080 for i 1; orientation true swaps them. A null game or
     * orientation throws NullPointerException.
     */
    private fun getWidthOrHeight(i: Int): Int {
        var width: Int = rootView!!.width
        var height: Int = rootView!!.width
        if (rootView!!.width < rootView!!.height) {
            width = rootView!!.height
        } else {
            height = rootView!!.height
        }
        game?.orientation?.let {
            return when {
                it -> {
                    if (i == 0) height else width
                }
                else -> {
                    if (i != 0) height else width
                }
            }
        } ?: throw NullPointerException()
    }

    @SuppressLint("InflateParams")
    private fun showCloseDialog() {
        val popUpSetting =
                (getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater).inflate(
                        R.layout.fragment_exit_game,
                        null
                )
        val popupWindow = PopupWindow(
                popUpSetting,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT,
                true
        )
        popupWindow.showAtLocation(rootView, Gravity.CENTER, 0, 0)

        // The radio buttons mirror the stored mode: 2 is CPU, 1 is GPU, 0 is Auto.
        val cpuView = popUpSetting.findViewById<RadioButton>(R.id.btCPU)
        cpuView.isChecked = AppPreGameBox.instance.renderMode == 2
        val gpuView = popUpSetting.findViewById<RadioButton>(R.id.btGPU)
        gpuView.isChecked = AppPreGameBox.instance.renderMode == 1
        val autoView = popUpSetting.findViewById<RadioButton>(R.id.btAuto)
        autoView.isChecked = AppPreGameBox.instance.renderMode == 0

        popUpSetting.findViewById<Button>(R.id.btHome).setOnClickListener {
            popupWindow.dismiss()
            // Returns RESULT_CANCELED to the activity that started this one before finishing.
            setResult(RESULT_CANCELED)
            finish()
        }

        val btRestart = popUpSetting.findViewById<Button>(R.id.btRestart)
        // Restart stays hidden while the mode equals the one at launch.
        btRestart.visibility = if (preRenderMode == AppPreGameBox.instance.renderMode) View.GONE else View.VISIBLE

        popUpSetting.findViewById<ImageView>(R.id.btClose).setOnClickListener {
            popupWindow.dismiss()
        }

        // Any checked id other than CPU or Auto stores 1 (GPU); every choice is pushed to the
        // presenter right away.
        popUpSetting.findViewById<RadioGroup>(R.id.radioGroup).setOnCheckedChangeListener { _, checkedId ->
            when (checkedId) {
                R.id.btCPU -> {
                    AppPreGameBox.instance.renderMode = 2
                    presenter?.updateRenderMode(this)
                }
                R.id.btAuto -> {
                    AppPreGameBox.instance.renderMode = 0
                    presenter?.updateRenderMode(this)
                }
                else -> {
                    AppPreGameBox.instance.renderMode = 1
                    presenter?.updateRenderMode(this)
                }
            }
            // Checked again after each change, so choosing the launch mode again hides Restart.
            val btRestart = popUpSetting.findViewById<Button>(R.id.btRestart)
            btRestart.visibility = if (preRenderMode == AppPreGameBox.instance.renderMode) View.GONE else View.VISIBLE
        }

        // Passes the game and review flag to a new activity, detaches the presenter, starts it,
        // then kills this process so the new mode takes effect in a fresh one.
        popUpSetting.findViewById<Button>(R.id.btRestart).setOnClickListener {
            val intent = Intent(this, RestartFlashPlayerActivity::class.java)
            intent.putExtra(GAME_IN_FLASH_PLAYER, game)
            intent.putExtra(LoadingGameActivityBase.IS_REVIEW, this.isReview)
            presenter?.detachView()
            startActivity(intent)
            Process.killProcess(Process.myPid())
        }
    }

    /**
     * Applies alternative i to every button and joystick; called once after creation and again on
     * each swap.
     */
    private fun updateButtons(i: Int) {
        for (index in buttonView.indices) {
            val text = texts[index]
            val textAlternatives = text.split("/")
            val key = keys[index]
            val keyAlternatives = key.split("/")

            val button = buttonView[index]
            updateButton(button, keyAlternatives, textAlternatives, i)

        }
        for (index in joystickViews.indices) {
            val joystick = joystickViews[index]
            val key = keysJoystickView[index]
            val keyAlternatives = key.split("/")
            updateJoystick(joystick, keyAlternatives, i)
        }
    }

    /**
     * keyServer falls back to alternative 0 when i is out of range. preKey lives in this call, so
     * each call installs a new listener with its own held-key state.
     */
    private fun updateJoystick(joystick: JoystickView, keysServer: List<String>, i: Int) {
        var preKey = 0
        val keyServer = keysServer[if (i >= keysServer.size) 0 else i].toInt()
        // Joystick direction becomes arrow keys, or W/A/S/D when the configured key is A
        joystick.setOnMoveListener { angle, strength ->
            // Strength 50 or less presses no key (see the release below). Example: angle 90
            // at strength 80 sends 19 (DPAD_UP), or 51 (W) in W/A/S/D mode.
            if (strength > 50) {
                var keyCode = 0
                if (angle in 0..44 || angle in 315..360) {
                    keyCode = if (keyServer != KeyEvent.KEYCODE_A) {
                        KeyEvent.KEYCODE_DPAD_RIGHT
                    } else {
                        KeyEvent.KEYCODE_D
                    }
                }
                if (angle in 45..135) {
                    keyCode = if (keyServer != KeyEvent.KEYCODE_A) {
                        KeyEvent.KEYCODE_DPAD_UP
                    } else {
                        KeyEvent.KEYCODE_W
                    }
                }
                if (angle in 136..225) {
                    keyCode = if (keyServer != KeyEvent.KEYCODE_A) {
                        KeyEvent.KEYCODE_DPAD_LEFT
                    } else {
                        KeyEvent.KEYCODE_A
                    }
                }
                if (angle in 226..314) {
                    keyCode = if (keyServer != KeyEvent.KEYCODE_A) {
                        KeyEvent.KEYCODE_DPAD_DOWN
                    } else {
                        KeyEvent.KEYCODE_S
                    }
                }
                // When the direction changes the old key is released first; on the first move
                // preKey is 0, so a key up for code 0 is sent.
                if (preKey != keyCode) {
                    rootView!!.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, preKey))
                    preKey = keyCode
                }
                // A key down is sent on every move event above the threshold, not only when the
                // direction changes.
                rootView!!.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, keyCode))
            }
            // Easing back to 50 or less, a return to centre (angle 0, strength 0) included,
            // releases the held key and resets preKey.
            if (strength <= 50) {
                rootView!!.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, preKey))
                preKey = 0
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    fun updateButton(imageBtn: Button, keys: List<String>, texts: List<String>, i: Int) {
        val index = if (i >= keys.size) 0 else i
        val key = keys[index].toInt()
        val text = texts[index]
        val swap = key == 0
        when (key) {
            0 -> {
                imageBtn.setBackgroundResource(R.drawable.ic_btn_swap_06)
                imageBtn.text = ""
            }
            KeyEvent.KEYCODE_SPACE -> {
                imageBtn.setBackgroundResource(R.drawable.ic_btn_space)
                imageBtn.rotation = 0f
                imageBtn.text = ""
            }
            // The arrow drawable points up at rotation 0, so right, down and left use 90, 180 and
            // 270.
            KeyEvent.KEYCODE_DPAD_UP -> {
                imageBtn.rotation = 0f
                imageBtn.setBackgroundResource(R.drawable.ic_btn_move1)
                imageBtn.text = ""
            }
            KeyEvent.KEYCODE_DPAD_DOWN -> {
                imageBtn.rotation = 180f
                imageBtn.setBackgroundResource(R.drawable.ic_btn_move1)
                imageBtn.text = ""
            }
            KeyEvent.KEYCODE_DPAD_LEFT -> {
                imageBtn.rotation = 270f
                imageBtn.setBackgroundResource(R.drawable.ic_btn_move1)
                imageBtn.text = ""
            }
            KeyEvent.KEYCODE_DPAD_RIGHT -> {
                imageBtn.rotation = 90f
                imageBtn.setBackgroundResource(R.drawable.ic_btn_move1)
                imageBtn.text = ""
            }
            else -> {
                imageBtn.rotation = 0f
                imageBtn.setBackgroundResource(R.drawable.ic_btn_button1)
                imageBtn.text = text
            }
        }

        // Replaced on every update; on ACTION_UP the swap button flips keyIndex and redraws all
        // controls, which reinstalls these listeners.
        imageBtn.setOnTouchListener { _, event ->
            if (swap && event.action == MotionEvent.ACTION_UP) {
                keyIndex = if (keyIndex == 0) 1 else 0
                updateButtons(keyIndex)
            }
            if (event.action == MotionEvent.ACTION_DOWN
                    ||
                    event.action == MotionEvent.ACTION_UP
                    ||
                    event.action == MotionEvent.ACTION_CANCEL
                    ||
                    event.action == MotionEvent.ACTION_HOVER_ENTER
                    ||
                    event.action == MotionEvent.ACTION_HOVER_EXIT
            ) {
                // Cancel, outside, hover exit and up send key up; down and hover enter send key
                // down. The swap button also sends its key 0.
                rootView!!.dispatchKeyEvent(
                        KeyEvent(
                                if (event.action == MotionEvent.ACTION_CANCEL
                                        || event.action == MotionEvent.ACTION_OUTSIDE
                                        || event.action == MotionEvent.ACTION_HOVER_EXIT
                                        || event.action == MotionEvent.ACTION_UP) KeyEvent.ACTION_UP
                                else KeyEvent.ACTION_DOWN, key
                        )
                )
            }
            // Returning true consumes the touch, so the Button's own press and click handling does
            // not run.
            true
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        presenter?.updateRenderMode(this)
        // Registered before super.onCreate. "Show_Inter" launches the ad activity only when the
        // interval has passed, ads are not removed, no ad is active and none was launched since
        // the last resume.
        DmobinEvent.EventDispatcher.setListener(object : DmobinEvent.DmobinEventListener {
            override fun eventListener(eventName: String) {
                when (eventName) {
                    "Show_Inter" -> {
                        if (checkTime()
                                && !AppPreGameBox.instance.removeAd
                                && !ShowAdmobInter.active
                                && !showInter
                        ) {
                            showInter = true
                            val intent = Intent(App.context, ShowAdmobInter::class.java)
                            startActivity(intent)
                        }
                    }
                    "Show_Control" -> {
                        toggleControlView?.isChecked = true
                    }
                    "Hide_Control" -> {
                        toggleControlView?.isChecked = false
                    }
                }
            }

        })
        super.onCreate(savedInstanceState)
        // Both createButton and getWidthOrHeight use this game, so it must be set before the
        // posted layout work runs.
        game = intent.getSerializableExtra(LoadingGameActivityBase.GAME_KEY) as ProductGame
        isReview = intent.getBooleanExtra(LoadingGameActivityBase.IS_REVIEW, true)
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        // android.R.id.content is the activity's content frame, so bars and controls are added on
        // top of the game view.
        rootView = findViewById(android.R.id.content)

        // post defers the work until after layout, when width and height are known; createButton
        // must run before updateButtons because it fills the lists that updateButtons walks.
        rootView!!.post {
            createBound()
            createButton()
            updateButtons(0)
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun createButton(key: String) {
        if (key.isBlank()) return
        // Fields: gravity, left, top, right and bottom margins, width, height (percent of the
        // short side), type, label alternatives, key alternatives; a spec with fewer than ten
        // fields throws, since fields[9] is always read.
        val fields = key.split(",")

        val gravity = fields[0].toInt()
        val marginLeft = fields[1].toFloat()
        val marginTop = fields[2].toFloat()
        val marginRight = fields[3].toFloat()
        val marginBottom = fields[4].toFloat()
        val width = fields[5].toFloat()
        val height = fields[6].toFloat()
        val type = fields[7].toInt()

        var shortSide = rootView!!.height
        if (rootView!!.height > rootView!!.width) shortSide = rootView!!.width

        val bParams: FrameLayout.LayoutParams = FrameLayout.LayoutParams(
                UIUtils.percent2px(shortSide, width), UIUtils.percent2px(shortSide, height)
        )
        bParams.setMargins(
                UIUtils.percent2px(shortSide, marginLeft),
                UIUtils.percent2px(shortSide, marginTop),
                UIUtils.percent2px(shortSide, marginRight),
                UIUtils.percent2px(shortSide, marginBottom)
        )
        bParams.gravity = gravity

        // Type 1 becomes a joystick that uses only the key field; any other type becomes a
        // labelled button.
        if (type == 1) {
            val joystick = JoystickView(this)
            joystick.background =
                    ContextCompat.getDrawable(
                            App.context!!,
                            R.drawable.ic_btn_joystick2
                    )
            // Starts hidden to match the unchecked toggle.
            joystick.visibility = View.INVISIBLE
            joystick.layoutParams = bParams
            controlView.add(joystick)
            rootView!!.addView(joystick)
            joystickViews.add(joystick)
            keysJoystickView.add(fields[9])
        } else {
            val button = Button(this)
            button.setTextColor(ContextCompat.getColor(App.context!!, R.color.colorWhite))
            // Text size is width / 6 percent of the short side, one sixth of the button width.
            button.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.percent2px(shortSide, width / 6f).toFloat())
            button.layoutParams = bParams
            button.visibility = View.INVISIBLE
            rootView!!.addView(button)
            buttonView.add(button)
            texts.add(fields[8])
            keys.add(fields[9])
            controlView.add(button)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter?.detachView()
        // The process is killed right after the presenter is detached.
        Process.killProcess(Process.myPid())
    }

    /**
     * The FlashPlayerView callbacks below are empty, so presenter calls to them show nothing.
     */
    override fun showLoading() {

    }

    override fun hideLoading() {

    }

    override fun onError(throwable: Throwable) {
    }

    override fun showError(message: String) {

    }

    override fun showToast(message: String) {
    }

    override fun showSoftKeyboard() {
    }

    override fun hideSoftKeyboard() {
    }

    override fun onResume() {
        super.onResume()
        // A new presenter is attached on each resume; stop becoming true cancels any pending close
        // timer, and clearing showInter allows another ad.
        presenter = FlashPlayerPresenter()
        presenter!!.attachView(this)
        stop = true
        showInter = false
    }

    override fun onStop() {
        super.onStop()
        stop = false
        // Closes the game unless it is resumed before the timer runs out
        object : CountDownTimer(AppPreGameBox.instance.timeStopGame, 1000) {
            var count = 0
            override fun onFinish() {
                finish()
            }

            override fun onTick(millisUntilFinished: Long) {
                count++
                if (stop) {
                    cancel()
                }
            }
        }.start()
    }

    private fun checkTime(): Boolean {
        // Compares seconds since lastTimeShowInterAd with "KEY_INTERVAL_INTER". Example: last
        // 1000, now 1030, interval 60 gives 30 < 60, so false; with the default 0 it is true
        // unless the last time lies in the future.
        val currentTime = System.currentTimeMillis() / 1000
        return (currentTime -
                AppPreGameBox.instance.lastTimeShowInterAd >=
                AppPreGameBox.instance.getLong(
                        "KEY_INTERVAL_INTER",
                        0
                ))
    }
}
