/*
 * Runs the splash screen. It starts data requests through HomePresenter and waits for four
 * HomeView callbacks to answer. Then it either shows the first-launch policy popup or moves on to
 * the ad step. showGame, showGameList, showRelatedGames and showMoreGames each count pendingLoads
 * down and call tryFinishLoading, which carries on a single time once the count reaches zero. In
 * the ad step, checkPopupAd shows either a full-screen more-game image, whose taps
 * PopupClickListener handles, or an interstitial whose close opens MainActivity and finishes this
 * activity. When offline, the splash does not wait for the requests.
 */
package bellavan.sliderolling.running.platform.y8.splash

import app.games.home.GameSelectConsumer
import app.games.home.HomePresenter
import app.games.home.HomeView
import app.games.home.MoreGamesObserver
import app.games.home.RelatedGamesObserver
import app.games.home.SelectOnClickSpan
import app.games.home.SplashTimer
import app.games.home.ViewErrorConsumer

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Point
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.os.CountDownTimer
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout

import com.adobe.external.App
import com.adobe.external.base.BaseActivity
import com.adobe.external.manager.ListenerInterAd
import com.adobe.external.model.MoreGame
import com.adobe.external.model.ProductGame
import com.adobe.external.network.NetworkService
import com.adobe.external.network.RetrofitClient
import com.adobe.external.share.AppPreGameBox
import com.adobe.external.utils.UIUtils
import com.adobe.external.view.GameBoxTextView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import bellavan.sliderolling.running.platform.y8.R
import bellavan.sliderolling.running.platform.y8.local_notification.BootService
import bellavan.sliderolling.running.platform.y8.main.MainActivity

class SplashActivity : BaseActivity(), HomeView {

    /**
     * Set by showPolicyPopup. PolicyClickListener dismisses it, and dispatchKeyEvent reads it to
     * swallow keys while it shows.
     */
    var popupWindow: PopupWindow? = null

    private var presenter: HomePresenter? = null
    /**
     * Set true when loading finishes, when the policy OK button is tapped and when the
     * interstitial closes. hideLoading2 sets it back to false before starting SplashTimer.
     */
    var stop: Boolean = false

    // number of data requests that still have to answer before the splash moves on
    private var pendingLoads = 4

    override fun getLayoutId() = R.layout.activity_splash

    override fun getFrameLayoutId(): Int = 0

    /**
     * Left empty, so the back key does nothing on the splash.
     */
    override fun onBackPressed() {
    }

    override fun initView(savedInstanceState: Bundle?) {

    }

    /**
     * Each run sets isShowPopupAd back to true, so the more-game popup may show once per splash;
     * showAdPopup clears it again.
     */
    override fun initData() {
        val bootnotification = Intent(baseContext, BootService::class.java)
        startService(bootnotification)

        //set quangcao
        AppPreGameBox.getInstance().isShowPopupAd = true

        //load server config
        presenter?.loadRemoteConfig(this)
        // Each request is made only if onAttachView has already created the presenter. Results
        // arrive on the main thread in observers or consumers that hold the presenter. This one
        // fetches the more-games list.
        presenter?.let { homePresenter ->
            RetrofitClient.Builder(this, "").build("arcadehub.example")?.apiClient?.getMoreGame()
                ?.subscribeOn(Schedulers.io())
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe(MoreGamesObserver(homePresenter))
        }
        // This subscription is kept in the presenter's compositeDisposable. Its success goes to
        // GameSelectConsumer and its error to ViewErrorConsumer.
        presenter?.let { homePresenter ->
            homePresenter.compositeDisposable.add(
                NetworkService.getInstance().getInfoGameMain(this)
                    .subscribeOn(Schedulers.computation())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(GameSelectConsumer(homePresenter, this), ViewErrorConsumer(homePresenter))
            )
        }
        // Related games are requested as tag 5, page 1, ordered by downloads.
        presenter?.let { homePresenter ->
            RetrofitClient.Builder(this, "").build("arcadehub.example")?.apiClient
                ?.getCategoryByGame(
                    ProductGame.Filter.start().byTag(5).byPage(1).byOrder("downloads").createOptions()
                )
                ?.subscribeOn(Schedulers.io())
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe(RelatedGamesObserver(homePresenter))
        }

        // Offline, the splash does not wait. On first launch the policy popup shows at once.
        // Otherwise a timer leads to checkPopupAd. The requests above have already been started
        // either way.
        if (!UIUtils.isNetworkConnected(this)) {
            if (AppPreGameBox.getInstance().isFirstTimeLaunch) {
                findViewById<View>(R.id.frame).visibility = View.VISIBLE
                findViewById<View>(R.id.processbar).visibility = View.GONE
                showPolicyPopup()
            } else {
                // The timer runs 2000 ms in total. onTick fires every 1000 ms but does nothing.
                val timer = object : CountDownTimer(2000, 1000) {
                    override fun onTick(millisUntilFinished: Long) {

                    }

                    override fun onFinish() {
                        checkPopupAd()
                    }


                }
                timer.start()
            }
            return
        }else{
            // When online and not on first launch, the policy frame is hidden. On first launch,
            // tryFinishLoading makes it visible later.
            if (!AppPreGameBox.getInstance().isFirstTimeLaunch){
                findViewById<View>(R.id.frame).visibility = View.GONE
            }
        }
    }

