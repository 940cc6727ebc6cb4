/*
 * Groups a titled list of games with a category id. It carries no JSON annotations.
 */
package com.adobe.external.model

import java.util.ArrayList

class ListProductGame(
    var title: String = "",
    var categoryID: Int = 0,
    var listGame: ArrayList<ProductGame> = ArrayList()
)
