/*
 * Holds app-wide settings that Gson reads from JSON. Each property is bound to the key named in
 * its annotation, so renaming a property does not change which key fills it.
 */
package com.adobe.external.model

import com.google.gson.annotations.SerializedName

/**
 * Every property has an initial value, so keys that are absent from the JSON keep defaults such as
 * 0 and empty strings.
 */
class AppInfo{

    @SerializedName("timeStopGame")
    var timeStopGame: Long = 0

    @SerializedName("notification")
    var notification: String = ""

    @SerializedName("testDevice")
    var testDevice: String = ""

    @SerializedName("urlPolicy")
    var urlPolicy: String = ""

    @SerializedName("urlTermOfUser")
    var urlTermOfUser: String = ""

    @SerializedName("email")
    var email: String = ""

    @SerializedName("versionName")
    var versionName: String = ""

    @SerializedName("versionCode")
    var versionCode: Int = 0

    @SerializedName("interAdInterval")
    var interAdInterval: Long = 0


    @SerializedName("numTryLoad")
    var numTryLoad: Int = 0

    @SerializedName("whatNew")
    var whatNew: String= ""

    @SerializedName("urlHeader")
    var urlHeader: String = ""

    @SerializedName("typeClickHeader")
    var typeClickHeader: String = ""

    @SerializedName("valueClickHeader")
    var valueClickHeader: String = ""
}
