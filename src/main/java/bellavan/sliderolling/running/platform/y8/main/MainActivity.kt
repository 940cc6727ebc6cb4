/*
 * Runs the home screen of a game catalogue. It shows stored, related and featured games in grids,
 * launches a chosen game through a loading screen, and offers rating and exit dialogs.
 * HomePresenter, attached in onAttachView, loads data and calls back into the show methods; each
 * of showRelatedGames, showAllGames and showCategoryGames stores its list in a field and calls
 * updateGameLists, which fills the main grid only once all three lists are non-empty. A tap sets
 * isGameLaunching, checks the game database and cached files, sets the shared productType field
 * and ends in showGame, which may show an interstitial ad before launchLoadingGame clears the
 * flag. When App.isReview is set, the activity uses another layout and runs launchMainGame at once
 * instead of wiring up the lists.
 */
package bellavan.sliderolling.running.platform.y8.main

import android.annotation.SuppressLint
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.games.library.GameBoxAdapter
import app.gamebox.adapter2.GameBoxAdapter as GameListAdapter
import app.callback.Callback
import app.home.FetchAllGames
import app.home.GameListResponse
import app.home.HomePresenter
import app.home.HomeView
import app.home.RemoteConfigListener
import app.gamebox.ProductsFragment
import com.adobe.external.App
import com.adobe.external.base.BaseActivity
import com.adobe.external.base.OnGameBoxItemListener
import com.adobe.external.data.Database.AsyncResponse
import com.adobe.external.data.Database.BaseAsync
import com.adobe.external.data.Database.GameEntity
import com.adobe.external.data.Database.GetAllGameAsync
import com.adobe.external.manager.ListenerInterAd
import com.adobe.external.manager.ListenerNativeAd
import com.adobe.external.model.DetailModel
import com.adobe.external.model.DetailType
import com.adobe.external.model.ProductGame
import com.adobe.external.model.ProductType
import com.adobe.external.share.AppPreGameBox
import com.adobe.external.ui.loading.LoadingGameActivityBase
import com.adobe.external.ui.loading.LoadingGameActivityLandscape
import com.adobe.external.ui.loading.LoadingGameActivityPortrait
import com.adobe.external.utils.UIUtils
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import com.stepstone.apprating.AppRatingDialog
import com.stepstone.apprating.listener.RatingDialogListener
import bellavan.sliderolling.running.platform.y8.R
import java.io.File
import kotlin.random.Random

class MainActivity : BaseActivity(), HomeView, OnGameBoxItemListener, Callback, ListenerNativeAd, RatingDialogListener {



    companion object {
        /**
         * Kept in the companion so the flag is shared by every instance; onStart sets it and
         * onStop clears it, and other code reads it through isAppForeground.
         */
        private var isForeground: Boolean = false

        val isAppForeground: Boolean
            get() = isForeground
    }

    private var presenter: HomePresenter? = null
    private var gameListAdapter: GameListAdapter? = null
    private var recentAdapter: GameBoxAdapter? = null
    private var newGameAdapter: GameBoxAdapter? = null
    /**
     * Guards against double taps: set before a launch begins, and cleared only in
     * launchLoadingGame or when showGame reports that there is no connection.
     */
    var isGameLaunching: Boolean = false
    /**
     * Games read from the local database, passed to updateGameLists as its second list; in offline
     * mode showAllGames rebuilds it from the entries whose files still exist.
     */
    private var gameList: ArrayList<ProductGame> = ArrayList()

    private var relatedGames: ArrayList<ProductGame> = ArrayList()

    private var featuredGames: ArrayList<ProductGame> = ArrayList()

    /**
     * Read by showGame instead of a parameter, so every caller must set it before showGame runs;
     * openGame's callers and onGameSaved do this.
     */
    private var productType: ProductType = ProductType.ONLINE

    /**
     * In review mode a separate layout is used, and initListener and onResume skip their view
     * lookups, which suggests that layout lacks those views.
     */
    override fun getLayoutId(): Int = if (!App.isReview)
            R.layout.activity_main_have_list_newgame

