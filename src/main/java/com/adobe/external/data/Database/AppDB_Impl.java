package com.adobe.external.data.Database;

import android.content.Context;
import android.database.Cursor;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public final class AppDB_Impl extends AppDB {
   /**
    * Volatile so that threads reading it outside the lock in gameDao see the lazily built DAO
    * fully constructed.
    */
   public volatile GameDAO _gameDAO;

   @Override
   public void clearAllTables() {
      // The delete runs on the calling thread, so this must not be called from the main thread.
      super.assertNotMainThread();
      SupportSQLiteDatabase db = super.getOpenHelper().getWritableDatabase();

      try {
         super.beginTransaction();
         // Rows are deleted rather than the table dropped, so the schema and the identity row stay
         // in place.
         db.execSQL("DELETE FROM `GameEntity`");
         super.setTransactionSuccessful();
      } finally {
         // Cleanup sits in finally so it happens even if the delete fails; the exception still
         // propagates.
         super.endTransaction();
         // A full WAL checkpoint moves the deletions into the main file before VACUUM shrinks it.
         // The returned cursor is closed at once because only the side effect matters.
         db.query("PRAGMA wal_checkpoint(FULL)").close();
         // SQLite refuses VACUUM inside a transaction, so it is skipped while an outer transaction
         // is still open on this connection.
         if (!db.inTransaction()) {
            db.execSQL("VACUUM");
         }

      }

   }

   @Override
   public InvalidationTracker createInvalidationTracker() {
      // No table maps to a shadow table and no views are tracked, so both maps are empty and only
      // GameEntity is watched for changes.
      HashMap<String, String> namesByTable = new HashMap<>(0);
      HashMap<String, Set<String>> setsByTable = new HashMap<>(0);
      return new InvalidationTracker(this, namesByTable, setsByTable, new String[]{"GameEntity"});
   }

   @Override
   public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
      // Schema version 1; a different version on disk sends RoomOpenHelper down the migration
      // path.
      RoomOpenHelper openHelper = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
         public void createAllTables(SupportSQLiteDatabase db) {
            // Every column is NOT NULL and id alone is the primary key. This must agree column for
            // column with the expected map in onValidateSchema, or validation fails.
            db.execSQL("CREATE TABLE IF NOT EXISTS `GameEntity` (`id` INTEGER NOT NULL, `name` TEXT NOT NULL, `description` TEXT NOT NULL, `thumbnail` TEXT NOT NULL, `isPremium` INTEGER NOT NULL, `orientation` INTEGER NOT NULL, `urlFileGame` TEXT NOT NULL, `downloads` INTEGER NOT NULL, `keyboardInfo` TEXT NOT NULL, `tags` TEXT NOT NULL, `categories` TEXT NOT NULL, `date` INTEGER NOT NULL, PRIMARY KEY(`id`))");
            db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
            // Stores the identity hash that RoomOpenHelper reads back on later opens; it must
            // equal the first hash passed with this delegate.
            db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '11e11912f094185857a173e8a0bdc616')");
         }

         public void dropAllTables(SupportSQLiteDatabase db) {
            db.execSQL("DROP TABLE IF EXISTS `GameEntity`");
            // The callback list may be null when none were registered, so each hook checks it
            // before looping.
            List callbacks = AppDB_Impl.this.mCallbacks;
            if (callbacks != null) {
               int size = callbacks.size();

               for(int i = 0; i < size; ++i) {
                  // Tells listeners that data was lost because tables were dropped instead of
                  // migrated.
                  AppDB_Impl.this.mCallbacks.get(i).onDestructiveMigration(db);
               }
            }

         }

         public void onCreate(SupportSQLiteDatabase db) {
            List callbacks = AppDB_Impl.this.mCallbacks;
            if (callbacks != null) {
               int size = callbacks.size();

               for(int i = 0; i < size; ++i) {
                  AppDB_Impl.this.mCallbacks.get(i).onCreate(db);
               }
            }

         }

         public void onOpen(SupportSQLiteDatabase db) {
            // The open database is stored and the invalidation tracker set up before user
            // callbacks run, so a callback that queries sees a ready database.
            AppDB_Impl.this.mDatabase = db;
            AppDB_Impl.this.internalInitInvalidationTracker(db);
            List callbacks = AppDB_Impl.this.mCallbacks;
            if (callbacks != null) {
               int size = callbacks.size();

               for(int i = 0; i < size; ++i) {
                  AppDB_Impl.this.mCallbacks.get(i).onOpen(db);
               }
            }

         }

         public void onPreMigrate(SupportSQLiteDatabase db) {
            ArrayList<String> triggers = new ArrayList<>();
            // Trigger names are collected first and dropped afterwards, so the cursor is closed
            // before any DDL runs.
            Cursor cursor = db.query("SELECT name FROM sqlite_master WHERE type = 'trigger'");

            try {
               while(cursor.moveToNext()) {
                  triggers.add(cursor.getString(0));
               }
            } finally {
               cursor.close();
            }

            Iterator<String> iterator = triggers.iterator();

            while(iterator.hasNext()) {
               String trigger = iterator.next();
               // Only triggers with this prefix are removed; all others on the database stay.
               if (trigger.startsWith("room_fts_content_sync_")) {
                  db.execSQL("DROP TRIGGER IF EXISTS " + trigger);
               }
            }

         }

         public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
            HashMap<String, TableInfo.Column> expectedColumns = new HashMap<>(12);
            // The arguments are name, type, notNull, primary key position, default value and
            // origin. id has position 1 as the only key column, and every other column has 0.
            expectedColumns.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
            expectedColumns.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
            expectedColumns.put("description", new TableInfo.Column("description", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
            expectedColumns.put("thumbnail", new TableInfo.Column("thumbnail", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
            expectedColumns.put("isPremium", new TableInfo.Column("isPremium", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
            expectedColumns.put("orientation", new TableInfo.Column("orientation", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
            expectedColumns.put("urlFileGame", new TableInfo.Column("urlFileGame", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
            expectedColumns.put("downloads", new TableInfo.Column("downloads", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
            expectedColumns.put("keyboardInfo", new TableInfo.Column("keyboardInfo", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
            expectedColumns.put("tags", new TableInfo.Column("tags", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
            expectedColumns.put("categories", new TableInfo.Column("categories", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
            expectedColumns.put("date", new TableInfo.Column("date", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
            HashSet<TableInfo.ForeignKey> expectedForeignKeys = new HashSet<>(0);
            HashSet<TableInfo.Index> expectedIndices = new HashSet<>(0);
            TableInfo expected = new TableInfo("GameEntity", expectedColumns, expectedForeignKeys, expectedIndices);
            // table_info yields one row per column, and each row becomes a Column keyed by name,
            // so column order does not affect the comparison.
            Cursor columnCursor = db.query("PRAGMA table_info(`" + "GameEntity" + "`)");

            Map<String, TableInfo.Column> foundColumns = new HashMap<>();
            try {
               if (columnCursor.getColumnCount() > 0) {
                  int nameIndex = columnCursor.getColumnIndex("name");
                  int typeIndex = columnCursor.getColumnIndex("type");
                  int notNullIndex = columnCursor.getColumnIndex("notnull");
                  int primaryKeyIndex = columnCursor.getColumnIndex("pk");
                  int defaultValueIndex = columnCursor.getColumnIndex("dflt_value");

                  while(columnCursor.moveToNext()) {
                     String name = columnCursor.getString(nameIndex);
                     String type = columnCursor.getString(typeIndex);
                     boolean notNull;
                     if (columnCursor.getInt(notNullIndex) != 0) {
                        notNull = true;
                     } else {
                        notNull = false;
                     }

                     int primaryKeyPosition = columnCursor.getInt(primaryKeyIndex);
                     String defaultValue = columnCursor.getString(defaultValueIndex);
                     TableInfo.Column column = new TableInfo.Column(name, type, notNull, primaryKeyPosition, defaultValue, TableInfo.CREATED_FROM_DATABASE);
                     foundColumns.put(name, column);
                  }
               }
            } finally {
               columnCursor.close();
            }

            Set<TableInfo.ForeignKey> foundForeignKeys = new HashSet<>();
            // foreign_key_list returns one row per column pair, so a key over two columns gives
            // two rows with the same id and seq 0 and 1.
            Cursor foreignKeyCursor = db.query("PRAGMA foreign_key_list(`" + "GameEntity" + "`)");

            try {
               int idIndex = foreignKeyCursor.getColumnIndex("id");
               int seqIndex = foreignKeyCursor.getColumnIndex("seq");
               int tableIndex = foreignKeyCursor.getColumnIndex("table");
               int onDeleteIndex = foreignKeyCursor.getColumnIndex("on_delete");
               int onUpdateIndex = foreignKeyCursor.getColumnIndex("on_update");
               // All pairs are read once up front; the loop below positions the cursor itself, so
               // wherever this leaves it does not matter.
               List<ForeignKeyWithSequence> references = readForeignKeyFieldMappings(foreignKeyCursor);
               int count = foreignKeyCursor.getCount();

               for(int position = 0; position < count; ++position) {
                  foreignKeyCursor.moveToPosition(position);
                  // each foreign key starts at its first column (seq 0)
                  if (foreignKeyCursor.getInt(seqIndex) == 0) {
                     int foreignKeyId = foreignKeyCursor.getInt(idIndex);
                     List<String> columnNames = new ArrayList<>();
                     List<String> referenceColumnNames = new ArrayList<>();

                     // For example, rows (id 0, seq 0, a to x) and (id 0, seq 1, b to y) produce
                     // one ForeignKey with columns [a, b] and references [x, y], in row order.
                     for (ForeignKeyWithSequence reference : references) {
                        if (reference.id == foreignKeyId) {
                           columnNames.add(reference.from);
                           referenceColumnNames.add(reference.to);
                        }
                     }

                     // Table and actions are taken from the seq 0 row, which stands for the whole
                     // key.
                     foundForeignKeys.add(new TableInfo.ForeignKey(foreignKeyCursor.getString(tableIndex), foreignKeyCursor.getString(onDeleteIndex), foreignKeyCursor.getString(onUpdateIndex), columnNames, referenceColumnNames));
                  }
               }
            } finally {
               foreignKeyCursor.close();
            }

            HashSet<TableInfo.Index> foundIndices = null;
            Cursor indexCursor = db.query("PRAGMA index_list(`" + "GameEntity" + "`)");

            try {
               int nameIndex = indexCursor.getColumnIndex("name");
               int originIndex = indexCursor.getColumnIndex("origin");
               int uniqueIndex = indexCursor.getColumnIndex("unique");
               // If any of these three columns is missing from the index_list result, foundIndices
               // stays null.
               if (nameIndex != -1 && originIndex != -1 && uniqueIndex != -1) {
                  HashSet<TableInfo.Index> indices = new HashSet<>();
                  boolean complete = true;

                  while(indexCursor.moveToNext()) {
                     // Only indices made with CREATE INDEX (origin c) are compared; ones SQLite
                     // makes for primary keys or UNIQUE constraints are skipped.
                     if (!"c".equals(indexCursor.getString(originIndex))) {
                        continue;
                     }

                     TableInfo.Index index = readIndex(db, indexCursor.getString(nameIndex), indexCursor.getInt(uniqueIndex) == 1);
                     if (index == null) {
                        complete = false;
                        break;
                     }

                     indices.add(index);
                  }

                  // an index that cannot be read leaves the found indices unknown
                  if (complete) {
                     foundIndices = indices;
                  }
               }
            } finally {
               indexCursor.close();
            }

            TableInfo found = new TableInfo("GameEntity", foundColumns, foundForeignKeys, foundIndices);
            // On mismatch, the message prints both schemas so the differing column, key or index
            // can be seen.
            if (!expected.equals(found)) {
               return new RoomOpenHelper.ValidationResult(false, "GameEntity(com.adobe.external.data.Database.GameEntity).\n Expected:\n" + expected + "\n Found:\n" + found);
            }

            return new RoomOpenHelper.ValidationResult(true, null);
         }

         @Override
         public void onPostMigrate(SupportSQLiteDatabase db) {
         }
      }, "11e11912f094185857a173e8a0bdc616", "c01405fe19dc3d5bb1f84a7e044ddfcd");
      Context context = configuration.context;
      String databaseName = configuration.name;
      // A null context fails here, before any helper or database file is created.
      if (context == null) {
         throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
      }

      SupportSQLiteOpenHelper.Configuration helperConfiguration = SupportSQLiteOpenHelper.Configuration.builder(context).name(databaseName).callback(openHelper).build();
      // The factory from the configuration picks the concrete SQLite helper; this class supplies
      // only the name and the callback.
      return configuration.sqliteOpenHelperFactory.create(helperConfiguration);
   }

   @Override
   public GameDAO gameDao() {
      // Double-checked locking: the fast path skips the lock once the DAO exists, and the second
      // check inside the lock stops two threads from each creating one.
      if (this._gameDAO != null) {
         return this._gameDAO;
      } else {
         synchronized(this) {
            if (this._gameDAO == null) {
               this._gameDAO = new GameDAO_Impl(this);
            }

            return this._gameDAO;
         }
      }
   }

   // Room keeps its own readers of these two PRAGMAs private, so the same reading is done here.
   private static final class ForeignKeyWithSequence {
      /**
       * Foreign key id, shared by every row of one multi-column key.
       */
      final int id;
      /**
       * Column in this table; to is the column it references.
       */
      final String from;
      final String to;

      ForeignKeyWithSequence(int id, String from, String to) {
         this.id = id;
         this.from = from;
         this.to = to;
      }
   }

   private static List<ForeignKeyWithSequence> readForeignKeyFieldMappings(Cursor cursor) {
      int idIndex = cursor.getColumnIndex("id");
      int fromIndex = cursor.getColumnIndex("from");
      int toIndex = cursor.getColumnIndex("to");
      List<ForeignKeyWithSequence> result = new ArrayList<>();
      // Rewinds before the first row so every mapping is read, whatever position the cursor had.
      cursor.moveToPosition(-1);
      while (cursor.moveToNext()) {
         result.add(new ForeignKeyWithSequence(cursor.getInt(idIndex), cursor.getString(fromIndex), cursor.getString(toIndex)));
      }
      return result;
   }

   private static TableInfo.Index readIndex(SupportSQLiteDatabase db, String name, boolean unique) {
      Cursor cursor = db.query("PRAGMA index_xinfo(`" + name + "`)");
      try {
         int seqnoIndex = cursor.getColumnIndex("seqno");
         int cidIndex = cursor.getColumnIndex("cid");
         int nameIndex = cursor.getColumnIndex("name");
         if (seqnoIndex == -1 || cidIndex == -1 || nameIndex == -1) {
            return null;
         }
         // TreeMap keeps columns in seqno order. For example, name at seqno 0, date at 1 and the
         // rowid at 2 with cid -1 give [name, date].
         TreeMap<Integer, String> columnsBySeqno = new TreeMap<>();
         while (cursor.moveToNext()) {
            // a negative cid is the rowid, which is not a named column
            if (cursor.getInt(cidIndex) >= 0) {
               columnsBySeqno.put(cursor.getInt(seqnoIndex), cursor.getString(nameIndex));
            }
         }
         return new TableInfo.Index(name, unique, new ArrayList<>(columnsBySeqno.values()));
      } finally {
         cursor.close();
      }
   }
}
