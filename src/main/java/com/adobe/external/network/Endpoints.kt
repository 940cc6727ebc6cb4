/*
 * Holds the relative request paths that ApiClient's GET annotations use; they must be const so
 * annotations accept them.
 */
package com.adobe.external.network

object Endpoints {
    const val GAME = "/api/games?"
    const val TAG = "/api/games/tags"
    const val GET_GAME_BY_ID = "/api/games/get_data?"
    const val GET_MORE_GAME = "/api/games/more_games"
    const val GET_RELATED_GAME = "/api/games/related?"
    const val CATEGORY = "/api/games/categories"

}
