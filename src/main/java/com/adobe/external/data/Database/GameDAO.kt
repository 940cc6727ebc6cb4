/*
 * Room data-access contract for the game table. GameDAO_Impl implements it, runs each call
 * synchronously on the calling thread, and makes insertGame replace any row that has the same id.
 */
package com.adobe.external.data.Database

interface GameDAO {
    /**
     * Every stored game, the most recently stored or opened first.
     */
    val allGame: List<GameEntity>

    fun getGameById(id: Int): GameEntity?

    /**
     * 1 when a game with this id is stored, else 0.
     */
    fun checkIdExists(id: Int): Int

    fun insertGame(game: GameEntity)

    fun updateGame(game: GameEntity)

    /**
     * Deletes the row with the entity's id.
     */
    fun deleteGame(game: GameEntity)
}
