/*
 * Callback that receives the stored game list from GetAllGameAsync on the main thread.
 */
package com.adobe.external.data.Database

interface allGameAsyncResponse {
    fun processfinish(output: List<GameEntity>)
}
