package attendance;

import androidx.lifecycle.LiveData;

import kotlinx.coroutines.flow.Flow;

import java.util.Date;
import java.util.List;

public interface AttendanceDao {

    /**
     * Rows whose key already exists are skipped, not replaced (INSERT OR IGNORE).
     */
    long insert(Attendance entity);

    // Saved attendances of a group with their present and total record counts, newest first
    Flow<List<AttendanceSummary>> observeSummaries(long groupId);

    void updateDate(Date date, long attendId);

    /**
     * Emits every attendance whose isTemp is still 1.
     */
    LiveData<List<Attendance>> observeTemp();

    void markNotTemp(long id);

    void delete(long id);
}
