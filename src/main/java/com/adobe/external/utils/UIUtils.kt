/*
 * Collects stateless helpers that turn dp and percentages into pixels, size grid items from the
 * screen width, build paths under the app cache directory, copy files and check connectivity. The
 * path helpers all nest under cacheDir/app/<id>/assets, so getCacheDir, getDstFile and
 * getDstFileXML point into one folder tree, and only getDstFileXML creates its directories. Each
 * sizing helper reads fresh display metrics and subtracts a 20dp margin converted through dip2px.
 */
package com.adobe.external.utils

import android.app.Activity
import android.content.Context
import android.net.ConnectivityManager
import android.util.DisplayMetrics
import java.io.File

object UIUtils {

    fun copyTo(src: File, dst: File) {
        // Both streams are closed by use even if copying throws; dst is created or overwritten,
        // but its parent folder must already exist.
        src.inputStream().use { input -> dst.outputStream().use { output -> input.copyTo(output) } }
    }

    fun dip2px(context: Context, dipValue: Float): Int {
        val density = context.resources.displayMetrics.density
        // Adding 0.5 before truncating rounds positive values to nearest, e.g. 3dp at density 1.5
        // gives 4.5 + 0.5, hence 5.
        return (dipValue * density + 0.5f).toInt()
    }

    // Identifier of the bundled app, used as the name of its cache folder.
    private fun getAppID(context: Context): String {
        return "abc5d6c1-68f4-4143-9027-c89a6ab28428"
    }

    fun getAllItemSize(activity: Activity): Int {
        val metrics = DisplayMetrics()
        activity.windowManager.defaultDisplay.getMetrics(metrics)
        // A quarter of the width less 20dp, e.g. 1080px at density 3 gives 270 - 60 = 210.
        return (metrics.widthPixels / 4) - dip2px(activity, 20f)
    }

    fun getCacheDir(activity: Activity): File {
        return File(activity.cacheDir, "app${File.separator}" + getAppID(activity) + File.separator + "assets")
    }

    fun getDstFile(context: Context): File {
        val saveDir = File(context.cacheDir, "app${File.separator}" + getAppID(context) + File.separator + "assets")
        return File(saveDir, "Lib.swf")
    }

    fun getDstFileXML(context: Context): File {
        val saveDir = File(context.cacheDir, "app${File.separator}" + getAppID(context) + File.separator + "assets" + File.separator + "META-INF" + File.separator + "AIR")
        // Creates the whole META-INF/AIR chain; the result is ignored, so an existing folder is
        // fine.
        saveDir.mkdirs()
        return File(saveDir, "application.xml")
    }

    fun getRecentItemSize(activity: Activity): Int {
        val metrics = DisplayMetrics()
        activity.windowManager.defaultDisplay.getMetrics(metrics)
        return (metrics.widthPixels / 4) - dip2px(activity, 20f)
    }

    fun getRecommendItemSize(activity: Activity): Int {
        val metrics = DisplayMetrics()
        activity.windowManager.defaultDisplay.getMetrics(metrics)
        // Multiplying before dividing keeps integer precision, e.g. 1080 * 3 / 20 = 162, minus 60
        // at density 3 gives 102.
        return (metrics.widthPixels * 3 / 20) - dip2px(activity, 20f)
    }

    fun getScreenWidth(activity: Activity): Int {
        val metrics = DisplayMetrics()
        activity.windowManager.defaultDisplay.getMetrics(metrics)
        return metrics.widthPixels
    }

    fun isNetworkConnected(context: Context?): Boolean {
        val cm = context?.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        return cm.activeNetworkInfo != null && cm.activeNetworkInfo.isConnected
    }

    fun percent2px(screenWidth: Int, widthPercent: Float): Int {
        // The fraction is truncated, e.g. 1080 at 25 percent gives 270.
        return (screenWidth * widthPercent / 100).toInt()
    }
}
