package com.adobe.external.data.Database;

import android.content.Context;
import android.database.Cursor;

import app.util.text.builder.DebugLog;
import d.s.f_2;
import d.s.h_2;
import d.s.i_2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Schema, validation and open callbacks for the single table GameEntity.
 */
public final class AppDB_Impl extends AppDB {
   public volatile GameDAO _gameDAO;

   @Override
   public void clearAllTables() {
      // Runs only off the main thread.
      super.assertNotMainThread();
      d.u.a.b_2 db = super.getOpenHelper().a();

      try {
         // The delete runs in a transaction, so a failure rolls it back in endTransaction.
         super.beginTransaction();
         ((d.u.a.g.a_2)db).d.execSQL("DELETE FROM `GameEntity`");
         super.setTransactionSuccessful();
      } finally {
         // The transaction ends before the checkpoint and VACUUM run, because SQLite refuses
         // VACUUM inside a transaction. The FULL checkpoint moves WAL pages into the main file
         // first, so VACUUM can shrink it.
         super.endTransaction();
         ((d.u.a.g.a_2)db).a("PRAGMA wal_checkpoint(FULL)").close();
         if (!((d.u.a.g.a_2)db).b()) {
            ((d.u.a.g.a_2)db).d.execSQL("VACUUM");
         }

      }

   }

   @Override
   public f_2 createInvalidationTracker() {
      // No view or shadow-table mappings, so only GameEntity is tracked for changes.
      HashMap<String, String> namesByTable = new HashMap<>(0);
      HashMap<String, Set<String>> setsByTable = new HashMap<>(0);
      return new f_2(this, namesByTable, setsByTable, new String[]{"GameEntity"});
   }

