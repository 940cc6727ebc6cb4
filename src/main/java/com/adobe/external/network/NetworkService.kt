/*
 * Runs the game file work as RxJava Observables: it downloads a game file and its thumbnail into
 * the external cache, seeds them from bundled assets, copies the cached game to a destination
 * file, deletes them, reads game info JSON from assets and writes a render-mode XML. Work starts
 * only on subscription, on whatever scheduler the caller picks, and any exception thrown inside
 * create reaches the subscriber's onError. The download and seed methods overwrite the passed
 * ProductGame's urlFileGame or thumbnail with local paths before emitting it. copyCacheGame and
 * deleteSwfAndPhotoLocal read those paths, so they need a prior download or initGame.
 */
package com.adobe.external.network

import android.content.Context

import com.adobe.external.model.ProductGame
import com.adobe.external.network.utils.ProgressBarListener
import com.adobe.external.share.AppPreGameBox
import com.adobe.external.utils.UIUtils
import com.google.gson.Gson

import io.reactivex.Observable

import java.io.BufferedInputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.net.URL

class NetworkService {

    // Forwards the download progress (in percent) to the listener, if any
    private fun updateprogress(progressValue: Long) {
        // The property is a mutable var, so it is read again after the check rather than
        // smart-cast.
        if (onProgressBarListener != null) {
            onProgressBarListener!!.onProcessUpdate(progressValue)
        }
    }

    /**
     * Only downloadSwf reports progress. Because callers share one instance, one listener receives
     * the progress of every running download.
     */
    var onProgressBarListener: ProgressBarListener? = null

    fun downloadSwf(context: Context, url: String, game: ProductGame): Observable<ProductGame> {
        return Observable.create<ProductGame> { subscriber ->
            val sourceUrl = URL(url)
            val conection = sourceUrl.openConnection()
            conection.connect()

            // This is -1 when the server sends no length. In that case progress stays at 0 for the
            // whole download.
            val lenghtOfFile = conection.contentLength
            // The external cache directory is forced non-null, so an unavailable external storage
            // ends the stream with an error.
            val dirPath = StringBuilder().append(context.externalCacheDir!!.path).append(File.separator).append("games").toString()
            val dir = File(dirPath)
            if (!dir.exists()) {
                dir.mkdirs()
            }

            // Files are named by game id, so downloading the same game again overwrites its
            // earlier file.
            val fileName = StringBuilder().append(game.id).append(".swf").toString()

            val input = java.io.BufferedInputStream(sourceUrl.openStream())
            val output = java.io.FileOutputStream(dirPath + File.separator + fileName)

            val data = ByteArray(1024 * 2)

            var total: Long = 0
            var count: Int = input.read(data)
            while (count != -1) {
                total += count.toLong()
                // Long arithmetic with integer division, so 100 is reached only when every byte
                // has arrived. Example: for a 5000-byte file, reads of 2048 bytes give 40 and then
                // 81, and the last 904 bytes give 100.
                val progress = if (lenghtOfFile > 0) total * 100 / lenghtOfFile else 0L
                updateprogress(progress)
                output.write(data, 0, count)
                count = input.read(data)
            }

            output.flush()
            input.close()
            output.close()
            // copyCacheGame and deleteSwfAndPhotoLocal later read this local path.
            game.urlFileGame = StringBuilder().append(dirPath).append(File.separator).append(fileName).toString()
            subscriber.onNext(game)
            subscriber.onComplete()
        }
    }

    /**
     * game.thumbnail must hold a full URL on entry. The whole image is read into memory in one go,
     * and the field is replaced with the local file path.
     */
    fun downloadImage(context: Context, game: ProductGame): Observable<ProductGame> {
        return Observable.create<ProductGame> { subscriber ->
            val url = URL(game.thumbnail)
            url.openConnection().connect()
            val dirPath = StringBuilder().append(context.externalCacheDir!!.path).append(File.separator).append("photos").toString()
            val dir = File(dirPath)
            if (!dir.exists()) {
                dir.mkdirs()
            }

            val fileName = StringBuilder().append(game.id).append(".png").toString()

            val input = BufferedInputStream(url.openStream())
            val output = FileOutputStream(dirPath + File.separator + fileName)
            // The nested use blocks close both streams even when the read or write throws.
            input.use {
                output.use {
                    output.write(input.readBytes())
                }
            }
            game.thumbnail = StringBuilder().append(dirPath).append(File.separator).append(fileName).toString()
            subscriber.onNext(game)
            subscriber.onComplete()
        }
    }

    /**
     * Emits true only when the game file existed and was deleted, and false when it was absent.
     * The photo's delete result does not affect the value.
     */
    fun deleteSwfAndPhotoLocal(game: ProductGame): Observable<Boolean> {
        return Observable.create<Boolean> { subscriber ->
            val swfFile = File(game.urlFileGame)
            val photoFile = File(game.thumbnail)
            var result = false
            if (swfFile.exists()) {
                result = swfFile.delete()
            }
            if (photoFile.exists()) {
                photoFile.delete()
            }
            subscriber.onNext(result)
            subscriber.onComplete()
        }
    }

