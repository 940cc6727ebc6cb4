/*
 * Holds configuration parsed by Gson, with more flags than AppInfo. Each property keeps its
 * initial value when its key is missing from the JSON.
 */
package com.adobe.external.model

import com.google.gson.annotations.SerializedName

class InfoConfig {
    @SerializedName("timeStopGame")
    var timeStopGame: Long = 0

    /**
     * The JSON key keeps the is prefix, exactly matching the Kotlin name.
     */
    @SerializedName("isShowMoreGame")
    var isShowMoreGame = false

    @SerializedName("notification")
    var notification: String = ""

    @SerializedName("testDevice")
    var testDevice: String = ""

    @SerializedName("urlPolicy")
    var urlPolicy: String = ""

    @SerializedName("urlTermOfUser")
    var urlTermOfUser: String = ""

    @SerializedName("email")
    var email: String = "contact@app.example"

    /**
     * Defaults to 1 here, while AppInfo's versionCode defaults to 0.
     */
    @SerializedName("versionCode")
    var versionCode: Int = 1

    @SerializedName("interAdInterval")
    var interAdInterval: Long = 0

    @SerializedName("isUseUnityAd")
    var isUseUnityAd = true

    @SerializedName("numTryLoad")
    var numTryLoad: Int = 0

    @SerializedName("packageName")
    var packageName: String = ""
}
