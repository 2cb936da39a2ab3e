/*
 * Implements ParametriSource on a RoomDatabase by preparing SQL texts once in the constructor and
 * binding arguments on each call. Writes run between beginTransaction and endTransaction, with
 * setTransactionSuccessful reached only if the statement did not throw, so a failure rolls the
 * write back. Shared statements are acquired before use and released in finally. Reads bind the
 * key to a pooled RoomSQLiteQuery, look only at the first cursor row, and return null when no row
 * matches. Each method calls assertNotSuspendingTransaction before it queries or writes.
 */
package com.elletor.zeropointwaves.Data.source;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.elletor.zeropointwaves.Data.entity.Parametro;

public final class ParametriSource_Impl implements ParametriSource {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<Parametro> __insertionAdapterOfParametro;

  private final EntityDeletionOrUpdateAdapter<Parametro> __updateAdapterOfParametro;

  /**
   * Reusable statements: acquire hands one out and release gives it back, so each acquire must be
   * paired with a release.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateParamByChiave;

  private final SharedSQLiteStatement __preparedStmtOfDeleteParametro;

  public ParametriSource_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfParametro = new EntityInsertionAdapter<Parametro>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE gives saveParametro its upsert behaviour. Placeholders 1 and 2 are filled by
        // bind below.
        return "INSERT OR REPLACE INTO `parametro`(`chiave`,`valore`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Parametro value) {
        // Each nullable field goes through bindNull when null, otherwise through bindString.
        if (value.chiave == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.chiave);
        }
        if (value.valore == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.valore);
        }
      }
    };
    this.__updateAdapterOfParametro = new EntityDeletionOrUpdateAdapter<Parametro>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT stops the statement on a constraint violation. Updating Parametro("lang","it")
        // runs SET chiave='lang', valore='it' WHERE chiave='lang'.
        return "UPDATE OR ABORT `parametro` SET `chiave` = ?,`valore` = ? WHERE `chiave` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Parametro value) {
        if (value.chiave == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.chiave);
        }
        if (value.valore == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.valore);
        }
        // Parameter 3 repeats chiave for the WHERE clause, so this update can never change a row's
        // key, only its valore.
        if (value.chiave == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.chiave);
        }
      }
    };
    this.__preparedStmtOfUpdateParamByChiave = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE parametro SET valore = ? WHERE chiave = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteParametro = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM parametro WHERE chiave = ?";
        return _query;
      }
    };
  }

  @Override
  public void saveParametro(final Parametro p) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Matches the OR REPLACE insert, so saving an existing chiave overwrites its valore instead
      // of failing.
      __insertionAdapterOfParametro.insert(p);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateParametro(final Parametro p) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle returns the affected row count, which is dropped here. If no row has this chiave,
      // nothing changes and no error is raised.
      __updateAdapterOfParametro.handle(p);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateParamByChiave(final String key, final String value) {
    __db.assertNotSuspendingTransaction();
    // value is bound to parameter 1 and key to parameter 2, matching SET before WHERE, the reverse
    // of the method's argument order.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateParamByChiave.acquire();
    int _argIndex = 1;
    if (value == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, value);
    }
    _argIndex = 2;
    // A null key binds NULL, and chiave = NULL is never true in SQL, so nothing is updated.
    if (key == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, key);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Releasing in finally returns the statement for reuse even when executeUpdateDelete throws.
      __preparedStmtOfUpdateParamByChiave.release(_stmt);
    }
  }

  @Override
  public void deleteParametro(final String key) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteParametro.acquire();
    int _argIndex = 1;
    // As with the update, a null key matches no row, so nothing is deleted.
    if (key == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, key);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteParametro.release(_stmt);
    }
  }

  @Override
  public String getParameterValue(final String key) {
    final String _sql = "SELECT valore FROM parametro WHERE chiave = ?";
    // Takes a pooled query with room for one argument. release in finally returns it to the pool.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (key == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, key);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final String _result;
      // Null comes back both when no row has this key and when the row's valore is NULL, so
      // callers cannot tell these apart.
      if (_cursor.moveToFirst()) {
        if (_cursor.isNull(0)) {
          _result = null;
        } else {
          _result = _cursor.getString(0);
        }
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Parametro getParameter(final String key) {
    final String _sql = "SELECT * FROM parametro WHERE chiave = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (key == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, key);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      // Column positions are looked up by name because the query selects *. A missing column
      // throws.
      final int _cursorIndexOfChiave = CursorUtil.getColumnIndexOrThrow(_cursor, "chiave");
      final int _cursorIndexOfValore = CursorUtil.getColumnIndexOrThrow(_cursor, "valore");
      final Parametro _result;
      if (_cursor.moveToFirst()) {
        final String _tmpChiave;
        if (_cursor.isNull(_cursorIndexOfChiave)) {
          _tmpChiave = null;
        } else {
          _tmpChiave = _cursor.getString(_cursorIndexOfChiave);
        }
        final String _tmpValore;
        if (_cursor.isNull(_cursorIndexOfValore)) {
          _tmpValore = null;
        } else {
          _tmpValore = _cursor.getString(_cursorIndexOfValore);
        }
        // Only the first row is mapped. An absent key skips this branch and yields null.
        _result = new Parametro(_tmpChiave,_tmpValore);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
