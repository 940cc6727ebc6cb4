/*
 * Plain mutable row holder that is mapped column by column. Every field has a non-null default, so
 * a new instance is already a complete row, and isPremium and orientation are stored as 0 or 1.
 */
package com.adobe.external.data.Database

/**
 * One row of the GameEntity table. tags and categories hold their lists as JSON text; date is
 * when the game was stored or last opened, in milliseconds.
 */
class GameEntity {
    var id: Int = 0
    var name: String = ""
    var description: String = ""
    var thumbnail: String = ""
    var isPremium: Boolean = false
    var orientation: Boolean = false
    var urlFileGame: String = ""
    var downloads: Int = 0
    var keyboardInfo: String = ""
    var tags: String = ""
    var categories: String = ""
    var date: Long = 0
}
