/*
 * Implements MemberDao on a Room database. Each write binds a compiled statement that is created
 * once in the constructor, then runs it through the execute helper. That helper wraps the
 * statement in a transaction and releases it, even on failure. Reads map rows through read() and
 * come back either as LiveData that reruns when member_table changes, or as a one-shot existence
 * check scoped to a group. The short note is the only nullable column, so every place that binds
 * it goes through bindNote.
 */
package member;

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
public final class MemberDaoImpl implements MemberDao {
  public final RoomDatabase database;

  public final EntityInsertionAdapter<MemberEntry> insertionAdapter;

  public final SharedSQLiteStatement updateStatement;

  public final SharedSQLiteStatement updateShortNoteStatement;

  public final SharedSQLiteStatement updateGroupStatement;

  public final SharedSQLiteStatement deleteStatement;

  public MemberDaoImpl(RoomDatabase database) {
    this.database = database;
    this.insertionAdapter = new EntityInsertionAdapter<MemberEntry>(database) {
      @Override
      public String createQuery() {
        // An id of 0 becomes NULL, so SQLite assigns a new row id. A row that breaks a constraint
        // is skipped, and insertAndReturnId then returns -1.
        return "INSERT OR IGNORE INTO `member_table` (`id`,`name`,`groupId`,`shortNote`) VALUES (nullif(?, 0),?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MemberEntry value) {
        stmt.bindLong(1, value.id);
        stmt.bindString(2, value.name);
        stmt.bindLong(3, value.groupId);
        // The note goes through bindNote so that a null note is stored as SQL NULL.
        bindNote(stmt, 4, value.shortNote);
      }
    };
    this.updateStatement = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        // Overwrites every column but the id. A null shortNote here clears the note.
        return "UPDATE member_table SET name = ?, groupId = ?, shortNote = ? WHERE id = ?";
      }
    };
    this.updateShortNoteStatement = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        return "UPDATE member_table SET shortNote = ? WHERE id = ?";
      }
    };
    this.updateGroupStatement = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        // Moves a member to another group by changing only groupId.
        return "UPDATE member_table SET groupId = ? WHERE id = ?";
      }
    };
    this.deleteStatement = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        return "DELETE FROM member_table WHERE id = ?";
      }
    };
  }

  // Binds NULL for a null note, because the Android SQLite binding rejects a null passed to
  // bindString.
  private static void bindNote(SupportSQLiteStatement stmt, int index, String shortNote) {
    if (shortNote == null) {
      stmt.bindNull(index);
    } else {
      stmt.bindString(index, shortNote);
    }
  }

  @Override
  public long insert(MemberEntry entity) {
    this.database.assertNotSuspendingTransaction();
    this.database.beginTransaction();
    try {
      long result = this.insertionAdapter.insertAndReturnId(entity);
      this.database.setTransactionSuccessful();
      return result;
    }
    finally {
      this.database.endTransaction();
    }
  }

  @Override
  public void update(MemberEntry entity) {
    this.database.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = updateStatement.acquire();
    _stmt.bindString(1, entity.name);
    _stmt.bindLong(2, entity.groupId);
    // The binding order (name, groupId, shortNote, id) must match the SET list, then the WHERE
    // clause.
    bindNote(_stmt, 3, entity.shortNote);
    _stmt.bindLong(4, entity.id);
    execute(updateStatement, _stmt);
  }

  @Override
  public void updateShortNote(String shortNote, long id) {
    this.database.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = updateShortNoteStatement.acquire();
    // Passing null clears the member's note.
    bindNote(_stmt, 1, shortNote);
    _stmt.bindLong(2, id);
    execute(updateShortNoteStatement, _stmt);
  }

  @Override
  public void updateGroup(long groupId, long id) {
    this.database.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = updateGroupStatement.acquire();
    // The new group id is bound first, then the member id, matching "SET groupId = ? WHERE id =
    // ?".
    _stmt.bindLong(1, groupId);
    _stmt.bindLong(2, id);
    execute(updateGroupStatement, _stmt);
  }

  @Override
  public void delete(long id) {
    this.database.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = deleteStatement.acquire();
    _stmt.bindLong(1, id);
    execute(deleteStatement, _stmt);
  }

  // Runs a bound statement in a transaction, then releases it.
  private void execute(SharedSQLiteStatement statement, SupportSQLiteStatement _stmt) {
    // Shared by all four writes, so each one is atomic and its statement goes back to the pool
    // afterwards.
    this.database.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      this.database.setTransactionSuccessful();
    }
    finally {
      this.database.endTransaction();
      // The release comes after endTransaction inside finally, so a failed write still frees the
      // statement.
      statement.release(_stmt);
    }
  }

  @Override
  public LiveData<List<MemberEntry>> observeGroup(long groupId) {
    // Returns only the given group's members, sorted by name.
    final String query = "SELECT * FROM member_table WHERE groupId = ? ORDER BY name";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(query, 1);
    _statement.bindLong(1, groupId);
    // Only member_table is watched, so edits to other tables do not rerun this query.
    return this.database.getInvalidationTracker().createLiveData(new String[]{"member_table"}, false, new Callable<List<MemberEntry>>() {
      @Override
      protected void finalize() {
        // The bound query is reused on every rerun, so it is released only when the callable is
        // collected.
        _statement.release();
      }

      @Override
      public List<MemberEntry> call() {
        final Cursor _cursor = DBUtil.query(MemberDaoImpl.this.database, _statement, false, null);
        try {
          // An empty group yields an empty list, not null.
          final List<MemberEntry> _result = new ArrayList<MemberEntry>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            _result.add(read(_cursor));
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
  public LiveData<MemberEntry> observe(long id) {
    final String query = "SELECT * FROM member_table WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(query, 1);
    _statement.bindLong(1, id);
    // Reruns on any member_table change, not only changes to this member, and emits the newly read
    // row each time.
    return this.database.getInvalidationTracker().createLiveData(new String[]{"member_table"}, false, new Callable<MemberEntry>() {
      @Override
      protected void finalize() {
        _statement.release();
      }

      @Override
      public MemberEntry call() {
        final Cursor _cursor = DBUtil.query(MemberDaoImpl.this.database, _statement, false, null);
        try {
          // null once the member is deleted
          return _cursor.moveToFirst() ? read(_cursor) : null;
        }
        finally {
          _cursor.close();
        }
      }
    });
  }

  // Looks up each column by name, so the column order of SELECT * does not matter. A missing
  // column throws.
  private static MemberEntry read(Cursor _cursor) {
    final long _tmpId = _cursor.getLong(CursorUtil.getColumnIndexOrThrow(_cursor, "id"));
    final String _tmpName = _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "name"));
    final long _tmpGroupId = _cursor.getLong(CursorUtil.getColumnIndexOrThrow(_cursor, "groupId"));
    // A NULL shortNote comes back as null, which is how the DAO stores a missing note.
    final String _tmpShortNote = _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "shortNote"));
    return new MemberEntry(_tmpId, _tmpName, _tmpGroupId, _tmpShortNote);
  }

  @Override
  public boolean isNameTaken(String name, long groupId) {
    // The check is scoped to one group. For example, "Ann" in group 2 returns false when group 3
    // holds "Ann" and group 2 does not.
    final String query = "SELECT EXISTS(SELECT 1 FROM member_table WHERE name = ? AND groupId = ?)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(query, 2);
    _statement.bindString(1, name);
    _statement.bindLong(2, groupId);
    this.database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
    try {
      // EXISTS gives one row of 1 or 0, so the guard only covers an empty cursor.
      return _cursor.moveToFirst() && _cursor.getInt(0) != 0;
    }
    finally {
      _cursor.close();
      _statement.release();
    }
  }
}
