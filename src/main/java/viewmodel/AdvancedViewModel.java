package viewmodel;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import attendance.Attendance;
import attendance.AttendanceSummary;
import attendance.GroupItem;
import attendance.TempAttendance;
import com.calnorex.quickattendance.data.AttendDatabase;
import kotlinx.coroutines.flow.Flow;
import member.MemberEntry;

import java.util.Date;
import java.util.List;

/**
 * Sessions, sheets, records, and the editors' checks and saves. Writes run on
 * AttendDatabase.executor.
 */
public final class AdvancedViewModel extends AndroidViewModel {
    public final AttendRepository repository;
    // Temporary attendances, i.e. the open sessions
    public final LiveData<List<Attendance>> openSessions;
    public final MutableLiveData<Long> groupId = new MutableLiveData<>();
    // The latest members-with-presence list of the session loadRecord follows
    public final MutableLiveData<List<GroupItem>> records = new MutableLiveData<>();

    public AdvancedViewModel(Application application) {
        super(application);
        repository = new AttendRepository(AttendDatabase.getDatabase(application));
        openSessions = repository.attendanceDao.observeTemp();
    }

    public void setGroupId(Long groupId) {
        this.groupId.setValue(groupId);
    }

    /**
     * Makes the attendance the group's session: every member of the group gets a record in it
     * (absent until marked).
     */
    public void changeAttendanceTo(Long groupId, long attendanceId) {
        AttendDatabase.executor.execute(() -> repository.recordDao.insertAbsent(attendanceId, groupId));
    }

    // The attendance's members with presence; also the sheet's expand view
    public Flow<List<GroupItem>> loadRecord(long attendanceId) {
        return repository.recordDao.observeAttendance(attendanceId);
    }

    public void newRecordAvailable(List<GroupItem> records) {
        this.records.postValue(records);
    }

    // The group's members, present when marked so in its open session
    public Flow<List<GroupItem>> observeMembers(Long groupId) {
        return repository.recordDao.openSessionFlow(groupId);
    }

    public void setAttendance(boolean checked, long memberId, Long attendanceId) {
        AttendDatabase.executor.execute(() -> repository.recordDao.setPresent(attendanceId, memberId, checked));
    }

    public void editDate(Date date, Long attendanceId) {
        updateSheetDate(date, attendanceId);
    }

    public void updateSheetDate(Date date, long attendanceId) {
        AttendDatabase.executor.execute(() -> repository.attendanceDao.updateDate(date, attendanceId));
    }

    // Saved sheets of the group with present and total counts, newest first
    public Flow<List<AttendanceSummary>> observeSheets(long groupId) {
        return repository.attendanceDao.observeSummaries(groupId);
    }

    // One answer per call
    public LiveData<Boolean> groupNameTaken(String name) {
        MutableLiveData<Boolean> taken = new MutableLiveData<>();
        AttendDatabase.executor.execute(() -> taken.postValue(repository.groupDao.isNameTaken(name)));
        return taken;
    }

    // One answer per call
    public LiveData<Boolean> memberNameTaken(String name, long groupId) {
        MutableLiveData<Boolean> taken = new MutableLiveData<>();
        AttendDatabase.executor.execute(() -> taken.postValue(repository.memberDao.isNameTaken(name, groupId)));
        return taken;
    }

    public LiveData<MemberEntry> member(long id) {
        return repository.memberDao.observe(id);
    }

    public LiveData<List<TempAttendance>> memberRecords(long memberId) {
        return repository.recordDao.observeMember(memberId);
    }

    public void updateMember(MemberEntry member) {
        AttendDatabase.executor.execute(() -> repository.memberDao.update(member));
    }

    public void updateShortNote(long memberId, String shortNote) {
        AttendDatabase.executor.execute(() -> repository.memberDao.updateShortNote(shortNote, memberId));
    }

    public void deleteGroup(long groupId) {
        AttendDatabase.executor.execute(() -> repository.groupDao.delete(groupId));
    }
}
