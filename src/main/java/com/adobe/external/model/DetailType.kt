/*
 * Selects whether a DetailModel refers to a category or to a tag.
 */
package com.adobe.external.model

enum class DetailType {
    CATEGORY,
    TAG
}
