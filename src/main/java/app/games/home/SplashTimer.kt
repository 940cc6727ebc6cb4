/*
 * Countdown for the splash screen that, when it ends, shows the policy popup on first launch or
 * otherwise checks for a popup ad.
 */
package app.games.home

import android.os.CountDownTimer
import android.view.View
import android.widget.ProgressBar
import bellavan.sliderolling.running.platform.y8.R
import com.adobe.external.share.AppPreGameBox
import bellavan.sliderolling.running.platform.y8.splash.SplashActivity

internal class SplashTimer(
    //region Fields single
    private val activity: SplashActivity,
    millisInFuture: Long,
    countDownInterval: Long
    //endregion
) : CountDownTimer(millisInFuture, countDownInterval){

    //region Common
    override fun onTick(millisUntilFinished: Long) {
        // The stop flag is polled only on ticks, so it takes effect within one countDownInterval;
        // cancelling also keeps onFinish from running.
        if(activity.stop){
            cancel()
        }
    }

    override fun onFinish() {
        if (AppPreGameBox.getInstance().isFirstTimeLaunch) {
            // On first launch the frame is revealed and the progress bar removed before the popup
            // opens.
            activity.findViewById<View>(R.id.frame).visibility = View.VISIBLE
            activity.findViewById<ProgressBar>(R.id.processbar).visibility = View.GONE
            activity.showPolicyPopup()
        } else {
            activity.checkPopupAd()
        }
    }
    //endregion
}
