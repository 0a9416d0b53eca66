/*
 * Carries one row of the per-group summary query: an attendance id, its date, and how many of its
 * records are present out of the total.
 */
package attendance;

import kotlin.jvm.internal.Intrinsics;

import java.util.Date;

/**
 * One row of observeSummaries plus a mutable expanded flag that the query never sets.
 */
public final class AttendanceSummary {

    public final long attendanceId;
    public final Date date;
    public final int presentCount;
    public final int total;
    public boolean expanded = false;

    public AttendanceSummary(long id, Date date, int presentCount, int total) {
        this.attendanceId = id;
        this.date = date;
        this.presentCount = presentCount;
        this.total = total;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof AttendanceSummary)) return false;

        AttendanceSummary summary = (AttendanceSummary) other;

        if (attendanceId != summary.attendanceId) return false;
        if (!Intrinsics.areEqual(date, summary.date))
            return false;
        if (presentCount != summary.presentCount) return false;
        if (total != summary.total) return false;
        // expanded takes part in equality, so two summaries built from the same row stop being
        // equal once one is expanded. For example, a fresh query row, whose expanded starts false
        // because the constructor never sets it, no longer equals a kept copy set to true.
        return expanded == summary.expanded;
    }

    @Override
    public int hashCode() {
        int result = (int) (attendanceId ^ (attendanceId >>> 32));
        result = 31 * result + date.hashCode();
        result = 31 * result + presentCount;
        result = 31 * result + total;
        // hashCode also folds in expanded, so toggling the flag changes the hash of a summary
        // already held in a hash-based collection.
        result = 31 * result + (expanded ? 1 : 0);
        return result;
    }

    @Override
    public String toString() {
        return "AttendWithStatic(" +
                "id=" + attendanceId +
                ", date=" + date +
                ", presentCount=" + presentCount +
                ", total=" + total +
                ", expanded=" + expanded +
                ')';
    }
}
