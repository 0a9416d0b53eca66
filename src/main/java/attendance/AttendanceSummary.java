package attendance;

import e4.op;

import java.util.Date;

/**
 * One row of observeSummaries plus a mutable isExpanded flag that the query never sets.
 */
public final class AttendanceSummary {

    public final long id;
    public final Date date;
    public final int presentCount;
    public final int total;
    /**
     * Part of equals and hashCode, so toggling it makes an otherwise identical summary unequal and
     * changes its hash.
     */
    public boolean isExpanded = false;

    public AttendanceSummary(long id, Date date, int presentCount, int total) {
        this.id = id;
        this.date = date;
        this.presentCount = presentCount;
        this.total = total;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof AttendanceSummary)) return false;

        AttendanceSummary attendWithStatic = (AttendanceSummary) other;

        if (id != attendWithStatic.id) return false;
        if (!op.b(date, attendWithStatic.date))
            return false;
        if (presentCount != attendWithStatic.presentCount) return false;
        if (total != attendWithStatic.total) return false;
        // Two summaries with the same data compare unequal if only one is expanded.
        return isExpanded == attendWithStatic.isExpanded;
    }

    @Override
    public int hashCode() {
        int result = (int) (id ^ (id >>> 32));
        result = 31 * result + date.hashCode();
        result = 31 * result + presentCount;
        result = 31 * result + total;
        result = 31 * result + (isExpanded ? 1 : 0);
        return result;
    }

    @Override
    public String toString() {
        return "AttendWithStatic(" +
                "id=" + id +
                ", date=" + date +
                ", presentCount=" + presentCount +
                ", total=" + total +
                ", expanded=" + isExpanded +
                ')';
    }
}
