/*
 * Handles taps on the full-screen more-game popup from SplashActivity.showAdPopup, and picks the
 * action from the kind number given when the listener is made. Kind 0 is the close button. It
 * hides the popup frame, starts MainActivity and finishes the splash. Kind 1 is the ad image. It
 * logs a moreGameFull analytics event, starts MainActivity, opens the advertised game's Play Store
 * page on top, and then finishes the splash.
 */
package bellavan.sliderolling.running.platform.y8.splash

import android.content.Intent
import android.os.Bundle
import android.view.View

import com.adobe.external.App

import bellavan.sliderolling.running.platform.y8.R
import bellavan.sliderolling.running.platform.y8.main.MainActivity

class PopupClickListener(private val kind: Int, private val splash: SplashActivity) :
    View.OnClickListener {
    override fun onClick(v: View) {
        when (kind) {
            0 -> {
                splash.findViewById<View>(R.id.frame_popup_in_main).visibility = View.GONE
                val main = Intent(splash, MainActivity::class.java)
                splash.startActivity(main)
                splash.finish()
            }

            1 -> {
                val bundle = Bundle()
                // The event bundle is keyed by the app name text, with the value 1.
                bundle.putInt(App.context?.resources?.getText(R.string.app_name) as String, 1)

                App.firebaseAnalytics?.logEvent("moreGameFull", bundle)

                val mainIntent = Intent(splash, MainActivity::class.java)
                splash.startActivity(mainIntent)

                splash.openUrl("https://play.google.com/store/apps/details?id="
                        + App.moreGame?.packageID!!
                )
                splash.finish()
            }

            else -> throw NullPointerException()
        }

    }
}
