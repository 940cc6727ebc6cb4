/*
 * Shows a game's thumbnail and download progress while LoadingGamePresenter downloads or checks
 * the game, then hands the game to the player screen. initView reads the game and product type
 * from the launch intent, and onAttachView creates the presenter. initData then registers this
 * screen as NetworkService's progress listener and starts the download or check, so it needs both
 * of those steps done first. The presenter reports back through onProcessUpdate, onError and
 * onReadyPlaySwfGame; the last one launches the portrait or landscape player and closes this
 * screen.
 */
package com.adobe.external.ui.loading

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.Toast

import com.adobe.external.App
import com.adobe.external.R
import com.adobe.external.base.BaseActivity
import com.adobe.external.model.ProductGame
import com.adobe.external.model.ProductType
import com.adobe.external.network.NetworkService
import com.adobe.external.network.utils.ProgressBarListener
import com.adobe.external.share.AppPreGameBox
import com.adobe.external.ui.flashplayer.FlashPlayerActivityLandscape
import com.adobe.external.ui.flashplayer.FlashPlayerActivityPortrait
import com.bumptech.glide.Glide

open class LoadingGameActivityBase : BaseActivity(), LoadingGameView, ProgressBarListener {
    private var mHandler: Handler? = null
    private var loadingGamePresenter: LoadingGamePresenter? = null
    var game: ProductGame? = null
    var productType: ProductType = ProductType.ONLINE

    override fun getLayoutId(): Int {
        return R.layout.fragment_loading
    }

    override fun initData() {
        NetworkService.getInstance().onProgressBarListener = this
        // Nothing is downloaded if the presenter has not been created yet; game must already be
        // set by initView, or the !! throws.
        if (loadingGamePresenter != null)
            loadingGamePresenter!!.downloadOrCheckGame(this, game!!, productType)
    }

    override fun initListener() {
    }

    override fun initView(savedInstanceState: Bundle?) {
        // Both extras are cast without null checks, so a missing or wrongly typed extra throws
        // while the screen is created.
        game = intent.getSerializableExtra(GAME_KEY) as ProductGame
        productType = intent.getSerializableExtra(TYPE_KEY) as ProductType
        val iconGame = findViewById<ImageView>(R.id.iconGameInLoading)
        val requestManager = Glide.with(this)
        val requestBuilder = requestManager.load(game?.thumbnail)
        requestBuilder.thumbnail(0.1f)
        requestBuilder.placeholder(R.color.colorWhite).into(iconGame)
    }

    override fun onAttachView() {
        loadingGamePresenter = LoadingGamePresenter()
        loadingGamePresenter?.attachView(this)
    }

    override fun onDetachView() {
        loadingGamePresenter?.detachView()
    }

    override fun onError(message: String) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show()
    }

    override fun onProcessUpdate(progress: Long) {
        // The Long is truncated to Int; the bar's maximum comes from the layout, so reported
        // values must use that same scale.
        val progressBar = findViewById<ProgressBar>(R.id.progressBar)
        progressBar.progress = progress.toInt()
    }

    override fun onReadyPlaySwfGame(game: ProductGame) {
        App.admobManager.requestInterstitial()
        val intentStartFlashPlayer = Intent(this, FlashPlayerActivityLandscape::class.java)
        if (game.orientation) {
            intentStartFlashPlayer.setClass(this, FlashPlayerActivityPortrait::class.java)
        }
        // The play start is stored in whole seconds, e.g. 1234567 ms becomes 1234.
        AppPreGameBox.instance?.timePlay = System.currentTimeMillis() / 1000
        AppPreGameBox.instance?.isPlaygame = true
        intentStartFlashPlayer.putExtra(GAME_KEY, game)
        // RestartFlashPlayerActivity copies this flag forward, defaulting to true when it is
        // absent.
        intentStartFlashPlayer.putExtra(IS_REVIEW,App.isReview)
        startActivity(intentStartFlashPlayer)
        finish()
    }

    override fun getFrameLayoutId(): Int {
        return 0
    }

    companion object {
        val GAME_KEY = "games"
        val TYPE_KEY = "type"
        /**
         * The key starts with a space, so readers must use this constant rather than retyping the
         * string.
         */
        val IS_REVIEW = " isReview"
    }
}
