/*
 * Stores and reads `Sveglia` rows in the SQLite table `sveglia` through Room, on whatever thread
 * calls it, since every method blocks. Writes go through two adapters built once in the
 * constructor: an INSERT OR REPLACE insert and an UPDATE OR ABORT keyed on `id_sveglia`, each run
 * inside a transaction on the shared `__db`. Each read runs one SQL statement and maps every row's
 * columns by name into a new `Sveglia`, turning the integer `manuale` back into a boolean. Each
 * read closes its cursor and releases its statement in a `finally` block. The read filters combine
 * `manuale` (0 or 1), `stato` (-1 or 1) and whether `data` is NULL.
 */
package com.elletor.zeropointwaves.Data.source;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.elletor.zeropointwaves.Data.entity.Sveglia;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class SvegliaSource_Impl implements SvegliaSource {
  // Shared database handle; every write opens a transaction on it and every read queries through
  // it.
  private final RoomDatabase __db;

  // Prepared insert bound against `__db`; `saveSveglia` reuses it.
  private final EntityInsertionAdapter<Sveglia> __insertionAdapterOfSveglia;

  // Prepared update bound against `__db`; `updateSveglia` reuses it.
  private final EntityDeletionOrUpdateAdapter<Sveglia> __updateAdapterOfSveglia;

  // Both adapters are created here against the same database, so any later call works on that one
  // database.
  public SvegliaSource_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfSveglia = new EntityInsertionAdapter<Sveglia>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE means that when the new row clashes with an existing row on a uniqueness
        // constraint, SQLite deletes the old row and inserts this one instead of failing.
        // `saveSveglia` therefore also serves to overwrite a stored alarm.
        return "INSERT OR REPLACE INTO `sveglia`(`id_sveglia`,`nome`,`ora_inizio`,`ora_fine`,`giorni`,`data`,`manuale`,`stato`) VALUES (?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Sveglia value) {
        if (value.id_sveglia == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.id_sveglia);
        }
        if (value.nome == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.nome);
        }
        if (value.ora_inizio == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.ora_inizio);
        }
        if (value.ora_fine == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.ora_fine);
        }
        if (value.giorni == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.giorni);
        }
        if (value.data == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.data);
        }
        final int _tmp;
        // SQLite has no boolean type, so `manuale` is stored as 1 or 0. The read methods turn it
        // back with `!= 0`, so any nonzero value reads as true.
        _tmp = value.manuale ? 1 : 0;
        stmt.bindLong(7, _tmp);
        // `stato` is read through its getter and bound as an integer. It is never bound as NULL
        // here, so every row written by this class has a concrete `stato`.
        stmt.bindLong(8, value.getStato());
      }
    };
    this.__updateAdapterOfSveglia = new EntityDeletionOrUpdateAdapter<Sveglia>(__db) {
      @Override
      public String createQuery() {
        // The SET list rewrites every column, including the key itself, from the object. The WHERE
        // clause selects the row by the same id. If no row has that id, zero rows change and no
        // error is raised. OR ABORT makes a constraint violation fail the statement.
        return "UPDATE OR ABORT `sveglia` SET `id_sveglia` = ?,`nome` = ?,`ora_inizio` = ?,`ora_fine` = ?,`giorni` = ?,`data` = ?,`manuale` = ?,`stato` = ? WHERE `id_sveglia` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Sveglia value) {
        if (value.id_sveglia == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.id_sveglia);
        }
        if (value.nome == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.nome);
        }
        if (value.ora_inizio == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.ora_inizio);
        }
        if (value.ora_fine == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.ora_fine);
        }
        if (value.giorni == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.giorni);
        }
        if (value.data == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.data);
        }
        final int _tmp;
        _tmp = value.manuale ? 1 : 0;
        stmt.bindLong(7, _tmp);
        stmt.bindLong(8, value.getStato());
        // The id is bound a second time for WHERE. When it is null, `id_sveglia = NULL` is never
        // true in SQL, so the update touches no row.
        if (value.id_sveglia == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.id_sveglia);
        }
      }
    };
  }

  @Override
  public void saveSveglia(final Sveglia sveglia) {
    // Room's check that this blocking call is not made while a coroutine-based transaction is in
    // progress on this thread.
    __db.assertNotSuspendingTransaction();
    // `setTransactionSuccessful` must come after the insert and before `endTransaction`. If the
    // insert throws, the flag is never set and `endTransaction` in `finally` rolls the work back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfSveglia.insert(sveglia);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateSveglia(final Sveglia sveglia) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // `handle` returns the count of changed rows. The count is discarded here, so callers cannot
      // tell whether the id matched anything.
      __updateAdapterOfSveglia.handle(sveglia);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Sveglia getSveglia(final String IdSveglia) {
    // Looks up one alarm by id. A null argument is bound as NULL, which matches no row, so the
    // method then returns null.
    final String _sql = "SELECT * FROM sveglia WHERE id_sveglia = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (IdSveglia == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, IdSveglia);
    }
    __db.assertNotSuspendingTransaction();
    // The cursor must be closed in the `finally` below, even when mapping throws.
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      // Column positions are resolved by name once, before any row is read. A column missing from
      // the table throws here instead of silently reading the wrong data.
      final int _cursorIndexOfIdSveglia = CursorUtil.getColumnIndexOrThrow(_cursor, "id_sveglia");
      final int _cursorIndexOfNome = CursorUtil.getColumnIndexOrThrow(_cursor, "nome");
      final int _cursorIndexOfOraInizio = CursorUtil.getColumnIndexOrThrow(_cursor, "ora_inizio");
      final int _cursorIndexOfOraFine = CursorUtil.getColumnIndexOrThrow(_cursor, "ora_fine");
      final int _cursorIndexOfGiorni = CursorUtil.getColumnIndexOrThrow(_cursor, "giorni");
      final int _cursorIndexOfData = CursorUtil.getColumnIndexOrThrow(_cursor, "data");
      final int _cursorIndexOfManuale = CursorUtil.getColumnIndexOrThrow(_cursor, "manuale");
      final int _cursorIndexOfStato = CursorUtil.getColumnIndexOrThrow(_cursor, "stato");
      final Sveglia _result;
      // Only the first row is mapped. An empty result yields null rather than an empty object.
      if(_cursor.moveToFirst()) {
        _result = new Sveglia();
        _result.id_sveglia = _cursor.getString(_cursorIndexOfIdSveglia);
        _result.nome = _cursor.getString(_cursorIndexOfNome);
        _result.ora_inizio = _cursor.getString(_cursorIndexOfOraInizio);
        _result.ora_fine = _cursor.getString(_cursorIndexOfOraFine);
        _result.giorni = _cursor.getString(_cursorIndexOfGiorni);
        _result.data = _cursor.getString(_cursorIndexOfData);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfManuale);
        // Inverse of the 1/0 encoding used when binding; for example a stored 1 becomes true.
        _result.manuale = _tmp != 0;
        final int _tmpStato;
        _tmpStato = _cursor.getInt(_cursorIndexOfStato);
        _result.setStato(_tmpStato);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Closes the cursor and then returns the query object to Room's pool. Both happen on the
      // null path as well as on exceptions.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Sveglia> getAllSveglie() {
    // Lists the non-manual alarms whose `stato` is anything but -1. For example, rows with `stato`
    // 0 and 1 are both returned. With no matches the result is an empty list, never null.
    final String _sql = "SELECT * FROM sveglia WHERE stato != -1 AND manuale = 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfIdSveglia = CursorUtil.getColumnIndexOrThrow(_cursor, "id_sveglia");
      final int _cursorIndexOfNome = CursorUtil.getColumnIndexOrThrow(_cursor, "nome");
      final int _cursorIndexOfOraInizio = CursorUtil.getColumnIndexOrThrow(_cursor, "ora_inizio");
      final int _cursorIndexOfOraFine = CursorUtil.getColumnIndexOrThrow(_cursor, "ora_fine");
      final int _cursorIndexOfGiorni = CursorUtil.getColumnIndexOrThrow(_cursor, "giorni");
      final int _cursorIndexOfData = CursorUtil.getColumnIndexOrThrow(_cursor, "data");
      final int _cursorIndexOfManuale = CursorUtil.getColumnIndexOrThrow(_cursor, "manuale");
      final int _cursorIndexOfStato = CursorUtil.getColumnIndexOrThrow(_cursor, "stato");
      // Capacity comes from the cursor's row count, so the list does not need to grow while rows
      // are added.
      final List<Sveglia> _result = new ArrayList<Sveglia>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Sveglia _item;
        _item = new Sveglia();
        _item.id_sveglia = _cursor.getString(_cursorIndexOfIdSveglia);
        _item.nome = _cursor.getString(_cursorIndexOfNome);
        _item.ora_inizio = _cursor.getString(_cursorIndexOfOraInizio);
        _item.ora_fine = _cursor.getString(_cursorIndexOfOraFine);
        _item.giorni = _cursor.getString(_cursorIndexOfGiorni);
        _item.data = _cursor.getString(_cursorIndexOfData);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfManuale);
        _item.manuale = _tmp != 0;
        final int _tmpStato;
        _tmpStato = _cursor.getInt(_cursorIndexOfStato);
        _item.setStato(_tmpStato);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Sveglia> getAllSveglieAttive() {
    // Narrower than `getAllSveglie`: only non-manual alarms whose `stato` is exactly 1.
    final String _sql = "SELECT * FROM sveglia WHERE stato == 1 AND manuale = 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfIdSveglia = CursorUtil.getColumnIndexOrThrow(_cursor, "id_sveglia");
      final int _cursorIndexOfNome = CursorUtil.getColumnIndexOrThrow(_cursor, "nome");
      final int _cursorIndexOfOraInizio = CursorUtil.getColumnIndexOrThrow(_cursor, "ora_inizio");
      final int _cursorIndexOfOraFine = CursorUtil.getColumnIndexOrThrow(_cursor, "ora_fine");
      final int _cursorIndexOfGiorni = CursorUtil.getColumnIndexOrThrow(_cursor, "giorni");
      final int _cursorIndexOfData = CursorUtil.getColumnIndexOrThrow(_cursor, "data");
      final int _cursorIndexOfManuale = CursorUtil.getColumnIndexOrThrow(_cursor, "manuale");
      final int _cursorIndexOfStato = CursorUtil.getColumnIndexOrThrow(_cursor, "stato");
      final List<Sveglia> _result = new ArrayList<Sveglia>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Sveglia _item;
        _item = new Sveglia();
        _item.id_sveglia = _cursor.getString(_cursorIndexOfIdSveglia);
        _item.nome = _cursor.getString(_cursorIndexOfNome);
        _item.ora_inizio = _cursor.getString(_cursorIndexOfOraInizio);
        _item.ora_fine = _cursor.getString(_cursorIndexOfOraFine);
        _item.giorni = _cursor.getString(_cursorIndexOfGiorni);
        _item.data = _cursor.getString(_cursorIndexOfData);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfManuale);
        _item.manuale = _tmp != 0;
        final int _tmpStato;
        _tmpStato = _cursor.getInt(_cursorIndexOfStato);
        _item.setStato(_tmpStato);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Sveglia getSvegliaManuale() {
    // Finds a manual alarm whose `ora_fine` is empty or NULL; both forms of "no end time" are
    // accepted. With no ORDER BY, which row comes first among several matches is not defined, and
    // only that one is returned.
    final String _sql = "SELECT * FROM sveglia WHERE manuale = 1 AND (ora_fine = '' OR ora_fine IS NULL)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfIdSveglia = CursorUtil.getColumnIndexOrThrow(_cursor, "id_sveglia");
      final int _cursorIndexOfNome = CursorUtil.getColumnIndexOrThrow(_cursor, "nome");
      final int _cursorIndexOfOraInizio = CursorUtil.getColumnIndexOrThrow(_cursor, "ora_inizio");
      final int _cursorIndexOfOraFine = CursorUtil.getColumnIndexOrThrow(_cursor, "ora_fine");
      final int _cursorIndexOfGiorni = CursorUtil.getColumnIndexOrThrow(_cursor, "giorni");
      final int _cursorIndexOfData = CursorUtil.getColumnIndexOrThrow(_cursor, "data");
      final int _cursorIndexOfManuale = CursorUtil.getColumnIndexOrThrow(_cursor, "manuale");
      final int _cursorIndexOfStato = CursorUtil.getColumnIndexOrThrow(_cursor, "stato");
      final Sveglia _result;
      // No matching manual alarm yields null.
      if(_cursor.moveToFirst()) {
        _result = new Sveglia();
        _result.id_sveglia = _cursor.getString(_cursorIndexOfIdSveglia);
        _result.nome = _cursor.getString(_cursorIndexOfNome);
        _result.ora_inizio = _cursor.getString(_cursorIndexOfOraInizio);
        _result.ora_fine = _cursor.getString(_cursorIndexOfOraFine);
        _result.giorni = _cursor.getString(_cursorIndexOfGiorni);
        _result.data = _cursor.getString(_cursorIndexOfData);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfManuale);
        _result.manuale = _tmp != 0;
        final int _tmpStato;
        _tmpStato = _cursor.getInt(_cursorIndexOfStato);
        _result.setStato(_tmpStato);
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
  public List<String> getSvegliaDataList() {
    // Collects each non-null `data` value once among active, non-manual alarms. DISTINCT and GROUP
    // BY each already remove duplicates, so the result is one string per date value; for example,
    // three alarms on two dates give two entries.
    final String _sql = "SELECT DISTINCT data FROM sveglia WHERE stato == 1 AND manuale == 0 AND data IS NOT NULL GROUP BY data";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final List<String> _result = new ArrayList<String>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final String _item;
        // The query selects a single column, so it is read by position 0 instead of by name.
        _item = _cursor.getString(0);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Sveglia> getSveglieByData(final String Data) {
    // Returns the active, non-manual alarms with exactly the given `data`. A null argument binds
    // NULL, which `=` never matches, so it returns an empty list. Alarms without a date are served
    // by `getSveglieGiorniMultipli` instead.
    final String _sql = "SELECT * FROM sveglia WHERE stato == 1 AND manuale == 0 AND data = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (Data == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, Data);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfIdSveglia = CursorUtil.getColumnIndexOrThrow(_cursor, "id_sveglia");
      final int _cursorIndexOfNome = CursorUtil.getColumnIndexOrThrow(_cursor, "nome");
      final int _cursorIndexOfOraInizio = CursorUtil.getColumnIndexOrThrow(_cursor, "ora_inizio");
      final int _cursorIndexOfOraFine = CursorUtil.getColumnIndexOrThrow(_cursor, "ora_fine");
      final int _cursorIndexOfGiorni = CursorUtil.getColumnIndexOrThrow(_cursor, "giorni");
      final int _cursorIndexOfData = CursorUtil.getColumnIndexOrThrow(_cursor, "data");
      final int _cursorIndexOfManuale = CursorUtil.getColumnIndexOrThrow(_cursor, "manuale");
      final int _cursorIndexOfStato = CursorUtil.getColumnIndexOrThrow(_cursor, "stato");
      final List<Sveglia> _result = new ArrayList<Sveglia>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Sveglia _item;
        _item = new Sveglia();
        _item.id_sveglia = _cursor.getString(_cursorIndexOfIdSveglia);
        _item.nome = _cursor.getString(_cursorIndexOfNome);
        _item.ora_inizio = _cursor.getString(_cursorIndexOfOraInizio);
        _item.ora_fine = _cursor.getString(_cursorIndexOfOraFine);
        _item.giorni = _cursor.getString(_cursorIndexOfGiorni);
        _item.data = _cursor.getString(_cursorIndexOfData);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfManuale);
        _item.manuale = _tmp != 0;
        final int _tmpStato;
        _tmpStato = _cursor.getInt(_cursorIndexOfStato);
        _item.setStato(_tmpStato);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Sveglia> getSveglieGiorniMultipli() {
    // Complement of `getSveglieByData` among active, non-manual alarms: only rows whose `data` is
    // NULL. Such rows carry no single date and keep their schedule in `giorni`.
    final String _sql = "SELECT * FROM sveglia WHERE stato == 1 AND manuale == 0 AND data IS NULL";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfIdSveglia = CursorUtil.getColumnIndexOrThrow(_cursor, "id_sveglia");
      final int _cursorIndexOfNome = CursorUtil.getColumnIndexOrThrow(_cursor, "nome");
      final int _cursorIndexOfOraInizio = CursorUtil.getColumnIndexOrThrow(_cursor, "ora_inizio");
      final int _cursorIndexOfOraFine = CursorUtil.getColumnIndexOrThrow(_cursor, "ora_fine");
      final int _cursorIndexOfGiorni = CursorUtil.getColumnIndexOrThrow(_cursor, "giorni");
      final int _cursorIndexOfData = CursorUtil.getColumnIndexOrThrow(_cursor, "data");
      final int _cursorIndexOfManuale = CursorUtil.getColumnIndexOrThrow(_cursor, "manuale");
      final int _cursorIndexOfStato = CursorUtil.getColumnIndexOrThrow(_cursor, "stato");
      // An empty result gives an empty list. The mapping below matches the other list queries
      // column for column.
      final List<Sveglia> _result = new ArrayList<Sveglia>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Sveglia _item;
        _item = new Sveglia();
        _item.id_sveglia = _cursor.getString(_cursorIndexOfIdSveglia);
        _item.nome = _cursor.getString(_cursorIndexOfNome);
        _item.ora_inizio = _cursor.getString(_cursorIndexOfOraInizio);
        _item.ora_fine = _cursor.getString(_cursorIndexOfOraFine);
        _item.giorni = _cursor.getString(_cursorIndexOfGiorni);
        _item.data = _cursor.getString(_cursorIndexOfData);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfManuale);
        _item.manuale = _tmp != 0;
        final int _tmpStato;
        _tmpStato = _cursor.getInt(_cursorIndexOfStato);
        _item.setStato(_tmpStato);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
