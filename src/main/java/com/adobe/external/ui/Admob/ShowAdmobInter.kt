package com.adobe.external.ui.Admob

import android.content.pm.ActivityInfo
import android.os.Build
import android.os.Bundle
import android.os.Handler

import androidx.appcompat.app.AppCompatActivity

import com.adobe.external.App
import com.adobe.external.R
import com.adobe.external.manager.ListenerInterAd

class ShowAdmobInter() : AppCompatActivity() {
    var stop = false
    private val handler = Handler()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        active = true
        // On API level 26 the orientation is left unspecified; every other level is forced to
        // landscape.
        requestedOrientation = if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
        } else {
            ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        }
        // When no interstitial can be shown, the screen finishes at once without setting a layout.
        if (App.admobManager.canShowInter()) {
            setContentView(R.layout.activity_showinter)
            delay()
        } else {
            finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        handler.removeCallbacksAndMessages(null)
    }

    // Shows the interstitial after a short delay and closes this screen once the ad is gone
    private fun delay(){
        // The listener and the show call both run only after the 2000 ms delay.
        handler.postDelayed({
            // Closing the ad finishes this screen, while opening it sets stop so that onResume
            // finishes it later.
            App.admobManager.listenerInterAd = (object : ListenerInterAd {
                override fun onInterAdClosed() {
                    finish()
                }

                override fun onInterAdOpen() {
                    stop = true
                }

            }

                    )
            App.admobManager.showInterAds(this,true)
        },2000)
    }

    companion object {
        var active = false
    }

    override fun onResume() {
        super.onResume()
        // Returning from an opened ad: leave this screen
        if(stop){
            stop = false
            finish()
        }
    }

    override fun onStop() {
        super.onStop()
        // active is true from onCreate until onStop.
        active = false
    }
}