        else
            R.layout.layout_main_black

    override fun getFrameLayoutId(): Int = R.id.frame_layout

    override fun showRelatedGames(listGame: ArrayList<ProductGame>) {
        // Hides the no-internet and progress views, then shows the main content before the grid is
        // rebuilt.
        findViewById<View>(R.id.fragment_no_internet).visibility = View.GONE
        findViewById<View>(R.id.layoutProcess).visibility = View.GONE
        findViewById<View>(R.id.constrain_main_ball3).visibility = View.VISIBLE
        this.relatedGames = listGame
        updateGameLists(this.relatedGames, this.gameList, this.featuredGames)
    }

    private fun hasPackageName(): Boolean {
        // True only when a non-empty configured package name differs from this app's own; onResume
        // then shows the warning dialog that links to that package.
        return "bellavan.sliderolling.running.platform.y8" != App.infoConfig?.packageName && "" != App.infoConfig?.packageName && App.infoConfig?.packageName != null
    }

    fun getBackStackCount(): Int {
        return supportFragmentManager.backStackEntryCount
    }

    fun launchMainGame() {
        // The analytics event is named after the app name, and the bundle uses the same text as
        // its key with the value 1.
        val eventName = resources?.getText(R.string.app_name) as String
        val bundle = Bundle()

        bundle.putInt((App.context?.resources?.getText(R.string.app_name)) as String, 1)
        App.firebaseAnalytics?.logEvent(eventName, bundle)

        val baseAsync = BaseAsync {
            // Counts database rows with id 28; the result reaches processfinish as count.
            App.dbGame?.gameDao()!!.checkIdExists(28)
        }
        baseAsync.setAsyncFinish(object : AsyncResponse {
            override fun processfinish(count: Int?) {

                // With no row for id 28, the presenter loads the game afresh; productType is left
                // unchanged here, so it keeps whatever an earlier tap set.
                if (count == 0) {
                    presenter?.loadGameMain(this@MainActivity)
                    return
                }
                // Cached files are expected at externalCacheDir/games/28.swf and
                // externalCacheDir/photos/28.png; a local load is used only when both exist.
                val gamePath = this@MainActivity.externalCacheDir!!.path + File.separator + "games" + "/" + 28.toString() + ".swf"
                val imgPath = this@MainActivity.externalCacheDir!!.path + File.separator + "photos" + "/" + 28.toString() + ".png"
                val result = checkGameFilesExist(gamePath, imgPath)

                if (result) {
                    productType = ProductType.LOCAL
                    presenter?.loadGameById(28)
                } else {
                    presenter?.loadGameMain(this@MainActivity)
                }
            }
        })
        baseAsync.execute()
    }

    private fun showRateDialog() {
        // Set before showing so that onResume will not open the dialog a second time while the App
        // flag stays true.
        App.isShowRate = true

        AppRatingDialog.Builder()
                .setPositiveButtonText("Submit")
                .setNegativeButtonText("Cancel")
                .setNeutralButtonText("Later")
                .setNoteDescriptions(listOf("Very Bad", "Not good", "Quite ok", "Very Good", "Excellent !!!"))
                .setDefaultRating(4)
                .setTitle("Rate this application")
                .setDescription("Please select some stars and give your feedback")
                .setStarColor(R.color.starColor)
                .setNoteDescriptionTextColor(R.color.noteDescriptionTextColor)
                .setTitleTextColor(R.color.titleTextColor)
                .setDescriptionTextColor(R.color.descriptionTextColor)
                .setCommentTextColor(R.color.commentTextColor)
                .setCommentBackgroundColor(R.color.colorPrimaryDark)
                .setWindowAnimation(R.style.MyDialogSlideHorizontalAnimation)
                .setHint("Please write your comment here ...")
                .setHintTextColor(R.color.hintTextColor)
                .setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .create(this)
                .show()

    }

    override fun initData() {
        // Cleared on start so that onResume does not treat a fresh launch as a return from a game.
        AppPreGameBox.instance.isPlaygame = false
        // Registers this activity to receive onNativeAdSuccess and onNativeAdFailedToLoad.
        App.listenerNativeAd = this


    }

