/*
 * Handles taps in the first-launch policy popup that SplashActivity builds, and picks the action
 * from the kind number given when the listener is made. Kind 0 is the OK button. It clears the
 * first-launch flag, marks the splash as stopped, closes the popup and finishes the splash, and it
 * opens MainActivity only if that is not already in front. Kinds 1 to 3 are the links in the
 * popup's note text. Each one opens a page with splash.openUrl when the network is up, or shows a
 * no-internet alert otherwise.
 */
package bellavan.sliderolling.running.platform.y8.splash

import android.content.Intent
import android.view.View

import com.adobe.external.App
import com.adobe.external.share.AppPreGameBox
import com.adobe.external.utils.UIUtils

import bellavan.sliderolling.running.platform.y8.R
import bellavan.sliderolling.running.platform.y8.main.MainActivity

class PolicyClickListener(private val kind: Int, private val splash: SplashActivity) :
    View.OnClickListener {
    override fun onClick(v: View) {
        when (kind) {
            0 -> {
                // Clearing the flag means later launches skip this popup and go to checkPopupAd
                // instead.
                AppPreGameBox.getInstance().isFirstTimeLaunch = false
                splash.stop = true
                splash.popupWindow?.dismiss()
                splash.finish()
                if (!MainActivity.isAppForeground){
                    val main = Intent(splash, MainActivity::class.java)
                    splash.startActivity(main)
                }

            }

            1 ->

                if (!UIUtils.isNetworkConnected(splash)) {
                    splash.showAlert(R.string.no_internet)
                } else {
                    splash.openUrl("https://arcadehub.example")
                }
            2 -> {
                if (!UIUtils.isNetworkConnected(splash)) {
                    splash.showAlert(R.string.no_internet)
                } else if (App.infoConfig != null) {
                    splash.openUrl(App.infoConfig!!.urlTermOfUser)
                }
            }

            3 -> {
                if (!UIUtils.isNetworkConnected(splash)) {
                    splash.showAlert(R.string.no_internet)
                } else if (App.infoConfig != null) {
                    splash.openUrl(App.infoConfig!!.urlPolicy)
                }
            }

            else -> throw NullPointerException()
        }
    }
}
