/*
 * Implements AttendanceDao with Room over attendance_table, and reads record_table for counts. The
 * constructor prepares one insertion adapter and three reusable SQL statements, all tied to the
 * same database. Each write method refuses to run inside a suspending transaction, binds its
 * arguments, runs in its own transaction and commits only on success. The two read methods return
 * observable results: a coroutine Flow that re-queries when either table changes, and a LiveData
 * that re-queries when attendance_table changes. Dates are written as the long from
 * ValueConverters.fromDate and read back with new Date(long).
 */
package attendance;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import converter.ValueConverters;
import kotlinx.coroutines.flow.Flow;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;

@SuppressWarnings({"unchecked", "deprecation"})
public final class AttendanceDaoImpl implements AttendanceDao {
  public final RoomDatabase database;

  // Shared insert helper. Because of INSERT OR IGNORE, a row that breaks a constraint, such as a
  // duplicate id, is skipped instead of raising an error.
  public final EntityInsertionAdapter<Attendance> insertionAdapter;

  public final SharedSQLiteStatement markNotTempStatement;

  public final SharedSQLiteStatement updateDateStatement;

  public final SharedSQLiteStatement deleteStatement;

  public AttendanceDaoImpl(RoomDatabase database) {
    this.database = database;
    this.insertionAdapter = new EntityInsertionAdapter<Attendance>(database) {
      @Override
      public String createQuery() {
        // nullif(?, 0) stores NULL in place of an id of 0, so an Attendance built with id 0 does
        // not write 0 as its key, while id 7 is written as 7.
        return "INSERT OR IGNORE INTO `attendance_table` (`id`,`groupId`,`date`,`isTemp`) VALUES (nullif(?, 0),?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Attendance value) {
        stmt.bindLong(1, value.id);
        stmt.bindLong(2, value.groupId);
        // The date column holds the long from ValueConverters.fromDate, and both readers below
        // turn it back into a Date with new Date(long).
        stmt.bindLong(3, ValueConverters.fromDate(value.date));
        // isTemp is stored as 1 or 0, the values that the isTemp = 1 and isTemp = 0 filters in the
        // queries test.
        stmt.bindLong(4, (long) (value.isTemp ? 1 : 0));
      }
    };
    // Locks that are created but never used
    new AtomicBoolean(false);
    new AtomicBoolean(false);
    // Each SharedSQLiteStatement compiles its SQL once and is reused. acquire() lends it out, and
    // the finally block of each write method hands it back with release().
    this.markNotTempStatement = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        final String query = "UPDATE attendance_table SET isTemp = 0 WHERE id = ?";
        return query;
      }
    };
    this.updateDateStatement = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        final String query = "UPDATE attendance_table SET date =? WHERE id=?";
        return query;
      }
    };
    this.deleteStatement = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        final String query = "DELETE FROM attendance_table WHERE id = ?";
        return query;
      }
    };
  }

  @Override
  public long insert(Attendance entity) {
    // Throws before any work if called inside a suspending transaction, since this blocking path
    // opens its own transaction.
    this.database.assertNotSuspendingTransaction();
    this.database.beginTransaction();
    try {
      // setTransactionSuccessful() runs only when the insert returns normally; endTransaction()
      // runs in every case.
      long result = this.insertionAdapter.insertAndReturnId(entity);
      this.database.setTransactionSuccessful();
      return result;
    }
    finally {
      this.database.endTransaction();
    }
  }

  @Override
  public Flow<List<AttendanceSummary>> observeSummaries(long groupId) {
    // Returns one row per saved attendance (isTemp = 0) of the group, and two correlated
    // subqueries over record_table supply the counts. presentCount counts records with
    // isPresent=1, because count skips the NULL the CASE yields otherwise; total counts all
    // records. For example, records with isPresent 1, 0, 1 give presentCount 2 and total 3, and an
    // attendance with no records gives 0 and 0. Rows come newest date first.
    final String query = "SELECT id, date , (SELECT count(CASE WHEN isPresent=1 THEN 1 END) FROM record_table WHERE attendId= attendance_table.id ) as presentCount, (SELECT count(id) FROM record_table WHERE attendId = attendance_table.id) as total FROM attendance_table WHERE groupId = ? AND isTemp = 0 ORDER BY date desc";
    // Pooled query with one argument slot. It is released only when the callable is finalized, not
    // after each run, because the Flow reruns the same bound statement.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(query, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, groupId);
    // The Flow reruns call() whenever record_table or attendance_table is invalidated, so changes
    // to records also refresh the counts. The false argument means the read is not wrapped in a
    // transaction.
    return CoroutinesRoom.createFlow(database, false, new String[]{"record_table",
          "attendance_table"}, new Callable<List<AttendanceSummary>>() {
      @Override
      protected void finalize() {
        _statement.release();
      }

      @Override
      public List<AttendanceSummary> call() {
        final Cursor _cursor = DBUtil.query(AttendanceDaoImpl.this.database, _statement, false, null);
        try {
          // getColumnIndexOrThrow fails if the SELECT lacks a column, so the aliases presentCount
          // and total must keep these exact names.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
          final int _cursorIndexOfPresentCount = CursorUtil.getColumnIndexOrThrow(_cursor, "presentCount");
          final int _cursorIndexOfTotal = CursorUtil.getColumnIndexOrThrow(_cursor, "total");
          final List<AttendanceSummary> _result = new ArrayList<AttendanceSummary>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final AttendanceSummary _item;
            final long _tmpId = _cursor.getLong(_cursorIndexOfId);
            // The date column is read as a raw long and wrapped in new Date directly.
            final long _tmp = _cursor.getLong(_cursorIndexOfDate);
            final Date _tmpDate = new Date(_tmp);
            final int _tmpPresentCount = _cursor.getInt(_cursorIndexOfPresentCount);
            final int _tmpTotal = _cursor.getInt(_cursorIndexOfTotal);
            _item = new AttendanceSummary(_tmpId, _tmpDate, _tmpPresentCount, _tmpTotal);
            _result.add(_item);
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
  public void updateDate(Date date, long attendId) {
    this.database.assertNotSuspendingTransaction();
    // The statement is bound before beginTransaction() runs; a bind failure skips it and
    // endTransaction().
    final SupportSQLiteStatement _stmt = updateDateStatement.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, ValueConverters.fromDate(date));
    _argIndex = 2;
    _stmt.bindLong(_argIndex, attendId);
    this.database.beginTransaction();
    try {
      // setTransactionSuccessful() is reached only if the update completes; endTransaction() and
      // the release run even when it throws.
      _stmt.executeUpdateDelete();
      this.database.setTransactionSuccessful();
    }
    finally {
      this.database.endTransaction();
      // Release the shared statement
      updateDateStatement.release(_stmt);
    }
  }

  @Override
  public LiveData<List<Attendance>> observeTemp() {
    // Selects the temporary rows of every group, which are the rows observeSummaries leaves out.
    final String query = "SELECT * FROM attendance_table WHERE isTemp = 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(query, 0);
    // This LiveData reruns only on attendance_table changes, and false again means there is no
    // transaction around the read.
    return this.database.getInvalidationTracker().createLiveData(new String[]{"attendance_table"}, false, new Callable<List<Attendance>>() {
      @Override
      protected void finalize() {
        _statement.release();
      }

      @Override
      public List<Attendance> call() {
        final Cursor _cursor = DBUtil.query(AttendanceDaoImpl.this.database, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "groupId");
          final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
          final int _cursorIndexOfIsTemp = CursorUtil.getColumnIndexOrThrow(_cursor, "isTemp");
          final List<Attendance> _result = new ArrayList<Attendance>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Attendance _item;
            final long _tmpId = _cursor.getLong(_cursorIndexOfId);
            final long _tmpGroupId = _cursor.getLong(_cursorIndexOfGroupId);
            final long _tmp = _cursor.getLong(_cursorIndexOfDate);
            final Date _tmpDate = new Date(_tmp);
            // isTemp is decoded from its stored int through ValueConverters.toBoolean.
            final boolean _tmpIsTemp = ValueConverters.toBoolean(_cursor.getInt(_cursorIndexOfIsTemp));
            _item = new Attendance(_tmpId, _tmpGroupId, _tmpDate, _tmpIsTemp);
            _result.add(_item);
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
  public void markNotTemp(long id) {
    this.database.assertNotSuspendingTransaction();
    // Setting isTemp to 0 moves the row out of the observeTemp result and into the
    // observeSummaries result for its group.
    final SupportSQLiteStatement _stmt = markNotTempStatement.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, id);
    this.database.beginTransaction();
    try {
      // Same order as updateDate: setTransactionSuccessful() only on success, endTransaction() always.
      _stmt.executeUpdateDelete();
      this.database.setTransactionSuccessful();
    }
    finally {
      this.database.endTransaction();
      // Release the shared statement
      markNotTempStatement.release(_stmt);
    }
  }

  @Override
  public void delete(long id) {
    this.database.assertNotSuspendingTransaction();
    // If no row has this id, the statement changes nothing, and the affected-row count is not
    // returned to the caller.
    final SupportSQLiteStatement _stmt = deleteStatement.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, id);
    this.database.beginTransaction();
    try {
      // Same order as updateDate: setTransactionSuccessful() only on success, endTransaction() always.
      _stmt.executeUpdateDelete();
      this.database.setTransactionSuccessful();
    }
    finally {
      this.database.endTransaction();
      // Release the shared statement
      deleteStatement.release(_stmt);
    }
  }
}