   @Override
   public d.u.a.c_2 createOpenHelper(d.s.a_2 configuration) {
      i_2 openHelper = new i_2(configuration, new i_2.a_2(1) {
         public void createAllTables(d.u.a.b_2 db) {
            ((d.u.a.g.a_2)db).d.execSQL("CREATE TABLE IF NOT EXISTS `GameEntity` (`id` INTEGER NOT NULL, `name` TEXT NOT NULL, `description` TEXT NOT NULL, `thumbnail` TEXT NOT NULL, `isPremium` INTEGER NOT NULL, `orientation` INTEGER NOT NULL, `urlFileGame` TEXT NOT NULL, `downloads` INTEGER NOT NULL, `keyboardInfo` TEXT NOT NULL, `tags` TEXT NOT NULL, `categories` TEXT NOT NULL, `date` INTEGER NOT NULL, PRIMARY KEY(`id`))");
            d.u.a.g.a_2 frameworkDb = (d.u.a.g.a_2)db;
            // INSERT OR REPLACE on the fixed id keeps room_master_table at one row. The hash
            // written must stay identical to the first hash string passed to the helper below.
            frameworkDb.d.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
            frameworkDb.d.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '11e11912f094185857a173e8a0bdc616')");
         }

         // Drops the table first, then notifies every registered callback.
         public void dropAllTables(d.u.a.b_2 db) {
            ((d.u.a.g.a_2)db).d.execSQL("DROP TABLE IF EXISTS `GameEntity`");
            List callbacks = AppDB_Impl.this.mCallbacks;
            if (callbacks != null) {
               int size = callbacks.size();

               for(int i = 0; i < size; ++i) {
                  ((h_2.a_2)AppDB_Impl.this.mCallbacks.get(i)).b();
               }
            }

         }

         public void onCreate(d.u.a.b_2 db) {
            List callbacks = AppDB_Impl.this.mCallbacks;
            if (callbacks != null) {
               int size = callbacks.size();

               for(int i = 0; i < size; ++i) {
                  ((h_2.a_2)AppDB_Impl.this.mCallbacks.get(i)).a();
               }
            }

         }

         public void onOpen(d.u.a.b_2 db) {
            // mDatabase is set before the tracker and callbacks run, so they see the open
            // database.
            AppDB_Impl.this.mDatabase = db;
            AppDB_Impl.this.internalInitInvalidationTracker(db);
            List callbacks = AppDB_Impl.this.mCallbacks;
            if (callbacks != null) {
               int size = callbacks.size();

               for(int i = 0; i < size; ++i) {
                  ((h_2.a_2)AppDB_Impl.this.mCallbacks.get(i)).c();
               }
            }

         }

         public void onPreMigrate(d.u.a.b_2 db) {
            ArrayList<String> triggers = new ArrayList<>();
            // Trigger names are collected and the cursor is closed before any DROP runs, so
            // sqlite_master is not changed while it is being read.
            Cursor cursor = ((d.u.a.g.a_2)db).a("SELECT name FROM sqlite_master WHERE type = 'trigger'");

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
               if (trigger.startsWith("room_fts_content_sync_")) {
                  String dropSql = DebugLog.concat("DROP TRIGGER IF EXISTS ", trigger);
                  ((d.u.a.g.a_2)db).d.execSQL(dropSql);
               }
            }

         }

         public i_2.b_2 onValidateSchema(d.u.a.b_2 db) {
            // Every column is NOT NULL and only id has primary-key position 1. No foreign keys or
            // indices are expected, so adding any to the table fails validation.
            HashMap<String, d.s.o.c_2.a_2> expectedColumns = new HashMap<>(12);
            expectedColumns.put("id", new d.s.o.c_2.a_2("id", "INTEGER", true, 1, null, 1));
            expectedColumns.put("name", new d.s.o.c_2.a_2("name", "TEXT", true, 0, null, 1));
            expectedColumns.put("description", new d.s.o.c_2.a_2("description", "TEXT", true, 0, null, 1));
            expectedColumns.put("thumbnail", new d.s.o.c_2.a_2("thumbnail", "TEXT", true, 0, null, 1));
            expectedColumns.put("isPremium", new d.s.o.c_2.a_2("isPremium", "INTEGER", true, 0, null, 1));
            expectedColumns.put("orientation", new d.s.o.c_2.a_2("orientation", "INTEGER", true, 0, null, 1));
            expectedColumns.put("urlFileGame", new d.s.o.c_2.a_2("urlFileGame", "TEXT", true, 0, null, 1));
            expectedColumns.put("downloads", new d.s.o.c_2.a_2("downloads", "INTEGER", true, 0, null, 1));
            expectedColumns.put("keyboardInfo", new d.s.o.c_2.a_2("keyboardInfo", "TEXT", true, 0, null, 1));
            expectedColumns.put("tags", new d.s.o.c_2.a_2("tags", "TEXT", true, 0, null, 1));
            expectedColumns.put("categories", new d.s.o.c_2.a_2("categories", "TEXT", true, 0, null, 1));
            expectedColumns.put("date", new d.s.o.c_2.a_2("date", "INTEGER", true, 0, null, 1));
            HashSet<d.s.o.c_2.b_2> expectedForeignKeys = new HashSet<>(0);
            HashSet<d.s.o.c_2.d_2> expectedIndices = new HashSet<>(0);
            d.s.o.c_2 expected = new d.s.o.c_2("GameEntity", expectedColumns, expectedForeignKeys, expectedIndices);
            String tableInfoSql = DebugLog.concat("PRAGMA table_info(`", "GameEntity", "`)");
            Cursor columnCursor = ((d.u.a.g.a_2)db).a(tableInfoSql);

            Map<String, d.s.o.c_2.a_2> foundColumns = new HashMap<>();
            try {
               // A cursor with no columns leaves foundColumns empty, which never equals the
               // expected columns.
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

                     // table_info reports 0 for columns outside the key and a 1-based position
                     // inside it. For example, id reads 1 and name reads 0.
                     int primaryKeyPosition = columnCursor.getInt(primaryKeyIndex);
                     String defaultValue = columnCursor.getString(defaultValueIndex);
                     d.s.o.c_2.a_2 column = new d.s.o.c_2.a_2(name, type, notNull, primaryKeyPosition, defaultValue, 2);
                     foundColumns.put(name, column);
                  }
               }
            } finally {
               columnCursor.close();
            }

            Set<d.s.o.c_2.b_2> foundForeignKeys = new HashSet<>();
            Cursor foreignKeyCursor = ((d.u.a.g.a_2)db).a("PRAGMA foreign_key_list(`" + "GameEntity" + "`)");

