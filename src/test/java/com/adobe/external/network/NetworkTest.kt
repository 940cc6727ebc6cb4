/*
 * Checks the network layer against the catalog stub that AppTest provides as server: the featured
 * list request HomePresenter sends and the games it passes on, NetworkService.downloadSwf writing
 * a game file while reporting progress, and SWFHeader reading the stage size from plain,
 * compressed and invalid files.
 */
package com.adobe.external.network

import app.home.HomePresenter
import catalog.CatalogStubServer
import com.adobe.external.model.ProductGame
import com.adobe.external.network.utils.ProgressBarListener
import com.adobe.external.utils.swf.SWFHeader
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import testsupport.AppTest
import testsupport.RecordingHomeView
import java.io.ByteArrayOutputStream
import java.io.File
import java.net.URL
import java.util.zip.DeflaterOutputStream

class NetworkTest : AppTest() {

    @Test
    fun featuredListRequestReachesTheCatalogAndShowsItsGames() {
        val homeView = RecordingHomeView()
        HomePresenter().apply { attachView(homeView) }.loadCategories(app)
        waitFor { homeView.categoryGames.isNotEmpty() }

        // single fails unless exactly one list request was sent; its query must ask for tag 5,
        // page 1 and one of three sort orders.
        val query = CatalogStubServer.parseQuery(server.requests.single { it.startsWith("/api/games?") })
        assertEquals("5", query["tag"])
        assertEquals("1", query["page"])
        assertTrue(query["order_by"] in listOf("downloads", "name", "created"))
        val games = homeView.categoryGames.single()
        assertEquals(CatalogStubServer.PAGE_SIZE, games.size)
        assertTrue(games.all { game -> game.name.isNotEmpty() && game.tags.any { it.id == 5 } })
    }

    @Test
    fun downloadedSwfIsWrittenWithProgressUpToOneHundred() {
        val progress = ArrayList<Long>()
        // The listener goes on the shared NetworkService.instance before the download starts, so
        // no progress update is missed.
        NetworkService.instance.onProgressBarListener = object : ProgressBarListener {
            override fun onProcessUpdate(process: Long) { progress.add(process) }
        }
        val url = server.baseUrl + "files/game/3.swf"
        val game = NetworkService.instance.downloadSwf(app, url, ProductGame().apply { id = 3 }).blockingFirst()

        assertArrayEquals(URL(url).readBytes(), File(game.urlFileGame).readBytes())
        assertEquals(100L, progress.last())
        // A list equal to its own sorted copy never goes down.
        assertEquals(progress.sorted(), progress)
    }

    @Test
    fun swfHeaderGivesTheStageOfPlainAndCompressedFilesAndZeroOtherwise() {
        // Game 3 of the catalog has a 550 x 400 stage.
        val plain = URL(server.baseUrl + "files/game/3.swf").readBytes()
        // The compressed SWF form keeps the 8-byte header readable, with CWS as the signature, and
        // zlib-compresses the rest; bytes 3 to 7 (version and length) are copied unchanged and
        // everything from byte 8 goes through DeflaterOutputStream.
        val packed = ByteArrayOutputStream().apply {
            write("CWS".toByteArray())
            write(plain, 3, 5)
            DeflaterOutputStream(this).apply { write(plain, 8, plain.size - 8); finish() }
        }.toByteArray()
        for (bytes in listOf(plain, packed)) {
            val header = SWFHeader(File.createTempFile("game", ".swf").apply { writeBytes(bytes) })
            assertEquals(550 to 400, header.width to header.height)
        }

        // Content that is not SWF and a file that does not exist both yield 0 by 0 instead of
        // throwing.
        val notSwf = SWFHeader(File.createTempFile("game", ".swf").apply { writeText("<html>not found</html>") })
        assertEquals(0 to 0, notSwf.width to notSwf.height)
        val missing = SWFHeader(File("/no/such/game.swf"))
        assertEquals(0 to 0, missing.width to missing.height)
    }
}
