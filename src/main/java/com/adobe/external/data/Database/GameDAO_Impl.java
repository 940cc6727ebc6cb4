/*
 * Implements GameDAO with hand-wired Room adapters and direct cursor reads. Writes go through
 * three prepared-statement adapters that the constructor builds once, and each write runs inside a
 * transaction. Reads acquire a pooled RoomSQLiteQuery, bind its arguments, and turn cursor rows
 * into GameEntity objects through the shared readGames. Every path asserts that it is not inside a
 * suspending transaction. Every read closes its cursor and releases its query in a finally block,
 * so a failure part-way through a read still returns both.
 */
package com.adobe.external.data.Database;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

/**
 * Statements and queries of GameDAO on the GameEntity table that AppDB_Impl creates.
 */
public final class GameDAO_Impl implements GameDAO {
   /**
    * The database that every statement and query runs against.
    */
   public final RoomDatabase __db;
   public final EntityInsertionAdapter<GameEntity> __insertionAdapterOfGameEntity;
   public final EntityDeletionOrUpdateAdapter<GameEntity> __deletionAdapterOfGameEntity;
   public final EntityDeletionOrUpdateAdapter<GameEntity> __updateAdapterOfGameEntity;

   public GameDAO_Impl(RoomDatabase db) {
      this.__db = db;
      // INSERT OR REPLACE makes inserting an existing id overwrite that row instead of failing.
      // For example, storing game 7 twice leaves one row holding the second set of values.
      this.__insertionAdapterOfGameEntity = new EntityInsertionAdapter<GameEntity>(db) {
         @Override
         public String createQuery() {
            return "INSERT OR REPLACE INTO `GameEntity` (`id`,`name`,`description`,`thumbnail`,`isPremium`,`orientation`,`urlFileGame`,`downloads`,`keyboardInfo`,`tags`,`categories`,`date`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
         }

         @Override
         public void bind(SupportSQLiteStatement stmt, GameEntity value) {
            bindColumns(stmt, value);
         }
      };
      // Deletion binds only the id, so the other fields of the entity passed in make no
      // difference.
      this.__deletionAdapterOfGameEntity = new EntityDeletionOrUpdateAdapter<GameEntity>(db) {
         @Override
         public String createQuery() {
            return "DELETE FROM `GameEntity` WHERE `id` = ?";
         }

         @Override
         public void bind(SupportSQLiteStatement stmt, GameEntity value) {
            stmt.bindLong(1, value.getId());
         }
      };
      // OR ABORT makes a constraint violation fail this statement. The new id is bound at index 1
      // and the lookup id at index 13, and both come from the same entity, so this update never
      // changes a row's id.
      this.__updateAdapterOfGameEntity = new EntityDeletionOrUpdateAdapter<GameEntity>(db) {
         @Override
         public String createQuery() {
            return "UPDATE OR ABORT `GameEntity` SET `id` = ?,`name` = ?,`description` = ?,`thumbnail` = ?,`isPremium` = ?,`orientation` = ?,`urlFileGame` = ?,`downloads` = ?,`keyboardInfo` = ?,`tags` = ?,`categories` = ?,`date` = ? WHERE `id` = ?";
         }

         @Override
         public void bind(SupportSQLiteStatement stmt, GameEntity value) {
            bindColumns(stmt, value);
            // Index 13 is the WHERE placeholder that follows the twelve SET values.
            stmt.bindLong(13, value.getId());
         }
      };
   }

   // Binds the twelve columns in table order, starting at index 1.
   public static void bindColumns(SupportSQLiteStatement stmt, GameEntity value) {
      stmt.bindLong(1, value.getId());
      stmt.bindString(2, value.getName());
      stmt.bindString(3, value.getDescription());
      stmt.bindString(4, value.getThumbnail());
      // Booleans are stored as 1 or 0; readGames reads any non-zero value back as true.
      stmt.bindLong(5, value.isPremium() ? 1 : 0);
      stmt.bindLong(6, value.getOrientation() ? 1 : 0);
      stmt.bindString(7, value.getUrlFileGame());
      stmt.bindLong(8, value.getDownloads());
      stmt.bindString(9, value.getKeyboardInfo());
      stmt.bindString(10, value.getTags());
      stmt.bindString(11, value.getCategories());
      // date is bound as a long, the same way readGames reads it back.
      stmt.bindLong(12, value.getDate());
   }

   @Override
   public void insertGame(GameEntity game) {
      // This throws before any work starts if the call is made from inside a suspending Room
      // transaction.
      this.__db.assertNotSuspendingTransaction();
      // The transaction makes the insert atomic, and it is committed before the method returns.
      this.__db.runInTransaction(() -> this.__insertionAdapterOfGameEntity.insert(game));
   }

