package viewmodel;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;

import attendance.Attendance;
import attendance.GroupItem;
import com.calnorex.quickattendance.data.AttendDatabase;
import com.google.zxing.Result;
import group.AttendGroup;
import member.MemberEntry;

import java.util.List;

/**
 * The active group and what follows it: its members, its session list and the QR scanner.
 */
public final class MainViewModel extends AndroidViewModel {
    // Card colour of a scanned member of the active group
    public static final int KNOWN_COLOR = 0xFF388E3C;

    public final AttendRepository repository;
    // 0 or null: no group
    public final MutableLiveData<Long> activeGroupId = new MutableLiveData<>(0L);
    public final LiveData<List<AttendGroup>> groupLiveData;
    public final LiveData<List<MemberEntry>> membersLiveData;
    // Members of the active group with their presence in its open session
    public final LiveData<List<GroupItem>> activeGroupMembers;
    public final MutableLiveData<String> searchLiveData = new MutableLiveData<>();
    public final MutableLiveData<Object> nativeAdLiveData = new MutableLiveData<>();
    public final MutableLiveData<Boolean> scanning = new MutableLiveData<>();
    public final MutableLiveData<Integer> scanColor = new MutableLiveData<>();
    public final MutableLiveData<List<Attendance>> notificationContent = new MutableLiveData<>();

    public MainViewModel(Application application) {
        super(application);
        repository = new AttendRepository(AttendDatabase.getDatabase(application));
        groupLiveData = repository.groupDao.observeAll();
        membersLiveData = Transformations.switchMap(activeGroupId, id -> repository.memberDao.observeGroup(id == null ? 0 : id));
        activeGroupMembers = Transformations.switchMap(activeGroupId, id -> repository.recordDao.observeOpenSession(id == null ? 0 : id));
    }

    public void setScanning(boolean scanning) {
        this.scanning.setValue(scanning);
    }

    /**
     * The QR text of a member is its row id. A member of the active group is marked present in the
     * group's open session and gets KNOWN_COLOR; anything else, or no open session, gets 0.
     */
    public void onScannerResult(Result result) {
        Long groupId = activeGroupId.getValue();
        AttendDatabase.executor.execute(() -> {
            long memberId;
            try {
                memberId = Long.parseLong(result.getText());
            } catch (NumberFormatException e) {
                memberId = 0;
            }
            int marked = repository.recordDao.markPresent(memberId, groupId == null ? 0 : groupId);
            scanColor.postValue(marked > 0 ? KNOWN_COLOR : 0);
        });
    }

    public void updateNotificationContent(List<Attendance> sessions) {
        notificationContent.setValue(sessions);
    }
}
