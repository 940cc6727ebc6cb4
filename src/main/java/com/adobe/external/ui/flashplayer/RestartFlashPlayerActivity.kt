package com.adobe.external.ui.flashplayer

import android.content.Intent
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import com.adobe.external.model.ProductGame
import com.adobe.external.ui.loading.LoadingGameActivityBase

/**
 * Relaunches the player by copying the game and review flag into a new player intent for the
 * game's orientation, then finishing itself.
 */
class RestartFlashPlayerActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The cast throws if the extra is missing or is not a ProductGame.
        val productGameSwf = intent.getSerializableExtra(FlashPlayerActivityBase.GAME_IN_FLASH_PLAYER) as ProductGame
        // A missing review flag defaults to true.
        val isReviewApk = intent.getBooleanExtra(LoadingGameActivityBase.IS_REVIEW , true)

        // True selects the portrait player, as on the first start; false keeps landscape.
        val intentStartFlashPlayer = Intent(this, FlashPlayerActivityLandscape::class.java)
        if (productGameSwf.orientation) {
            intentStartFlashPlayer.setClass(this, FlashPlayerActivityPortrait::class.java)
        }
        intentStartFlashPlayer.putExtra(LoadingGameActivityBase.GAME_KEY, productGameSwf)
        intentStartFlashPlayer.putExtra(LoadingGameActivityBase.IS_REVIEW, isReviewApk)
        startActivity(intentStartFlashPlayer)
        finish()
    }
}
