/*
 * Value type for one row of attendance_table as the DAO binds and reads it. It holds an id, the
 * owning group's id, a mutable date and a temporary flag, and compares equal field by field.
 */
package attendance;

import kotlin.jvm.internal.Intrinsics;

import java.util.Date;

/**
 * Attendance of a group, with the date it belongs to and whether it is still temporary.
 */
public final class Attendance {

    public final long id;
    public final long groupId;
    public Date date;
    public final boolean isTemp;

    public Attendance(long id, long groupId, Date date,boolean isTemp) {
        this.id = id;
        this.groupId = groupId;
        this.date = date;
        this.isTemp = isTemp;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof Attendance)) return false;

        Attendance attendance = (Attendance) other;

        if (id != attendance.id) return false;
        if (groupId != attendance.groupId) return false;
        // Intrinsics.areEqual counts two null dates as equal and otherwise defers to Date.equals.
        if (!Intrinsics.areEqual(date, attendance.date)) return false;
        return isTemp == attendance.isTemp;
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit id into an int by XOR of its high and low halves, so id 1 gives 1. Each
        // later field is then added with the usual multiplier 31.
        int result = (int) (id ^ (id >>> 32));
        result = 31 * result + (int) (groupId ^ (groupId >>> 32));
        result = 31 * result + date.hashCode();
        result = 31 * result + (isTemp ? 1 : 0);
        return result;
    }

    @Override
    public String toString() {
        return "Attendance(" +
                "id=" + id +
                ", groupId=" + groupId +
                ", date=" + date +
                ", isTemp=" + isTemp +
                ')';
    }
}
