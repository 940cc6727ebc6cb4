/*
 * Follows the loading screen from the Intent it is started with to the player Intent it starts.
 * Online games are fetched by id from the catalog, downloaded with their thumbnail, stored and
 * copied to UIUtils.getDstFile; local games are played from their stored file with no network
 * request; failures reach the view as messages or a toast. Stored rows are read off the main
 * thread through row(), which returns null when no row exists.
 */
package com.adobe.external.ui.loading

import android.content.ContextWrapper
import android.content.Intent
import android.widget.ProgressBar
import catalog.CatalogStubServer
import com.adobe.external.App
import com.adobe.external.R
import com.adobe.external.data.Database.Change
import com.adobe.external.data.Database.GameEntity
import com.adobe.external.model.ProductGame
import com.adobe.external.model.ProductType
import com.adobe.external.share.AppPreGameBox
import com.adobe.external.ui.flashplayer.FlashPlayerActivityLandscape
import com.adobe.external.ui.flashplayer.FlashPlayerActivityPortrait
import com.adobe.external.utils.UIUtils
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowToast
import testsupport.AppTest
import testsupport.offMain
import java.io.File
import java.net.URL

class LoadingGameTest : AppTest() {

    /** The Intent MainActivity.launchLoadingGame builds for [game]. */
    private fun loadingIntent(type: ProductType, game: ProductGame): Intent =
        Intent(app, if (game.orientation) LoadingGameActivityPortrait::class.java else LoadingGameActivityLandscape::class.java)
            .putExtra(LoadingGameActivityBase.GAME_KEY, game)
            .putExtra(LoadingGameActivityBase.TYPE_KEY, type)

    private fun row(id: Int): GameEntity? = offMain { App.dbGame!!.gameDao().getGameById(id) }

    private fun playedGame(player: Intent) = player.getSerializableExtra(LoadingGameActivityBase.GAME_KEY) as ProductGame

    @Test
    fun onlineGameIsDownloadedStoredCopiedToLibSwfAndPlayed() {
        // The game carries only an id, and orientation false selects the landscape loading screen.
        val loading = launch<LoadingGameActivityBase>(loadingIntent(ProductType.ONLINE, ProductGame().apply { id = 3 })).get()
        // Returns the Intent the loading screen starts for the player.
        val player = waitForStarted()

        assertEquals(FlashPlayerActivityLandscape::class.java.name, player.component!!.className)
        // The full game is requested by item_id, so the played game carries the name and keyboard
        // info the listed one lacked.
        assertEquals("3", CatalogStubServer.parseQuery(server.requests.single { it.startsWith("/api/games/get_data") })["item_id"])
        val game = playedGame(player)
        assertEquals("Space Blaster", game.name)
        assertTrue(game.keyboardInfo.endsWith("Swap,0"))
        // The default is the opposite of App.isReview, so a missing extra fails the check.
        assertEquals(App.isReview, player.getBooleanExtra(LoadingGameActivityBase.IS_REVIEW, !App.isReview))
        assertArrayEquals(URL(server.baseUrl + "files/game/3.swf").readBytes(), File(game.urlFileGame).readBytes())
        // The downloaded file matches the server's bytes and is copied unchanged to the
        // destination file.
        assertArrayEquals(File(game.urlFileGame).readBytes(), UIUtils.getDstFile(app).readBytes())
        assertTrue(File(game.thumbnail).length() > 0)
        assertEquals(100, loading.findViewById<ProgressBar>(R.id.progressBar).progress)
        assertTrue(loading.isFinishing)
        assertTrue(AppPreGameBox.getInstance().isPlaygame)
        // timePlay is stored in seconds and must be within 5 s of now.
        assertTrue(System.currentTimeMillis() / 1000 - AppPreGameBox.getInstance().timePlay in 0..5)

        val stored = row(3)!!
        assertEquals(game.urlFileGame, stored.urlFileGame)
        assertEquals(game.thumbnail, stored.thumbnail)
        // The row keeps the local file and thumbnail paths and gets a date stamp.
        assertTrue(stored.date > 0)
    }

