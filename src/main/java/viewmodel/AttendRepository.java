package viewmodel;

import attendance.AttendanceDao;
import attendance.AttendanceDraft;
import com.calnorex.quickattendance.data.AttendDatabase;
import group.GroupDao;
import kotlinx.coroutines.flow.Flow;
import member.MemberDao;
import record.RecordDao;

import java.util.List;

public final class AttendRepository {
    public final MemberDao memberDao;
    public final GroupDao groupDao;
    public final AttendanceDao attendanceDao;
    public final RecordDao recordDao;

    public AttendRepository(AttendDatabase database) {
        this.memberDao = database.memberDao();
        this.groupDao = database.groupDao();
        this.attendanceDao = database.attendanceDao();
        this.recordDao = database.recordDao();
    }

    /**
     * The report's rows for the statistics and the report: one per member and saved attendance of
     * the group (member name, attended, date).
     */
    public Flow<List<AttendanceDraft>> reportRows(long groupId) {
        return recordDao.observeReport(groupId);
    }
}
