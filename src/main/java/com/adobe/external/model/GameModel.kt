/*
 * Wraps a Gson response whose data key holds one ProductGame. Missing keys leave status true and
 * an empty game.
 */
package com.adobe.external.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class GameModel {
    @SerializedName("status")
    @Expose
    var status = true

    @SerializedName("data")
    @Expose
    var game: ProductGame = ProductGame()
}
