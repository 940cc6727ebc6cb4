/*
 * Room database declaration that exposes the DAO for the game table.
 */
package com.adobe.external.data.Database

import androidx.room.RoomDatabase

/**
 * The stored games; Room builds AppDB_Impl for it.
 */
abstract class AppDB : RoomDatabase() {
    abstract fun gameDao(): GameDAO
}
