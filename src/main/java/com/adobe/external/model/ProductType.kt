/*
 * Two-valued kind marker that separates ONLINE products from LOCAL ones.
 */
package com.adobe.external.model

enum class ProductType {
    ONLINE,
    LOCAL
}
