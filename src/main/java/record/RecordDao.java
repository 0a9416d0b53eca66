package record;

import androidx.lifecycle.LiveData;

import attendance.AttendanceDraft;
import attendance.GroupItem;
import attendance.TempAttendance;

import kotlinx.coroutines.flow.Flow;

import java.util.List;

public interface RecordDao {

    // Present or absent; a member has one record per attendance
    void setPresent(long attendId, long memberId, boolean present);

    /**
     * Gives every member of the group an absent record in the attendance, keeping existing ones.
     */
    void insertAbsent(long attendId, long groupId);

    /**
     * Marks the member present in the group's temporary attendances. Returns how many were marked:
     * 0 when the member is not in the group or no attendance is open.
     */
    int markPresent(long memberId, long groupId);

    // Members recorded in an attendance: GroupItem(member id, name, present)
    Flow<List<GroupItem>> observeAttendance(long attendId);

    // Members of a group, present when marked so in a temporary attendance
    LiveData<List<GroupItem>> observeOpenSession(long groupId);

    Flow<List<GroupItem>> openSessionFlow(long groupId);

    // Saved attendances of a member, newest first: TempAttendance(attendance id, date, present)
    LiveData<List<TempAttendance>> observeMember(long memberId);

    // Report rows of a group's saved attendances: AttendanceDraft(member name, attended, date)
    Flow<List<AttendanceDraft>> observeReport(long groupId);
}
