/*
 * Implements GroupDao on a Room database. Groups are inserted, renamed and deleted through
 * compiled statements that are built once in the constructor and then acquired and released on
 * each call. Each write runs in its own transaction. Reads are either a LiveData list that reruns
 * its query whenever group_table changes, or a one-shot name check.
 */
package group;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class GroupDaoImpl implements GroupDao {
  public final RoomDatabase database;

  public final EntityInsertionAdapter<AttendGroup> insertionAdapter;

  public final SharedSQLiteStatement updateStatement;

  public final SharedSQLiteStatement deleteStatement;

  public GroupDaoImpl(RoomDatabase database) {
    this.database = database;
    this.insertionAdapter = new EntityInsertionAdapter<AttendGroup>(database) {
      @Override
      public String createQuery() {
        // nullif turns an id of 0 into NULL, so SQLite picks a new row id. OR IGNORE skips a row
        // that breaks a constraint instead of failing. For example, AttendGroup(0, "Choir") gets a
        // fresh id, while an insert that clashes with an existing row writes nothing and
        // insertAndReturnId returns -1.
        return "INSERT OR IGNORE INTO `group_table` (`id`,`name`) VALUES (nullif(?, 0),?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AttendGroup value) {
        // The bind indexes follow the placeholder order: id first, then name.
        stmt.bindLong(1, value.id);
        stmt.bindString(2, value.name);
      }
    };
    this.updateStatement = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        // An id that matches no row changes nothing and raises no error.
        return "UPDATE group_table SET name = ? WHERE id = ?";
      }
    };
    this.deleteStatement = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        // The group's members and attendances, and their records, go with it (ON DELETE CASCADE).
        return "DELETE FROM group_table WHERE id = ?";
      }
    };
  }

  @Override
  public long insert(AttendGroup entity) {
    // Room's check that this blocking call is not made from inside a coroutine transaction.
    this.database.assertNotSuspendingTransaction();
    this.database.beginTransaction();
    try {
      long result = this.insertionAdapter.insertAndReturnId(entity);
      this.database.setTransactionSuccessful();
      return result;
    }
    finally {
      // Ending without setTransactionSuccessful rolls back, so an exception in the insert leaves
      // nothing written.
      this.database.endTransaction();
    }
  }

  @Override
  public void update(AttendGroup entity) {
    this.database.assertNotSuspendingTransaction();
    // The shared statement is reused across calls; the finally block releases it even when the
    // update throws.
    final SupportSQLiteStatement _stmt = updateStatement.acquire();
    // The name comes first and the id second, matching "SET name = ? WHERE id = ?".
    _stmt.bindString(1, entity.name);
    _stmt.bindLong(2, entity.id);
    this.database.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      this.database.setTransactionSuccessful();
    }
    finally {
      this.database.endTransaction();
      updateStatement.release(_stmt);
    }
  }

  @Override
  public void delete(long id) {
    this.database.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = deleteStatement.acquire();
    _stmt.bindLong(1, id);
    this.database.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      this.database.setTransactionSuccessful();
    }
    finally {
      this.database.endTransaction();
      // The statement is released after the transaction ends, so it returns to the pool on success
      // and on failure alike.
      deleteStatement.release(_stmt);
    }
  }

  @Override
  public LiveData<List<AttendGroup>> observeAll() {
    final String query = "SELECT * FROM group_table ORDER BY name";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(query, 0);
    // The LiveData reruns call() each time group_table is invalidated while it has active
    // observers. false means the query is not wrapped in a transaction.
    return this.database.getInvalidationTracker().createLiveData(new String[]{"group_table"}, false, new Callable<List<AttendGroup>>() {
      @Override
      protected void finalize() {
        _statement.release();
      }

      @Override
      public List<AttendGroup> call() {
        final Cursor _cursor = DBUtil.query(GroupDaoImpl.this.database, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          // The list is sized to the cursor's row count so it does not grow while filling.
          final List<AttendGroup> _result = new ArrayList<AttendGroup>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            _result.add(new AttendGroup(_cursor.getLong(_cursorIndexOfId), _cursor.getString(_cursorIndexOfName)));
          }
          return _result;
        }
        finally {
          _cursor.close();
        }
      }
    });
  }

  @Override
  public boolean isNameTaken(String name) {
    // EXISTS always yields exactly one row, holding 1 or 0. The name must match exactly.
    final String query = "SELECT EXISTS(SELECT 1 FROM group_table WHERE name = ?)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(query, 1);
    _statement.bindString(1, name);
    this.database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
    try {
      // The moveToFirst guard returns false, not an exception, if no row comes back.
      return _cursor.moveToFirst() && _cursor.getInt(0) != 0;
    }
    finally {
      _cursor.close();
      _statement.release();
    }
  }
}