   @Override
   public void updateGame(GameEntity game) {
      this.__db.assertNotSuspendingTransaction();
      // An id that has no row updates nothing and raises no error; handle's count of changed rows
      // is ignored.
      this.__db.runInTransaction(() -> this.__updateAdapterOfGameEntity.handle(game));
   }

   @Override
   public void deleteGame(GameEntity game) {
      this.__db.assertNotSuspendingTransaction();
      // Deleting an id that is not stored changes nothing and does not throw.
      this.__db.runInTransaction(() -> this.__deletionAdapterOfGameEntity.handle(game));
   }

   @Override
   public List<GameEntity> getAllGame() {
      // The 0 is the number of bind arguments. Rows with a larger date come first, and rows with
      // equal dates come in no set order.
      RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM `GameEntity` ORDER BY `date` DESC", 0);
      return readGames(statement);
   }

   @Override
   public GameEntity getGameById(int id) {
      // One argument slot, filled with the id on the next line.
      RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM `GameEntity` WHERE `id` = ?", 1);
      statement.bindLong(1, id);
      List<GameEntity> games = readGames(statement);
      // No row gives null.
      return games.isEmpty() ? null : games.get(0);
   }

   @Override
   public int checkIdExists(int id) {
      // COUNT always yields exactly one row, so the result is the number of matches and is 0 when
      // the id is absent.
      RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT COUNT(`id`) FROM `GameEntity` WHERE `id` = ?", 1);
      statement.bindLong(1, id);
      this.__db.assertNotSuspendingTransaction();
      Cursor cursor = DBUtil.query(this.__db, statement, false);
      try {
         // moveToFirst fails only on an empty cursor, which COUNT does not produce; the 0 still
         // covers that case.
         return cursor.moveToFirst() ? cursor.getInt(0) : 0;
      } finally {
         cursor.close();
         // release returns the query object to Room's pool, so it must not be used after this
         // point.
         statement.release();
      }
   }

   /**
    * Shared by getAllGame and getGameById. It maps every row of the given query to a GameEntity
    * and then releases the query, so callers must not use that query again.
    */
   public List<GameEntity> readGames(RoomSQLiteQuery statement) {
      this.__db.assertNotSuspendingTransaction();
      Cursor cursor = DBUtil.query(this.__db, statement, false);
      try {
         // Columns are looked up by name once, so SELECT * works whatever the column order is. A
         // missing column throws IllegalArgumentException before any row is read.
         int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
         int nameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "name");
         int descriptionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "description");
         int thumbnailIndex = CursorUtil.getColumnIndexOrThrow(cursor, "thumbnail");
         int isPremiumIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isPremium");
         int orientationIndex = CursorUtil.getColumnIndexOrThrow(cursor, "orientation");
         int urlFileGameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "urlFileGame");
         int downloadsIndex = CursorUtil.getColumnIndexOrThrow(cursor, "downloads");
         int keyboardInfoIndex = CursorUtil.getColumnIndexOrThrow(cursor, "keyboardInfo");
         int tagsIndex = CursorUtil.getColumnIndexOrThrow(cursor, "tags");
         int categoriesIndex = CursorUtil.getColumnIndexOrThrow(cursor, "categories");
         int dateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "date");
         // Sized to the row count so the list does not have to grow while it fills.
         List<GameEntity> result = new ArrayList<>(cursor.getCount());
         // The cursor starts before the first row, so the first moveToNext lands on row 0; an
         // empty result gives an empty list.
         while (cursor.moveToNext()) {
            GameEntity game = new GameEntity();
            game.setId(cursor.getInt(idIndex));
            game.setName(cursor.getString(nameIndex));
            game.setDescription(cursor.getString(descriptionIndex));
            game.setThumbnail(cursor.getString(thumbnailIndex));
            game.setPremium(cursor.getInt(isPremiumIndex) != 0);
            game.setOrientation(cursor.getInt(orientationIndex) != 0);
            game.setUrlFileGame(cursor.getString(urlFileGameIndex));
            game.setDownloads(cursor.getInt(downloadsIndex));
            game.setKeyboardInfo(cursor.getString(keyboardInfoIndex));
            game.setTags(cursor.getString(tagsIndex));
            game.setCategories(cursor.getString(categoriesIndex));
            // Read as a long to match how bindColumns writes it.
            game.setDate(cursor.getLong(dateIndex));
            result.add(game);
         }
         return result;
      } finally {
         // Runs even when a column lookup throws, so the cursor is always closed.
         cursor.close();
         statement.release();
      }
   }
}
