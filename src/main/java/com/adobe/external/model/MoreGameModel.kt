/*
 * Wraps a Gson response whose data key lists MoreGame entries. Status stays true unless the JSON
 * says otherwise.
 */
package com.adobe.external.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.util.ArrayList

class MoreGameModel {
    @SerializedName("status")
    @Expose
    var status = true

    @SerializedName("data")
    @Expose
    var moreGames: ArrayList<MoreGame> = ArrayList()
}
