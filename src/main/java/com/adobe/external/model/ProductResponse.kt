/*
 * Wraps a paged list of games with a total and a next page number. Unlike the other wrappers,
 * status defaults to false and nextPage to 1 when their keys are absent.
 */
package com.adobe.external.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.util.ArrayList

class ProductResponse {
    @SerializedName("status")
    @Expose
    var status: Boolean = false

    @SerializedName("total")
    @Expose
    var total: Int = 0

    @SerializedName("next_page")
    @Expose
    var nextPage: Int = 1

    @SerializedName("data")
    @Expose
    var data: ArrayList<ProductGame> = arrayListOf()
}
