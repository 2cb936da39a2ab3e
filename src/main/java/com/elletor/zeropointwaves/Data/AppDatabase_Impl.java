/*
 * Opens the app's SQLite database through Room at schema version 1, with a `parametro` key/value
 * table and a `sveglia` alarm table. createOpenHelper wires a RoomOpenHelper delegate that
 * creates, drops and validates those tables and stores the schema identity hash.
 * createInvalidationTracker makes both tables observable. The two data sources are created lazily,
 * once per database instance, and share this object.
 */
package com.elletor.zeropointwaves.Data;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.elletor.zeropointwaves.Data.source.ParametriSource;
import com.elletor.zeropointwaves.Data.source.ParametriSource_Impl;
import com.elletor.zeropointwaves.Data.source.SvegliaSource;
import com.elletor.zeropointwaves.Data.source.SvegliaSource_Impl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDatabase_Impl extends AppDatabase {
  // Volatile so the unlocked first read in parametriSource sees a fully built instance that
  // another thread published inside the synchronized block.
  private volatile ParametriSource _parametriSource;

  private volatile SvegliaSource _svegliaSource;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The delegate's argument is the schema version. RoomOpenHelper calls createAllTables on a
    // fresh file, and onCreate after it. On a version change it calls onPreMigrate, then the
    // migrations, then validateMigration and onPostMigrate.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // The column list and NOT NULL flags must match the TableInfo built in validateMigration,
        // or opening after a migration throws.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `parametro` (`chiave` TEXT NOT NULL, `valore` TEXT, PRIMARY KEY(`chiave`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `sveglia` (`id_sveglia` TEXT NOT NULL, `nome` TEXT, `ora_inizio` TEXT, `ora_fine` TEXT, `giorni` TEXT, `data` TEXT, `manuale` INTEGER NOT NULL, `stato` INTEGER NOT NULL, PRIMARY KEY(`id_sveglia`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Row 42 holds the identity hash that RoomOpenHelper compares on each open. It must equal
        // the first hash passed at the end of this constructor call.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '6b7aacad5c2a2d57f0f55d099b83d988')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Only the two entity tables are dropped; room_master_table is rewritten by
        // createAllTables.
        _db.execSQL("DROP TABLE IF EXISTS `parametro`");
        _db.execSQL("DROP TABLE IF EXISTS `sveglia`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The database is stored before the tracker is initialised because the tracker reads
        // through it. User callbacks run last, so they see a ready database.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Clears any full-text-search sync triggers before migrations change tables.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columnsParametro = new HashMap<String, TableInfo.Column>(2);
        _columnsParametro.put("chiave", new TableInfo.Column("chiave", "TEXT", true, 1));
        _columnsParametro.put("valore", new TableInfo.Column("valore", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysParametro = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesParametro = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoParametro = new TableInfo("parametro", _columnsParametro, _foreignKeysParametro, _indicesParametro);
        final TableInfo _existingParametro = TableInfo.read(_db, "parametro");
        // Any difference, such as a nullable `chiave` or an extra index, aborts the open with both
        // schemas printed.
        if (! _infoParametro.equals(_existingParametro)) {
          throw new IllegalStateException("Migration didn't properly handle parametro(com.elletor.zeropointwaves.Data.entity.Parametro).\n"
                  + " Expected:\n" + _infoParametro + "\n"
                  + " Found:\n" + _existingParametro);
        }
        final HashMap<String, TableInfo.Column> _columnsSveglia = new HashMap<String, TableInfo.Column>(8);
        _columnsSveglia.put("id_sveglia", new TableInfo.Column("id_sveglia", "TEXT", true, 1));
        _columnsSveglia.put("nome", new TableInfo.Column("nome", "TEXT", false, 0));
        _columnsSveglia.put("ora_inizio", new TableInfo.Column("ora_inizio", "TEXT", false, 0));
        _columnsSveglia.put("ora_fine", new TableInfo.Column("ora_fine", "TEXT", false, 0));
        _columnsSveglia.put("giorni", new TableInfo.Column("giorni", "TEXT", false, 0));
        _columnsSveglia.put("data", new TableInfo.Column("data", "TEXT", false, 0));
        // Java booleans and ints map to NOT NULL INTEGER; every String column except the key is
        // nullable.
        _columnsSveglia.put("manuale", new TableInfo.Column("manuale", "INTEGER", true, 0));
        _columnsSveglia.put("stato", new TableInfo.Column("stato", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSveglia = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSveglia = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSveglia = new TableInfo("sveglia", _columnsSveglia, _foreignKeysSveglia, _indicesSveglia);
        final TableInfo _existingSveglia = TableInfo.read(_db, "sveglia");
        if (! _infoSveglia.equals(_existingSveglia)) {
          throw new IllegalStateException("Migration didn't properly handle sveglia(com.elletor.zeropointwaves.Data.entity.Sveglia).\n"
                  + " Expected:\n" + _infoSveglia + "\n"
                  + " Found:\n" + _existingSveglia);
        }
      }
    }, "6b7aacad5c2a2d57f0f55d099b83d988", "bc7b7dfa14c060e88a6bb23a641a3763");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory from the Room configuration decides the SQLite implementation; only the file
    // name and the callback above are set here.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // No shadow tables and no views, so observers are told only of writes to these two table
    // names.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "parametro","sveglia");
  }

  @Override
  public void clearAllTables() {
    // Room throws if this runs on the main thread, because the deletes and VACUUM block.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // Both deletes share one transaction, so either both tables are emptied or neither is.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `parametro`");
      _db.execSQL("DELETE FROM `sveglia`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Runs even if a delete failed. The WAL is checkpointed so freed pages reach the main file
      // before compaction.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite refuses VACUUM inside a transaction, so it is skipped when the caller already holds
      // an outer one.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public ParametriSource parametriSource() {
    // Double-checked locking: the common path returns without locking, and the second null test
    // inside the lock stops two threads from each building an instance.
    if (_parametriSource != null) {
      return _parametriSource;
    } else {
      synchronized(this) {
        if(_parametriSource == null) {
          _parametriSource = new ParametriSource_Impl(this);
        }
        return _parametriSource;
      }
    }
  }

  @Override
  public SvegliaSource svegliaSource() {
    if (_svegliaSource != null) {
      return _svegliaSource;
    } else {
      synchronized(this) {
        // Same once-only creation as parametriSource, guarded by the same lock on this database.
        if(_svegliaSource == null) {
          _svegliaSource = new SvegliaSource_Impl(this);
        }
        return _svegliaSource;
      }
    }
  }
}