    @Test
    fun portraitGameAlreadyStoredIsUpdatedAndOpensThePortraitPlayer() {
        // A row for id 4 already exists with an old name and date 5; loading replaces it with
        // catalog data, so the name changes and the count stays 1.
        offMain { App.dbGame!!.gameDao().insertGame(GameEntity().apply { id = 4; name = "Old name"; date = 5 }) }
        val listed = ProductGame().apply { id = 4; orientation = true }
        launch<LoadingGameActivityBase>(loadingIntent(ProductType.ONLINE, listed))
        val player = waitForStarted()

        assertEquals(FlashPlayerActivityPortrait::class.java.name, player.component!!.className)
        assertEquals("Tower Stack", row(4)!!.name)
        assertEquals(1, offMain { App.dbGame!!.gameDao().allGame }.size)
    }

    @Test
    fun storedGameReachesThePlayerWithoutTheNetworkAndGetsANewDate() {
        // The file, and a row with date 5 and keyboard info, are set up first; then the network
        // goes off and the request log is cleared, so any request would show up.
        val file = File(app.externalCacheDir, "games/5.swf").apply { parentFile!!.mkdirs(); writeBytes(URL(server.baseUrl + "files/game/5.swf").readBytes()) }
        val game = ProductGame().apply { id = 5; name = "Ninja Runner"; urlFileGame = file.path; keyboardInfo = "85,0,0,5,5,15,15,0,Jump,62" }
        offMain { App.dbGame!!.gameDao().insertGame(Change.changeProductGameToEntity(game).apply { date = 5 }) }
        setOnline(false)
        server.clearRequests()

        val loading = launch<LoadingGameActivityBase>(loadingIntent(ProductType.LOCAL, game)).get()
        val progress = loading.findViewById<ProgressBar>(R.id.progressBar)
        waitFor { progress.progress >= 50 }
        // At half progress the player has not been started yet; it starts only later in the load.
        assertNull(nextStarted())
        val player = waitForStarted()

        assertEquals(FlashPlayerActivityLandscape::class.java.name, player.component!!.className)
        // Keyboard info reaches the player from the passed game with no catalog call, and the
        // stored date rises above 5.
        assertEquals(game.keyboardInfo, playedGame(player).keyboardInfo)
        assertArrayEquals(file.readBytes(), UIUtils.getDstFile(app).readBytes())
        assertTrue(row(5)!!.date > 5)
        assertTrue(server.requests.isEmpty())
    }

    @Test
    fun downloadFailingWithoutAMessageIsStillReported() {
        // With shared storage unavailable there is no external cache folder, and the download
        // fails with a NullPointerException that carries no message.
        val noSharedStorage = object : ContextWrapper(app) { override fun getExternalCacheDir(): File? = null }
        val errors = ArrayList<String>()
        val view = object : LoadingGameView {
            override fun onError(message: String) { errors.add(message) }
            override fun onProcessUpdate(progress: Long) {}
            override fun onReadyPlaySwfGame(game: ProductGame) {}
            override fun onError(throwable: Throwable) {}
            override fun showLoading() {}
            override fun hideLoading() {}
            override fun showToast(message: String) {}
            override fun showError(message: String) {}
            override fun showSoftKeyboard() {}
            override fun hideSoftKeyboard() {}
        }
        // The presenter is driven directly with this view, in which only onError(String) records
        // anything.
        LoadingGamePresenter().apply { attachView(view) }
            .downloadOrCheckGame(noSharedStorage, ProductGame().apply { id = 3 }, ProductType.ONLINE)
        waitFor { errors.isNotEmpty() }
        // With no message, the reported text is the exception's class name, the same text
        // Throwable.toString yields.
        assertEquals(listOf("java.lang.NullPointerException"), errors)
    }

    @Test
    fun storedGameWhoseFileIsGoneReportsTheErrorAndStays() {
        // A LOCAL game pointing at a file that was never written.
        val game = ProductGame().apply { id = 5; urlFileGame = File(app.externalCacheDir, "games/gone.swf").path }
        val loading = launch<LoadingGameActivityBase>(loadingIntent(ProductType.LOCAL, game)).get()
        waitFor { ShadowToast.getTextOfLatestToast() != null }

        // The toast names the missing file, no player starts and the loading screen stays open.
        assertTrue(ShadowToast.getTextOfLatestToast().contains("gone.swf"))
        assertNull(nextStarted())
        assertFalse(loading.isFinishing)
    }
}
