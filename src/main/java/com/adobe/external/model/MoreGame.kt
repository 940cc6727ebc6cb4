/*
 * One more-game entry holding a package id and two image strings. Gson parses it from the keys
 * shown, and it implements Serializable.
 */
package com.adobe.external.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable

class MoreGame : Serializable{
    @SerializedName("packageID")
    @Expose
    var packageID: String = ""

    @SerializedName("imgFull")
    @Expose
    var imgFull: String = ""

    @SerializedName("imgBanner")
    @Expose
    var imgBanner: String = ""

}
