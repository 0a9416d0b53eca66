/*
 * Immutable holder of an attendance id, its date and a present flag; it defines no equality or
 * hash methods of its own.
 */
package attendance;

import java.util.Date;

public final class TempAttendance {
    public final long attendanceId;
    public final Date date;
    public final boolean present;

    public TempAttendance(
            long attendanceId,
            Date date,
            boolean present
    ) {
        this.attendanceId = attendanceId;
        this.date = date;
        this.present = present;
    }
}