    override fun initListener() {
        if (!App.isReview) {
            // Each ButtonClickListener index picks an action: 0 rate dialog, 1 play, 2 retry after
            // no internet, 3 open the product list fragment.
            findViewById<View>(R.id.icHeart).setOnClickListener(ButtonClickListener(0, this))
            findViewById<View>(R.id.btPlay).setOnClickListener(ButtonClickListener(1, this))
            val fragmentNoInternet = findViewById<FrameLayout>(R.id.fragment_no_internet)
            fragmentNoInternet.findViewById<View>(R.id.tryAgain).setOnClickListener(ButtonClickListener(2, this))
            (findViewById<View>(R.id.nestedScrollView) as NestedScrollView).setOnScrollChangeListener(object : NestedScrollView.OnScrollChangeListener {
                override fun onScrollChange(v: NestedScrollView, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
                    // The border under the header is shown only once the list has scrolled away
                    // from the top.
                    if (scrollY == 0) {
                        findViewById<View>(R.id.border).visibility = View.GONE
                    } else {
                        findViewById<View>(R.id.border).visibility = View.VISIBLE
                    }
                }
            })
            findViewById<View>(R.id.moreGame).setOnClickListener(ButtonClickListener(3, this))
        }
    }

    override fun initView(bundle: Bundle?) {
        if (App.isReview)
            // In review mode no lists are set up, and the game with id 28 is launched straight
            // away.
            launchMainGame()
        else {
            showStatusBar(false)
            val gameListLayoutManager = GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false)
            gameListLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                // Rows of the flash view type span all 3 columns; every other row takes one cell
                // of the 3-column grid.
                override fun getSpanSize(position: Int): Int {
                    return if (gameListAdapter?.getItemViewType(position) == GameListAdapter.getFlashViewType()) 3 else 1
                }
            }
            val newGameLayoutManager = GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false)
            newGameLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    // Native ad rows span the full width of 3 columns, so the ad appended after
                    // the featured games sits on its own row.
                    return if (newGameAdapter?.getItemViewType(position) == GameBoxAdapter.adViewType) 3 else 1
                }
            }

            gameListAdapter = GameListAdapter(this, this)
            (findViewById<View>(R.id.recycler_view_list_game) as RecyclerView).adapter = gameListAdapter
            (findViewById<View>(R.id.recycler_view_list_game) as RecyclerView).layoutManager = gameListLayoutManager
            recentAdapter = GameBoxAdapter(this, this)
            (findViewById<View>(R.id.rvRecent) as RecyclerView).adapter = recentAdapter
            (findViewById<View>(R.id.rvRecent) as RecyclerView).layoutManager = GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false)
            newGameAdapter = GameBoxAdapter(this, this)
            (findViewById<View>(R.id.rvNewGame) as RecyclerView).adapter = newGameAdapter
            (findViewById<View>(R.id.rvNewGame) as RecyclerView).layoutManager = newGameLayoutManager

        }
    }

    @SuppressLint("InflateParams")
    fun showWarningDialog() {
        val dialogWarning = AlertDialog.Builder(this)
        dialogWarning.setTitle(getString(R.string.warning))
        dialogWarning.setMessage(getString(R.string.txt_warning_package))
        // The yes button opens the store page for the configured package name; the !! assumes
        // hasPackageName already confirmed it is non-null.
        dialogWarning.setPositiveButton(android.R.string.yes, DialogInterface.OnClickListener { dialog, which -> openStorePage(App.infoConfig?.packageName!!) })
        dialogWarning.create().show()
    }

    override fun onAttachView() {
        presenter = HomePresenter()
        presenter?.attachView(this)
    }

    override fun onBackPressed() {
        // Open fragments are popped first; the exit confirmation appears only when the back stack
        // is empty.
        if (getBackStackCount() > 0) {
            super.onBackPressed()
        } else {
            val dialog = AlertDialog.Builder(this)
            dialog.setTitle(getString(R.string.exit_title))
            dialog.setMessage(getString(R.string.exit_message))
            dialog.setNegativeButton(android.R.string.no, null)
            // super@MainActivity is needed because a plain super inside the lambda would not refer
            // to the activity's onBackPressed.
            dialog.setPositiveButton(android.R.string.yes) { _, _ -> super@MainActivity.onBackPressed() }
            dialog.create().show()
        }
    }

    override fun onDetachView() {
        presenter?.detachView()
    }

    override fun onError(msg: String) {

    }

    override fun onItemClickedGameBox(position: Int, productGame: ProductGame) {
        // A second tap while a launch is in progress is ignored until isGameLaunching is cleared.
        if (!isGameLaunching) {
            isGameLaunching = true
            val eventName = productGame.name!!
            val bundle = Bundle()

            bundle.putInt((App.context?.resources?.getText(R.string.app_name)) as String, 1)
            App.firebaseAnalytics?.logEvent(eventName, bundle)

            val baseAsync = BaseAsync {
                App.dbGame?.gameDao()!!.checkIdExists(productGame.id)
            }
            baseAsync.setAsyncFinish(object : AsyncResponse {
                override fun processfinish(count: Int?) {

                    // A game with no database row is always opened online; with a row, it opens
                    // locally only if both the .swf and .png files exist in the cache, and
                    // otherwise online.
                    if (count == 0) {
                        productType = ProductType.ONLINE
                        openGame(productType, productGame)
                        return
                    }
                    val gamePath = this@MainActivity.externalCacheDir!!.path + File.separator + "games" + "/" + productGame.id.toString() + ".swf"
                    val imgPath = this@MainActivity.externalCacheDir!!.path + File.separator + "photos" + "/" + productGame.id.toString() + ".png"
                    val result = checkGameFilesExist(gamePath, imgPath)
                    if (result) {
                        productType = ProductType.LOCAL
                        openGame(productType, productGame)
                    } else {
                        productType = ProductType.ONLINE
                        openGame(productType, productGame)
                    }
                }
            })
            baseAsync.execute()
        }
    }

    override fun onNegativeButtonClicked() {

    }

    override fun onLongClickedGameBox() {

    }

    override fun onNativeAdSuccess() {
        super.onNativeAdSuccess()
        if (newGameAdapter != null) {
            // While isLoadingMore is true an ad has already been added, so nothing is appended;
            // the adapter is still refreshed below.
            if (newGameAdapter?.isLoadingMore!!) {

            } else {
                val nativeAd = App.admobManager.getNativeAds()
                if (nativeAd != null) {
                    // The ad is appended only when the list already has games, so it never shows
                    // alone; showCategoryGames checks and sets the same flag.
                    if (newGameAdapter!!.items.size > 0) {
                        // Built for logging only; the result is not used
                        val iconLog = "uri icon:" + nativeAd.icon.uri.toString()
                        newGameAdapter!!.isLoadingMore = true
                        newGameAdapter!!.items.add(nativeAd)
                        newGameAdapter!!.itemTypes.add(GameBoxAdapter.adViewType)
                    }
                }
            }

            newGameAdapter?.notifyDataSetChanged()

        }
    }

    override fun onNativeAdFailedToLoad() {
    }

    override fun onResume() {
        super.onResume()
        if (!App.isReview) {
            // Posting to the view delays this work until the layout is attached and measured.
            findViewById<View>(R.id.layoutVer2Ball5).post {
                if (hasPackageName())
                    showWarningDialog()
                if (presenter != null) {
                    // Each resume reloads every stored game from the database and passes the
                    // result to a GameListResponse built on the presenter.
                    GetAllGameAsync(FetchAllGames.instance)
                            .also { asyncTask -> asyncTask.setAsyncFinish(GameListResponse(presenter!!)) }.execute()
                }
                if (recentAdapter != null) {
                    recentAdapter?.notifyDataSetChanged()
                }
                if (App.loadDataInSplash) {
                    // When the splash screen has already loaded data and both grids are still
                    // empty, the cached App lists are shown without another network request.
                    if (gameListAdapter != null && gameListAdapter?.itemCount == 0 && recentAdapter != null && recentAdapter?.itemCount == 0) {
                        findViewById<View>(R.id.constrain_main_ball3).visibility = View.GONE
                        findViewById<View>(R.id.fragment_no_internet).visibility = View.GONE
                        findViewById<View>(R.id.layoutProcess).visibility = View.VISIBLE
                        showRelatedGames(App.listRelatedGames)
                        showCategoryGames(App.listFeaturedGames)
                        return@post
                    }
                }
                // An empty main grid means no data has been shown yet; with a connection the
                // presenter loads related games and categories, otherwise the no-internet view
                // replaces the content.
                if (gameListAdapter != null && gameListAdapter?.itemCount == 0) {
                    if (UIUtils.isNetworkConnected(this)) {
                        findViewById<View>(R.id.constrain_main_ball3).visibility = View.GONE
                        findViewById<View>(R.id.fragment_no_internet).visibility = View.GONE
                        findViewById<View>(R.id.layoutProcess).visibility = View.VISIBLE
                        presenter?.loadRelatedGames(this, App.gameID)
                        presenter?.loadCategories(this)
                    } else {
                        findViewById<View>(R.id.constrain_main_ball3).visibility = View.GONE
                        findViewById<View>(R.id.fragment_no_internet).visibility = View.VISIBLE
                        findViewById<View>(R.id.layoutProcess).visibility = View.GONE
                        findViewById<View>(R.id.layout_newGame).visibility = View.GONE
                    }

                }
            }
            if (AppPreGameBox.instance.isPlaygame) {

                // Cleared at once so the rating check runs only on the first resume after a game.
                AppPreGameBox.instance.isPlaygame = false

                // Seconds since play began, assuming timePlay holds seconds; for example, 400
                // passes the 300 check below and 200 does not.
                val time = System.currentTimeMillis() / 1000 - AppPreGameBox.instance.timePlay


                // Offer the rating dialog only after more than five minutes of play
                if (!AppPreGameBox.instance.isRate) {
                    if (UIUtils.isNetworkConnected(this)) {
                        if (time > 300) {
                            if (!App.isShowRate) {
                                showRateDialog()
                            }
                        }
                    }
                }
            }


        }


    }

    override fun onStart() {
        super.onStart()
        isForeground = true
    }

    override fun onStop() {
        super.onStop()
        isForeground = false
    }

    override fun onGameSaved(game: ProductGame) {
        // The presenter calls this after saving a game, so it is shown as a local game.
        productType = ProductType.LOCAL
        showGame(game)
    }

    /**
     * One class handles several buttons, and index chooses the action; an index outside 0 to 3
     * throws.
     */
    class ButtonClickListener(private val index: Int, private val owner: MainActivity) : View.OnClickListener {

        override fun onClick(view: View) {
            when (index) {
                0 -> {
                    owner.showRateDialog()
                }
                1 -> {
                    if (!owner.isGameLaunching) {
                        // Set here because launchMainGame does not set the flag itself.
                        owner.isGameLaunching = true
                        owner.launchMainGame()
                    }
                }
                2 -> {
                    if (UIUtils.isNetworkConnected(owner)) {
                        owner.findViewById<View>(R.id.constrain_main_ball3).visibility = View.GONE
                        owner.findViewById<View>(R.id.fragment_no_internet).visibility = View.GONE
                        owner.findViewById<View>(R.id.layoutProcess).visibility = View.VISIBLE
                        if (owner.presenter != null) {
                            val remoteConfig = FirebaseRemoteConfig.getInstance()
                            val configSettings = FirebaseRemoteConfigSettings.Builder()
                                    .setMinimumFetchIntervalInSeconds(0)
                                    .build()

                            remoteConfig.setConfigSettingsAsync(configSettings)

                            // Defaults are set before fetchAndActivate so that values are defined
                            // even if the fetch fails.
                            remoteConfig.setDefaultsAsync(R.xml.remote_config_defaults)

                            remoteConfig.fetchAndActivate()
                                    .addOnCompleteListener(RemoteConfigListener<Boolean>(owner.presenter!!, remoteConfig, owner))
                        }
                    }

                }
                3 -> {

                    // Opens the product list with a "New" category of id 0, using the fragment tag
                    // that onBackPressed's back stack count includes.
                    val productDetail = DetailModel("New", 0, DetailType.CATEGORY)
                    owner.addFragmentAnimation(ProductsFragment.newInstance(productDetail), "tag_fragment_detail")
                }
                else -> {
                    throw NullPointerException()
                }
            }
        }
    }

    fun openGame(mProductType: ProductType, productGame: ProductGame) {
        // Local games are first loaded through the presenter by id; online games go straight to
        // showGame.
        if (mProductType == ProductType.LOCAL) {
            presenter?.loadGameById(productGame.id)
        } else {
            showGame(productGame)
        }
    }

    override fun showGame(productGame: ProductGame) {
        // Online games need a connection; offline, the launch flag is cleared and an error dialog
        // shown so the user can tap again.
        if (productType == ProductType.ONLINE) {
            if (UIUtils.isNetworkConnected(this)) {
                // The game starts only when the interstitial closes; on open, a popup is laid over
                // layoutVer2Ball5.
                App.admobManager.listenerInterAd = object : ListenerInterAd {
                    override fun onInterAdClosed() {
                        launchLoadingGame(ProductType.ONLINE, productGame)
                    }

                    override fun onInterAdOpen() {
                        App.admobManager.showPopup(this@MainActivity, findViewById<ConstraintLayout>(R.id.layoutVer2Ball5))
                    }
                }
                App.admobManager.showInterAds(this)
            } else {
                isGameLaunching = false
                showErrorDialog(R.string.you_have_connect_internert)
            }
        } else if (!App.isReview && UIUtils.isNetworkConnected(this)) {
            App.admobManager.listenerInterAd = object : ListenerInterAd {
                override fun onInterAdClosed() {
                    launchLoadingGame(ProductType.LOCAL, productGame)
                }

                override fun onInterAdOpen() {
                    App.admobManager.showPopup(this@MainActivity, findViewById<ConstraintLayout>(R.id.layoutVer2Ball5))
                }
            }
            App.admobManager.showInterAds(this)
        } else {
            launchLoadingGame(ProductType.LOCAL, productGame)
        }
    }

    fun launchLoadingGame(productType: ProductType, productGame: ProductGame) {
        var intent = Intent(this@MainActivity, LoadingGameActivityLandscape::class.java)
        // orientation true selects the portrait loading screen, false the landscape one.
        if (productGame.orientation)
            intent = Intent(this@MainActivity, LoadingGameActivityPortrait::class.java)

        intent.putExtra(LoadingGameActivityBase.GAME_KEY, productGame)
        intent.putExtra(LoadingGameActivityBase.TYPE_KEY, productType)
        // Cleared just before the start, so a later tap can launch another game.
        isGameLaunching = false
        startActivity(intent)
    }

    /**
     * Callback for the more-games banner: logs an analytics event and opens the store page of
     * App.moreGame; it does nothing when moreGame is null.
     */
    override fun execute() {
        if (UIUtils.isNetworkConnected(this)) {
            if (App.moreGame != null) {

                val bundle = Bundle()


                bundle.putInt((App.context?.resources?.getText(R.string.app_name)) as String, 1)

                App.firebaseAnalytics?.logEvent("moreGameBanner", bundle)




                openStorePage(App.moreGame?.packageID!!)
            }
        } else {
            showErrorDialog(R.string.no_internet)
        }
    }

    fun showErrorDialog(messageId: Int) {
        val dialog = AlertDialog.Builder(this)
                .setMessage(messageId)
                .setCancelable(false)
                .setPositiveButton(R.string.ok) { _, _ -> }
                .create()

        dialog.show()
    }

    /**
     * Both the game file and its thumbnail must exist; one missing file counts as not stored.
     */
    fun checkGameFilesExist(pathGame: String, pathThumb: String): Boolean {

        if (!File(pathGame).exists())
            return false
        if (!File(pathThumb).exists())
            return false

        return true
    }

    fun deleteGame(id: Int) {
        val baseAsync = BaseAsync {
            // A new entity with only its id set is enough for the DAO to match the row to delete;
            // the block returns 1 because BaseAsync yields an Int.
            var gameEntity = GameEntity()
            gameEntity.id = id
            App.dbGame?.let {
                it.gameDao()?.deleteGame(gameEntity)
            }
            1
        }
        baseAsync.setAsyncFinish(object : AsyncResponse {
            override fun processfinish(result: Int?) {

            }
        })
        baseAsync.execute()
    }

    fun updateGameLists(relatedGames: ArrayList<ProductGame>, gameList: ArrayList<ProductGame>, list: ArrayList<ProductGame>) {
        // Waits until related, stored and featured games have all arrived; while any list is empty
        // the grid is left as it was.
        if (relatedGames.size == 0 || gameList.size == 0 || list.size == 0)
            return
        var listStoredGame: ArrayList<ProductGame> = ArrayList()
        listStoredGame.clear()
        for (item in gameList) {

            val gamePath = item.urlFileGame
            val imgPath = item.thumbnail
            val result = checkGameFilesExist(gamePath, imgPath)

            // The id 28 entry is never shown in this grid; its row is deleted only when its files
            // are missing.
            if (item.id == 28) {
                if (!result)
                    deleteGame(item.id)
                continue
            }


            var inFeaturedList = false


            for (item2 in featuredGames) {
                if (item.id == item2.id) {
                    inFeaturedList = true
                    break
                }
            }


            // Stored games already among the featured picks are skipped to avoid showing them
            // twice, and entries whose files are missing are also deleted from the database.
            if (inFeaturedList || !result) {
                if (!result)
                    deleteGame(item.id)
                continue
            }


            listStoredGame.add(item)
        }


        var listNewGame: ArrayList<ProductGame> = ArrayList()


        listNewGame.clear()
        // Related games already in the stored list are dropped; for example, stored [A, B] and
        // related [B, C] give new [C], so items become [A, B, C].
        for (item in relatedGames) {
            var find = false
            val id = item.id
            for (item2 in listStoredGame) {
                if (id == item2.id) {
                    find = true
                    break
                }
            }
            if (!find)
                listNewGame.add(item)
        }

        var mListObject: ArrayList<Any> = ArrayList<Any>()
        var mListType = ArrayList<Int>()

        mListObject.clear()
        mListType.clear()

        for (item in listStoredGame) {
            mListObject.add(item)
            mListType.add(GameListAdapter.getGameBoxViewType())
        }
        for (item in listNewGame) {
            mListObject.add(item)
            mListType.add(GameListAdapter.getGameBoxViewType())
        }
        // One flash view type entry is appended with no item, so viewTypes ends one longer than
        // items; the span lookup gives that row all 3 columns.
        mListType.add(GameListAdapter.getFlashViewType())
        if (gameListAdapter != null) {
            gameListAdapter?.items?.clear()
            gameListAdapter?.viewTypes?.clear()
            gameListAdapter?.items?.addAll(mListObject)
            gameListAdapter?.viewTypes?.addAll(mListType)
            gameListAdapter?.notifyDataSetChanged()
        }


    }

    override fun showAllGames(listProductGame: ArrayList<ProductGame>) {
        // Online, the list is stored as is; offline, the recent grid is built from games whose
        // files still exist.
        if (UIUtils.isNetworkConnected(this)) {
            gameList = listProductGame
            updateGameLists(relatedGames, gameList, featuredGames)
        } else {
            val listRecent = ArrayList<ProductGame>()
            val recentViewTypes = ArrayList<Int>()
            listRecent.clear()
            var mainGame = ProductGame()
            for (item in listProductGame) {

                val gamePath = item.urlFileGame
                val imgPath = item.thumbnail
                val result = checkGameFilesExist(gamePath, imgPath)

                // The id 28 entry is kept aside and appended to gameList at the end; if none is
                // found, a default ProductGame is appended instead.
                if (item.id == 28) {
                    mainGame = item
                    continue
                }

                if (!result) {
                    deleteGame(item.id)
                    continue
                }


                listRecent.add(item)


            }

            val mgameList = ArrayList<ProductGame>()
            mgameList.addAll(listRecent)
            gameList = mgameList
            gameList.add(mainGame)
            updateGameLists(relatedGames, gameList, featuredGames)


            for (i in listRecent.indices) {

                recentViewTypes.add(GameBoxAdapter.productViewType)
            }

            // An empty recent list hides the recent grid, but nothing here makes it visible again.
            if (listRecent.size <= 0) {

                findViewById<View>(R.id.rvRecent).visibility = View.GONE


            }
            if (recentAdapter != null)
                recentAdapter?.setItems(listRecent, recentViewTypes)
        }


    }

    override fun showCategoryGames(listFeatureGames: ArrayList<ProductGame>) {
        val list_featured_games = ArrayList<ProductGame>()
        // Picks 3 distinct random games by removing each pick from the caller's list; for example,
        // a list of 5 yields 3 picks and leaves 2 behind. A list of 3 or fewer yields no picks,
        // which hides the section below.
        if (listFeatureGames.size > 3) {
            for (i in 0..2) {
                val index = Random.nextInt(listFeatureGames.size)
                list_featured_games.add(listFeatureGames[index])
                listFeatureGames.removeAt(index)
            }
        }

        findViewById<View>(R.id.fragment_no_internet).visibility = View.GONE
        findViewById<View>(R.id.layoutProcess).visibility = View.GONE

        findViewById<View>(R.id.layout_newGame).visibility = View.VISIBLE

        featuredGames = list_featured_games
        // With no picks, updateGameLists returns early, so the main grid is not rebuilt.
        updateGameLists(relatedGames, gameList, featuredGames)



        if (list_featured_games.size <= 0) {

            findViewById<View>(R.id.layout_newGame).visibility = View.GONE


        }
        var mListObject: ArrayList<Any> = ArrayList()
        var mListType = ArrayList<Int>()

        mListObject.addAll(list_featured_games)

        for (item in mListObject) {

            mListType.add(GameBoxAdapter.productViewType)

        }
        val nativeAd = App.admobManager.getNativeAds()
        if (nativeAd != null) {
            // A native ad is appended after the featured games only if onNativeAdSuccess has not
            // already added one.
            if (newGameAdapter != null && !newGameAdapter?.isLoadingMore!!) {
                newGameAdapter?.isLoadingMore = true
                mListObject.add(nativeAd)
                mListType.add(GameBoxAdapter.adViewType)
            }

        }
        if (newGameAdapter != null)
            newGameAdapter?.setItems(mListObject, mListType)
    }

    private fun openStorePage(packageID: String) {
        val url = "https://play.google.com/store/apps/details?id=" + packageID
        // Opens the store details page for the given package id with an ACTION_VIEW intent.
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    }

    override fun onPositiveButtonClicked(rateStar: Int, comment: String) {
        // Recorded for any positive answer, so onResume never offers the dialog again.
        AppPreGameBox.instance.isRate = true
        // Four or five stars send the user to this app's store page; lower ratings with a
        // non-empty comment open an email chooser addressed to the configured address.
        if (rateStar >= 4) {
            openStorePage("bellavan.sliderolling.running.platform.y8")
        } else {
            if (comment != "") {
                val appName = resources?.getText(R.string.app_name) as String
                val email = Intent(Intent.ACTION_SEND)
                email.type = "plain/text"
                email.putExtra(Intent.EXTRA_EMAIL, arrayOf(App.infoConfig?.email))
                email.putExtra(Intent.EXTRA_SUBJECT, "Feedback $appName")
                email.putExtra(Intent.EXTRA_TEXT, comment)
                try {
                    // Failure to start the chooser is reported in a toast rather than crashing.
                    startActivity(Intent.createChooser(email, "Choose Email Client:"))
                } catch (ex: Exception) {
                    Toast.makeText(this, ex.message, Toast.LENGTH_LONG).show()
                }

            }
        }
    }

    override fun onNeutralButtonClicked() {

    }
}
