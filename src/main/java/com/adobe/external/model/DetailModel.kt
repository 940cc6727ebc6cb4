/*
 * Plain holder of a title, an id and a DetailType, with no JSON bindings.
 */
package com.adobe.external.model

class DetailModel(
    var title: String,
    var id: Int,
    var type: DetailType
)