            try {
               int idIndex = foreignKeyCursor.getColumnIndex("id");
               int seqIndex = foreignKeyCursor.getColumnIndex("seq");
               int tableIndex = foreignKeyCursor.getColumnIndex("table");
               int onDeleteIndex = foreignKeyCursor.getColumnIndex("on_delete");
               int onUpdateIndex = foreignKeyCursor.getColumnIndex("on_update");
               // All reference rows are read up front, then grouped by key id. For example, a
               // two-column key with id 0 has rows with seq 0 and 1, and it becomes one entry
               // listing both columns.
               List<d.s.o.c_2.c_3> references = d.s.o.c_2.a(foreignKeyCursor);
               int count = foreignKeyCursor.getCount();

               for(int position = 0; position < count; ++position) {
                  foreignKeyCursor.moveToPosition(position);
                  // each foreign key starts at its first column (seq 0)
                  if (foreignKeyCursor.getInt(seqIndex) == 0) {
                     int foreignKeyId = foreignKeyCursor.getInt(idIndex);
                     List<String> columnNames = new ArrayList<>();
                     List<String> referenceColumnNames = new ArrayList<>();

                     for (d.s.o.c_2.c_3 reference : references) {
                        if (reference.d == foreignKeyId) {
                           columnNames.add(reference.f);
                           referenceColumnNames.add(reference.g);
                        }
                     }

                     foundForeignKeys.add(new d.s.o.c_2.b_2(foreignKeyCursor.getString(tableIndex), foreignKeyCursor.getString(onDeleteIndex), foreignKeyCursor.getString(onUpdateIndex), columnNames, referenceColumnNames));
                  }
               }
            } finally {
               foreignKeyCursor.close();
            }

            HashSet<d.s.o.c_2.d_2> foundIndices = null;
            Cursor indexCursor = ((d.u.a.g.a_2)db).a("PRAGMA index_list(`" + "GameEntity" + "`)");

            try {
               int nameIndex = indexCursor.getColumnIndex("name");
               int originIndex = indexCursor.getColumnIndex("origin");
               int uniqueIndex = indexCursor.getColumnIndex("unique");
               // If any expected column is absent, foundIndices stays null.
               if (nameIndex != -1 && originIndex != -1 && uniqueIndex != -1) {
                  HashSet<d.s.o.c_2.d_2> indices = new HashSet<>();
                  boolean complete = true;

                  while(indexCursor.moveToNext()) {
                     // Origin "c" marks indices made by CREATE INDEX. Indices from UNIQUE or
                     // PRIMARY KEY constraints are skipped.
                     if (!"c".equals(indexCursor.getString(originIndex))) {
                        continue;
                     }

                     d.s.o.c_2.d_2 index = d.s.o.c_2.a((d.u.a.g.a_2)db, indexCursor.getString(nameIndex), indexCursor.getInt(uniqueIndex) == 1);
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

            d.s.o.c_2 found = new d.s.o.c_2("GameEntity", foundColumns, foundForeignKeys, foundIndices);
            if (!expected.equals(found)) {
               // The message lists both schemas so that the mismatch can be diagnosed.
               return new i_2.b_2(false, "GameEntity(com.adobe.external.data.Database.GameEntity).\n Expected:\n" + expected + "\n Found:\n" + found);
            }

            return new i_2.b_2(true, null);
         }

         @Override
         public void onPostMigrate(d.u.a.b_2 db) {
         }
      }, "11e11912f094185857a173e8a0bdc616", "c01405fe19dc3d5bb1f84a7e044ddfcd");
      Context context = configuration.b;
      String databaseName = configuration.c;
      // Checked only after openHelper is built, so a null context throws before any helper is
      // created.
      if (context == null) {
         throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
      }

      d.u.a.c_2.b_2 helperConfiguration = new d.u.a.c_2.b_2(context, databaseName, openHelper);
      return configuration.a.a(helperConfiguration);
   }

   @Override
   public GameDAO todoDao() {
      // Double-checked locking. The volatile field lets the unlocked read see a fully built DAO,
      // and at most one GameDAO_Impl is created per database.
      if (this._gameDAO != null) {
         return this._gameDAO;
      } else {
         synchronized(this) {
            if (this._gameDAO == null) {
               this._gameDAO = new GameDAO_Impl(this);
            }

            GameDAO gameDAO = this._gameDAO;
            return gameDAO;
         }
      }
   }
}
