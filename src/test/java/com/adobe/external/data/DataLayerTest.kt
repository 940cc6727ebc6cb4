/*
 * Exercises the game store behind HomePresenter, GetAllGameAsync and DataManager. Each test calls
 * a public entry point, waits until RecordingHomeView has recorded the callback, then reads the
 * DAO behind App.dbGame through offMain to see what was written; recent searches are kept in
 * AppPreGameBox instead.
 */
package com.adobe.external.data

import app.home.FetchAllGames
import app.home.GameListResponse
import app.home.HomePresenter
import com.adobe.external.App
import com.adobe.external.data.Database.GameEntity
import com.adobe.external.data.Database.GetAllGameAsync
import com.adobe.external.model.Category
import com.adobe.external.model.ProductGame
import com.adobe.external.model.Tag
import com.adobe.external.share.AppPreGameBox
import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import testsupport.AppTest
import testsupport.RecordingHomeView
import testsupport.offMain

class DataLayerTest : AppTest() {
    private val homeView = RecordingHomeView()
    private val presenter = HomePresenter().apply { attachView(homeView) }

    /**
     * Every field is filled and the id is fixed at 7, so two calls with different names map to one
     * row, and the JSON comparison after reloading covers tags and categories too.
     */
    private fun game(name: String) = ProductGame().apply {
        id = 7
        this.name = name
        description = "A game"
        downloads = 12
        thumbnail = "/photos/7.png"
        urlFileGame = "/games/7.swf"
        keyboardInfo = "85,0,0,5,5,15,15,0,Jump,62"
        orientation = true
        isPremium = true
        tags = arrayListOf(Tag().apply { id = 5; this.name = "Featured" })
        categories = arrayListOf(Category().apply { id = 0; this.name = "New"; count = "10" })
    }

    private fun stored(): List<GameEntity> = offMain { App.dbGame!!.gameDao().allGame }

    @Test
    fun savedGameIsInsertedThenUpdatedAndReadsBackWhole() {
        presenter.saveGame(game("First"))
        waitFor { homeView.saved.size == 1 }
        // Only an insert stamps the date.
        assertTrue(stored().single().date > 0)
        assertTrue(AppPreGameBox.getInstance().gameMainExist)

        // Same id 7 again, so the row is replaced rather than added, and its date reads 0 instead
        // of keeping the stamp from the insert.
        presenter.saveGame(game("Second"))
        waitFor { homeView.saved.size == 2 }
        val row = stored().single()
        assertEquals("Second", row.name)
        assertEquals(0L, row.date)

        presenter.loadGameById(7)
        waitFor { homeView.shown.isNotEmpty() }
        assertEquals(Gson().toJson(game("Second")), Gson().toJson(homeView.shown.single()))
    }

    @Test
    fun allStoredGamesReachTheHomeViewNewestFirst() {
        offMain {
            // Dates 100, 300 and 200 for ids 3, 4 and 5: newest first gives 4 (300), 5 (200), 3
            // (100), an order that neither the ids nor the insert order would give.
            for ((id, date) in listOf(3 to 100L, 4 to 300L, 5 to 200L)) {
                App.dbGame!!.gameDao().insertGame(GameEntity().also { it.id = id; it.date = date })
            }
        }
        // The finish callback is set before execute, so the result travels through
        // GameListResponse to the presenter and on to the view.
        GetAllGameAsync(FetchAllGames.instance).also { it.setAsyncFinish(GameListResponse(presenter)) }.execute()
        waitFor { homeView.allGames.isNotEmpty() }
        assertEquals(listOf(4, 5, 3), homeView.allGames.single().map { it.id })
    }

    @Test
    fun recentSearchesComeBackNewestFirstOnceEachUntilCleared() {
        val preferences = AppPreGameBox.getInstance()
        preferences.saveRecently("race")
        preferences.saveRecently("puzzle")
        // Saving "race" again after "puzzle" moves it to the front without a second copy, and the
        // blank " " is not kept, so the list reads race, puzzle.
        preferences.saveRecently("race")
        preferences.saveRecently(" ")
        assertEquals(listOf("race", "puzzle"), DataManager().getRecentSearch().blockingGet())

        preferences.clearRecent()
        // After clearRecent the call still yields a list, an empty one, rather than failing.
        assertEquals(emptyList<String>(), DataManager().getRecentSearch().blockingGet())
    }
}
