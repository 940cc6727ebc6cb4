/*
 * Maps ProductGame objects to GameEntity rows and back, field by field, so the database layer
 * stores plain columns. Scalar fields are copied unchanged. The two list fields are turned into
 * JSON text by one shared Gson instance on the way in and parsed back with explicit TypeTokens on
 * the way out. The row's date is not set here, so a new entity keeps its default of 0.
 */
package com.adobe.external.data.Database

import com.adobe.external.model.Category
import com.adobe.external.model.ProductGame
import com.adobe.external.model.Tag
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 * Converts between a game and its stored row; tags and categories travel as JSON text.
 */
object Change {
    private val gson = Gson()

    fun changeProductGameToEntity(productGame: ProductGame): GameEntity {
        val entity = GameEntity()
        entity.id = productGame.id
        entity.name = productGame.name
        entity.description = productGame.description
        entity.thumbnail = productGame.thumbnail
        entity.isPremium = productGame.isPremium
        entity.orientation = productGame.orientation
        entity.urlFileGame = productGame.urlFileGame
        entity.downloads = productGame.downloads
        entity.keyboardInfo = productGame.keyboardInfo
        // An empty list is stored as the text "[]".
        entity.tags = gson.toJson(productGame.tags)
        entity.categories = gson.toJson(productGame.categories)
        return entity
    }

    fun changeEntityToProductGame(entity: GameEntity): ProductGame {
        val productGame = ProductGame()
        productGame.id = entity.id
        productGame.name = entity.name
        productGame.description = entity.description
        productGame.thumbnail = entity.thumbnail
        productGame.isPremium = entity.isPremium
        productGame.orientation = entity.orientation
        productGame.urlFileGame = entity.urlFileGame
        productGame.downloads = entity.downloads
        productGame.keyboardInfo = entity.keyboardInfo
        // The TypeToken keeps the element type, so Gson builds Tag objects rather than maps. An
        // empty column parses to null, and the elvis operator turns that into an empty list.
        productGame.tags = gson.fromJson(entity.tags, object : TypeToken<ArrayList<Tag>>() {}.type) ?: arrayListOf()
        productGame.categories = gson.fromJson(entity.categories, object : TypeToken<ArrayList<Category>>() {}.type) ?: arrayListOf()
        return productGame
    }
}