    /**
     * Seeds the game from the bundled Game.swf and thumb.png, using the same folders and id-based
     * names as the downloads. This lets copy and delete treat seeded and downloaded games alike.
     */
    fun initGame(context: Context, game: ProductGame): Observable<ProductGame> {
        return Observable.create<ProductGame> { subscriber ->
            val stream = context.getAssets().open("Game.swf")
            var dirPath = StringBuilder().append(context.externalCacheDir!!.path).append(File.separator).append("games").toString()
            var dir = File(dirPath)
            if (!dir.exists()) {
                dir.mkdirs()
            }
            var fileName = StringBuilder().append(game.id).append(".swf").toString()
            var output = java.io.FileOutputStream(dirPath + File.separator + fileName)

            output.write(stream.readBytes())
            stream.close()
            output.close()
            game.urlFileGame = StringBuilder().append(dirPath).append(File.separator).append(fileName).toString()
            // write the thumbnail from the assets to the local photo cache folder
            var streamPhoto =  context.getAssets().open("thumb.png")


            // The path and directory variables are reused for the photos folder.
            dirPath = StringBuilder().append(context.externalCacheDir!!.path).append(File.separator).append("photos").toString()
            dir = File(dirPath)


            if (!dir.exists()) {
                dir.mkdirs()
            }
            fileName = StringBuilder().append(game.id).append(".png").toString()
            output = java.io.FileOutputStream(dirPath + File.separator + fileName)
            output.write(streamPhoto.readBytes())
            streamPhoto.close()
            output.close()

            game.thumbnail = StringBuilder().append(dirPath).append(File.separator).append(fileName).toString()
            subscriber.onNext(game)
            subscriber.onComplete()
        }
    }


    /**
     * Needs urlFileGame to point at an existing cached file. It emits the game unchanged once the
     * copy is done.
     */
    fun copyCacheGame(context: Context, game: ProductGame): Observable<ProductGame> {
        return Observable.create<ProductGame> { subscriber ->
            val `in`: FileInputStream
            val out: FileOutputStream


            val fileCache = File(game.urlFileGame)
            val fileOutput = UIUtils.getDstFile(context)
            // An existing target is deleted. Otherwise its parent directories are created, since a
            // missing file may also mean a missing folder.
            if (fileOutput.exists()) {
                fileOutput.delete()
            } else {
                fileOutput.parentFile.mkdirs()
            }
            `in` = FileInputStream(fileCache)
            out = FileOutputStream(fileOutput)
            `in`.use {
                out.use {
                    out.write(`in`.readBytes())
                }
            }
            subscriber.onNext(game)
            subscriber.onComplete()
        }
    }

    /**
     * Parses the bundled infogame.txt as JSON into a single ProductGame and emits it.
     */
    fun getInfoGameMain(context: Context): Observable<ProductGame> {
        return Observable.create<ProductGame> { subscriber ->
            val stream = context.getAssets().open("infogame.txt")
            val json = stream.bufferedReader().use { it.readText() }
            val gson = Gson()
            val game = gson.fromJson(json, ProductGame::class.java)
            subscriber.onNext(game)
            subscriber.onComplete()
        }
    }

    /**
     * Emits the constant 1 once the XML for the current render mode has been copied to the
     * destination file.
     */
    fun updateRenderMode(context: Context): Observable<Int> {
        return Observable.create<Int> { subscriber ->

            val fileOutput = UIUtils.getDstFileXML(context)
            if (fileOutput.exists()) {
                fileOutput.delete()
            } else {
                fileOutput.parentFile.mkdirs()
            }
            val renderMode= AppPreGameBox.instance.renderMode
            var fileName=""
            // Mapping: 0 gives auto, 1 gives gpu, 2 gives cpu, and any other value gives direct.
            // For example, renderMode 2 selects META-INF/AIR/application_cpu.xml.
            when (renderMode) {
                0 -> {
                    fileName = "META-INF/AIR/application" + "_auto.xml"
                }

                1 -> {
                    fileName = "META-INF/AIR/application" + "_gpu.xml"
                }
                2 -> {
                    fileName = "META-INF/AIR/application" + "_cpu.xml"
                }
                else -> {
                    fileName = "META-INF/AIR/application" + "_direct.xml"
                }
            }

            val input = context.getAssets().open(fileName)
            val output = java.io.FileOutputStream(fileOutput)
            input.use {
                output.use {
                    // copyTo streams the asset in chunks instead of loading it whole.
                    input.copyTo(output)
                }
            }



            subscriber.onNext(1)
            subscriber.onComplete()
        }
    }



    companion object {
        @JvmField
        val instance = NetworkService()

        fun getInstance() = instance

    }
}
