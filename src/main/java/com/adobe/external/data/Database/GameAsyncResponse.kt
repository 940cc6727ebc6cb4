/*
 * Callback that receives one stored game from GetGameAsync, and only when that game exists.
 */
package com.adobe.external.data.Database

interface GameAsyncResponse {
    fun processfinish(output: GameEntity)
}