    override fun initListener() {

    }

    override fun onResume() {
        super.onResume()
        tryFinishLoading()
    }

    /**
     * initData reaches the presenter only through ?.let, so its requests go out only if this has
     * already run.
     */
    override fun onAttachView() {
        presenter = HomePresenter()
        presenter?.attachView(this)
    }

    override fun onDetachView() {
        presenter?.detachView()
    }

    override fun onError(message: String) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
    }

    /**
     * The game itself is not stored here. Only the count matters.
     */
    override fun showGame(game: ProductGame) {
        // Each of the four loads counts down and checks for zero, whichever answers last.
        pendingLoads--
        tryFinishLoading()
    }

    /**
     * The list is stored app-wide before the count goes down.
     */
    override fun showGameList(list: ArrayList<ProductGame>) {
        App.listFeaturedGames = list
        pendingLoads--
        tryFinishLoading()
    }

    override fun showRelatedGames(list: ArrayList<ProductGame>) {
        App.listRelatedGames = list
        pendingLoads--
        tryFinishLoading()
    }

    /**
     * Picks the game to advertise. With two or more entries, it takes the first unless that
     * entry's package is this app, in which case it takes the second. For example, [this app, X]
     * gives X and [Y, X] gives Y. With zero or one entry, App.moreGame keeps its previous value,
     * but the count still goes down.
     */
    override fun showMoreGames(list: ArrayList<MoreGame>) {
        pendingLoads--
        if (list.size > 1) {
            if (list[0].packageID == "bellavan.sliderolling.running.platform.y8") {
                App.moreGame = list[1]
            } else {
                App.moreGame = list[0]
            }
        }
        tryFinishLoading()
    }

    /**
     * Clears stop and starts a SplashTimer that runs 10000 ms in total with 500 ms ticks.
     */
    override fun hideLoading2() {
        stop = false
        AppPreGameBox.getInstance().getTimeStopGame()
        SplashTimer(this, 10000L, 500L).start()
    }

    /**
     * While the policy popup is showing, every key event returns false without reaching super, so
     * no key reaches the activity. In every other case events pass through normally.
     */
    override fun dispatchKeyEvent(event: KeyEvent?): Boolean {
        if (popupWindow != null){
            if (popupWindow?.isShowing!!)
                return false
            return super.dispatchKeyEvent(event)
        }else{
            return super.dispatchKeyEvent(event)
        }
    }

    /**
     * Hands the address to an ACTION_VIEW intent. The policy links and the more-game store page
     * come through here.
     */
    fun openUrl(url: String?) {
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    }

    /**
     * The dialog cannot be cancelled, so back or an outside touch leaves it open. Only the yes
     * button, whose listener is empty, closes it.
     */
    fun showAlert(messageId: Int) {
        val builder = AlertDialog.Builder(this)
        builder.setMessage(messageId)
        builder.setCancelable(false)
        builder.setPositiveButton(android.R.string.yes, NoOpDialogListener.INSTANCE)
        val dialog = builder.create()
        dialog.show()
    }


    /**
     * Runs the next step once, when the last pending request has answered; the count then drops
     * below zero, so a later call (such as from onResume) does not run it again.
     */
    private fun tryFinishLoading() {
        if (pendingLoads != 0) {
            return
        }
        pendingLoads--
        stop = true
        App.loadDataInSplash = true
        // On first launch, the frame is revealed, the progress bar hidden and the policy popup
        // shown, and its OK button leads on. Otherwise the splash goes straight to the ad step.
        if (AppPreGameBox.getInstance().isFirstTimeLaunch) {
            findViewById<View>(R.id.frame).visibility = View.VISIBLE
            findViewById<View>(R.id.processbar).visibility = View.GONE
            showPolicyPopup()
        } else {
            checkPopupAd()
        }


    }

    @SuppressLint("InflateParams")
    fun showPolicyPopup() {

        val layoutInflater =
            getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val popupView = layoutInflater.inflate(R.layout.popup_policy, null)

        // The popup fills the screen, and the last argument false makes it non-focusable.
        popupWindow = PopupWindow(
            popupView,
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT,
            false
        )
        // post waits until the frame has been laid out, because showAtLocation needs the view
        // attached to a window.
        findViewById<View>(R.id.frame)
            .post { popupWindow?.showAtLocation(findViewById<View>(R.id.frame), Gravity.CENTER, 0, 0) }

        // The OK button is kind 0: it closes the popup and leads on to MainActivity.
        popupView.findViewById<View>(R.id.ok).setOnClickListener(PolicyClickListener(0, this))

        val flashGameBox = resources.getText(R.string.flash_game_box_net) as String

        val intro_term_of_use = resources.getText(R.string.intro_term_of_use) as String

        val intro_privacy_policy = resources.getText(R.string.intro_privacy_policy)as String

        val textInfo = popupView.findViewById<View>(R.id.text_note) as GameBoxTextView

        // Each pair ties a phrase to a listener kind: 1 the site, 2 the terms of use, 3 the
        // privacy policy.
        val notesAndListeners = arrayOf(
            Pair(flashGameBox, PolicyClickListener(1, this)),
            Pair(intro_term_of_use, PolicyClickListener(2, this)),
            Pair(intro_privacy_policy, PolicyClickListener(3, this))
        )

        val spannableString =
            SpannableString(textInfo.text)

        // Each phrase is matched at its first occurrence in the note text. For example, a phrase
        // found at index 10 with length 14 gets a span from 10 to 24.
        for (note in notesAndListeners) {
            val clickSpan =
                SelectOnClickSpan(note)
            val start = textInfo.text.toString().indexOf(note.first)
            spannableString.setSpan(
                clickSpan,
                start,
                start + note.first.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }


        // LinkMovementMethod is what lets the clickable spans respond to taps.
        textInfo.movementMethod = LinkMovementMethod.getInstance()
        textInfo.setLinkTextColor(Color.parseColor("#61a0ff"))
        // The text is replaced with the spanned copy, and BufferType.SPANNABLE keeps the spans
        // attached.
        textInfo.setText(spannableString, TextView.BufferType.SPANNABLE)

    }




    /**
     * The more-game popup shows only when the config has loaded, review mode is off,
     * isShowMoreGame is true, the network is up and isShowPopupAd is still set. If any of these
     * fails, the popup frame is hidden and the interstitial path runs.
     */
    fun checkPopupAd() {

        if (App.infoConfig != null && !App.isReview) {
            if (App.infoConfig?.isShowMoreGame!!
                && UIUtils.isNetworkConnected(this) && AppPreGameBox.getInstance().isShowPopupAd) {
                showAdPopup()
                // While the popup is up, any interstitial events go to a listener that ignores
                // them.
                App.admobManager.listenerInterAd = EmptyInterAdListener()
                return
            }
        }
        findViewById<View>(R.id.frame_popup_in_main).visibility = View.GONE
        showInterstitial()

    }

    /**
     * Loads App.moreGame's full image, center-cropped and sized to the screen, into a new
     * ImageView. On success the popup frame is shown with the image added. On failure the frame is
     * hidden and the interstitial path runs instead.
     */
    private fun showAdPopup() {
        val display = windowManager.defaultDisplay
        val size = Point()
        display.getSize(size)
        // Cleared at once, so checkPopupAd will not show this popup again until initData sets the
        // flag back.
        AppPreGameBox.getInstance().isShowPopupAd = false
        val width = size.x
        val height = size.y
        val ad = ImageView(this)

        Glide.with(this).asDrawable().load(App.moreGame?.imgFull).centerCrop().listener(object  :
            RequestListener<Drawable> {
            override fun onLoadFailed(
                e: GlideException?,
                model: Any?,
                target: Target<Drawable>?,
                isFirstResource: Boolean
            ): Boolean {
                findViewById<View>(R.id.frame_popup_in_main).visibility = View.GONE
                showInterstitial()
                // Returning false leaves Glide's normal failure handling in place.
                return false
            }

            override fun onResourceReady(
                resource: Drawable?,
                model: Any?,
                target: Target<Drawable>?,
                dataSource: DataSource?,
                isFirstResource: Boolean

            ): Boolean {
                findViewById<View>(R.id.frame_popup_in_main).visibility = View.VISIBLE
                val layout =
                    findViewById<View>(R.id.layout_add_image) as LinearLayout
                // FIT_XY stretches the drawable over the whole view, which is already sized to the
                // screen by override.
                ad.scaleType = ImageView.ScaleType.FIT_XY
                layout.addView(ad)
                // Returning false lets Glide go on and put the drawable into the view.
                return false
            }


        }).override(width, height).into(ad)

        // The close button is kind 0 and leads to MainActivity.
        findViewById<View>(R.id.frame_popup_in_main)
            .findViewById<ImageView>(R.id.bt_close).setOnClickListener(PopupClickListener(0, this))

        // Tapping the image is kind 1: it logs the event and opens the store page.
        ad.setOnClickListener(PopupClickListener(1, this))
    }

    private fun setAdListener() {
        App.admobManager.listenerInterAd = EmptyInterAdListener()
    }

    /**
     * Installs a listener before asking for the ad. When the ad opens, the ad manager's popup is
     * shown over background1. When it closes, the splash finishes, starting MainActivity first
     * unless it is already in front. The ad itself is requested only if MainActivity is not in the
     * foreground; otherwise this listener is simply left set.
     */
    private fun showInterstitial() {
        App.admobManager.listenerInterAd = object : ListenerInterAd {
            override fun onInterAdOpen() {
                // post runs the popup after background1 has been laid out.
                findViewById<ConstraintLayout>(R.id.background1).post {
                    App.admobManager.showPopup(
                        this@SplashActivity, findViewById(
                            R.id.background1
                        )
                    )
                }
            }

            override fun onInterAdClosed() {
                stop = true
                if (!MainActivity.isAppForeground){
                    val main = Intent(this@SplashActivity, MainActivity::class.java)
                    startActivity(main)
                }
                finish()
                // After finish, the empty listener keeps later ad events away from this closed
                // activity.
                setAdListener()
            }
        }
        if (!MainActivity.isAppForeground) {
            findViewById<ConstraintLayout>(R.id.background1).post {
                App.admobManager.showInterAds(
                    this@SplashActivity,
                    true
                )
            }
        }
    }

}
