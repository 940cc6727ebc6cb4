/*
 * Has the same fields and keys as Category. It is Serializable, as ProductGame holds a list of
 * tags.
 */
package com.adobe.external.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable

class Tag : Serializable {

    @SerializedName("name")
    @Expose
    var name: String = ""

    @SerializedName("id")
    @Expose
    var id: Int = 0

    @SerializedName("image")
    @Expose
    var image: String = ""

    @SerializedName("description")
    @Expose
    var description: String = ""

    /**
     * Gson reads a JSON number in this key as its text.
     */
    @SerializedName("count")
    @Expose
    var count: String = ""
}
