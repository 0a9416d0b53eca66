/*
 * Reads and writes attendance records, where each record links one member to one attendance with a
 * present flag. Writes are single statements run through one transaction helper that returns the
 * changed row count. Reads join record_table with member_table and attendance_table and come back
 * as LiveData or as coroutine Flow. Both rerun the query whenever any table they list changes.
 * Temporary attendances (isTemp = 1) make up the open session, while saved ones (isTemp = 0) feed
 * a member's history and the group report.
 */
package record;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.CoroutinesRoom;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import attendance.AttendanceDraft;
import attendance.GroupItem;
import attendance.TempAttendance;
import converter.ValueConverters;
import kotlinx.coroutines.flow.Flow;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class RecordDaoImpl implements RecordDao {
  public final RoomDatabase database;

  public final SharedSQLiteStatement setPresentStatement;

  public final SharedSQLiteStatement insertAbsentStatement;

  public final SharedSQLiteStatement markPresentStatement;

  public RecordDaoImpl(RoomDatabase database) {
    this.database = database;
    this.setPresentStatement = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        // The unique (memberId, attendId) index makes a second record of the member replace the
        // first.
        return "INSERT OR REPLACE INTO record_table (attendId, memberId, isPresent) VALUES (?, ?, ?)";
      }
    };
    this.insertAbsentStatement = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        // Copies every member of the group into the attendance as absent (isPresent 0). OR IGNORE
        // keeps any record already there. For example, if A is already present and B has no
        // record, only B gets an absent row, and A stays present.
        return "INSERT OR IGNORE INTO record_table (attendId, memberId, isPresent) SELECT ?, id, 0 FROM member_table WHERE groupId = ?";
      }
    };
    this.markPresentStatement = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        // Writes one present row for each temporary attendance of the group, and only if the
        // member belongs to that group. OR REPLACE overwrites an earlier absent record. For
        // example, member 7 of group 3 with open attendances 10 and 11 gets (10, 7, 1) and (11, 7,
        // 1), and the call returns 2. If the member is outside group 3 or no attendance is open,
        // nothing is written and the call returns 0.
        return "INSERT OR REPLACE INTO record_table (attendId, memberId, isPresent) SELECT attendance_table.id, member_table.id, 1 FROM attendance_table JOIN member_table ON member_table.groupId = attendance_table.groupId WHERE member_table.id = ? AND attendance_table.groupId = ? AND attendance_table.isTemp = 1";
      }
    };
  }

  @Override
  public void setPresent(long attendId, long memberId, boolean present) {
    this.database.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = setPresentStatement.acquire();
    _stmt.bindLong(1, attendId);
    _stmt.bindLong(2, memberId);
    // The flag is stored as the integer 1 or 0, and read back with toBoolean.
    _stmt.bindLong(3, present ? 1 : 0);
    execute(setPresentStatement, _stmt);
  }

  @Override
  public void insertAbsent(long attendId, long groupId) {
    this.database.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = insertAbsentStatement.acquire();
    _stmt.bindLong(1, attendId);
    _stmt.bindLong(2, groupId);
    execute(insertAbsentStatement, _stmt);
  }

  @Override
  public int markPresent(long memberId, long groupId) {
    this.database.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = markPresentStatement.acquire();
    _stmt.bindLong(1, memberId);
    _stmt.bindLong(2, groupId);
    // The count comes from executeUpdateDelete and tells the caller whether any open attendance
    // was marked.
    return execute(markPresentStatement, _stmt);
  }

  // Runs a bound statement in a transaction, then releases it. Returns the changed row count.
  private int execute(SharedSQLiteStatement statement, SupportSQLiteStatement _stmt) {
    // All three writes go through here, so each one commits or rolls back as a whole, and the
    // statement is released even on failure.
    this.database.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      this.database.setTransactionSuccessful();
      return _result;
    }
    finally {
      this.database.endTransaction();
      statement.release(_stmt);
    }
  }

  @Override
  public Flow<List<GroupItem>> observeAttendance(long attendId) {
    // The inner join lists only members that have a record in this attendance, sorted by name. The
    // aliases give the id, name and present columns that groupItems expects.
    final String query = "SELECT member_table.id AS id, member_table.name AS name, record_table.isPresent AS present FROM record_table JOIN member_table ON member_table.id = record_table.memberId WHERE record_table.attendId = ? ORDER BY member_table.name";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(query, 1);
    _statement.bindLong(1, attendId);
    // The flow reruns when either record_table or member_table changes, so renames show up as well
    // as presence changes.
    return CoroutinesRoom.createFlow(database, false, new String[]{"record_table",
        "member_table"}, groupItems(_statement));
  }

  @Override
  public LiveData<List<GroupItem>> observeOpenSession(long groupId) {
    // All three tables are watched because the present value depends on records and on each
    // attendance's isTemp flag.
    return this.database.getInvalidationTracker().createLiveData(new String[]{"member_table",
        "record_table", "attendance_table"}, false, groupItems(openSessionQuery(groupId)));
  }

  @Override
  public Flow<List<GroupItem>> openSessionFlow(long groupId) {
    return CoroutinesRoom.createFlow(database, false, new String[]{"member_table",
        "record_table", "attendance_table"}, groupItems(openSessionQuery(groupId)));
  }

  // Builds a fresh bound query on every call, because each LiveData or Flow owns its query and
  // releases it on its own.
  private static RoomSQLiteQuery openSessionQuery(long groupId) {
    // Lists every member of the group, including those with no record. The present column is 1
    // when the member has a present record in any temporary attendance, and 0 otherwise.
    final String query = "SELECT id, name, EXISTS(SELECT 1 FROM record_table JOIN attendance_table ON attendance_table.id = record_table.attendId WHERE record_table.memberId = member_table.id AND record_table.isPresent = 1 AND attendance_table.isTemp = 1) AS present FROM member_table WHERE groupId = ? ORDER BY name";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(query, 1);
    _statement.bindLong(1, groupId);
    return _statement;
  }

  // Rows of id, name and present as GroupItem(member id, name, present)
  private Callable<List<GroupItem>> groupItems(final RoomSQLiteQuery _statement) {
    return new Callable<List<GroupItem>>() {
      @Override
      protected void finalize() {
        _statement.release();
      }

      @Override
      public List<GroupItem> call() {
        final Cursor _cursor = DBUtil.query(RecordDaoImpl.this.database, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfPresent = CursorUtil.getColumnIndexOrThrow(_cursor, "present");
          final List<GroupItem> _result = new ArrayList<GroupItem>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            _result.add(new GroupItem(_cursor.getLong(_cursorIndexOfId), _cursor.getString(_cursorIndexOfName),
                ValueConverters.toBoolean(_cursor.getInt(_cursorIndexOfPresent))));
          }
          return _result;
        }
        finally {
          _cursor.close();
        }
      }
    };
  }

  @Override
  public LiveData<List<TempAttendance>> observeMember(long memberId) {
    // Covers only saved attendances (isTemp = 0), newest date first. The date is stored as epoch
    // milliseconds.
    final String query = "SELECT attendance_table.id AS id, attendance_table.date AS date, record_table.isPresent AS present FROM record_table JOIN attendance_table ON attendance_table.id = record_table.attendId WHERE record_table.memberId = ? AND attendance_table.isTemp = 0 ORDER BY attendance_table.date DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(query, 1);
    _statement.bindLong(1, memberId);
    return this.database.getInvalidationTracker().createLiveData(new String[]{"record_table",
        "attendance_table"}, false, new Callable<List<TempAttendance>>() {
      @Override
      protected void finalize() {
        _statement.release();
      }

      @Override
      public List<TempAttendance> call() {
        final Cursor _cursor = DBUtil.query(RecordDaoImpl.this.database, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
          final int _cursorIndexOfPresent = CursorUtil.getColumnIndexOrThrow(_cursor, "present");
          final List<TempAttendance> _result = new ArrayList<TempAttendance>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            // The Date is rebuilt from the stored milliseconds.
            _result.add(new TempAttendance(_cursor.getLong(_cursorIndexOfId), new Date(_cursor.getLong(_cursorIndexOfDate)),
                ValueConverters.toBoolean(_cursor.getInt(_cursorIndexOfPresent))));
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
  public Flow<List<AttendanceDraft>> observeReport(long groupId) {
    // Covers only saved attendances of the group. Ordering by date, then name, keeps each
    // attendance's rows together in alphabetical order. Records whose member or attendance row is
    // gone are dropped by the inner joins.
    final String query = "SELECT member_table.name AS name, attendance_table.date AS date, record_table.isPresent AS attended FROM record_table JOIN member_table ON member_table.id = record_table.memberId JOIN attendance_table ON attendance_table.id = record_table.attendId WHERE attendance_table.groupId = ? AND attendance_table.isTemp = 0 ORDER BY attendance_table.date, member_table.name";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(query, 1);
    _statement.bindLong(1, groupId);
    return CoroutinesRoom.createFlow(database, false, new String[]{"record_table",
        "member_table", "attendance_table"}, new Callable<List<AttendanceDraft>>() {
      @Override
      protected void finalize() {
        _statement.release();
      }

      @Override
      public List<AttendanceDraft> call() {
        final Cursor _cursor = DBUtil.query(RecordDaoImpl.this.database, _statement, false, null);
        try {
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
          final int _cursorIndexOfAttended = CursorUtil.getColumnIndexOrThrow(_cursor, "attended");
          final List<AttendanceDraft> _result = new ArrayList<AttendanceDraft>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            // The constructor takes name, attended, date, which is not the order of the SELECT
            // list. Columns are read by alias, so the order there does not matter.
            _result.add(new AttendanceDraft(_cursor.getString(_cursorIndexOfName),
                ValueConverters.toBoolean(_cursor.getInt(_cursorIndexOfAttended)), new Date(_cursor.getLong(_cursorIndexOfDate))));
          }
          return _result;
        }
        finally {
          _cursor.close();
        }
      }
    });
  }
}
