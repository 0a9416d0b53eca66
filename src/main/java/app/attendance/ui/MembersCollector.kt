/*
 * Collects report rows from a flow into BrowseAttendanceFragment, storing each emitted list and
 * then refreshing its statistics.
 */
package app.attendance.ui

import kotlinx.coroutines.flow.FlowCollector
import attendance.AttendanceDraft

class MembersCollector(private val fragment: BrowseAttendanceFragment
): FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {
        val list = value as (List<AttendanceDraft>)
        fragment.records = list
        fragment.updateStatistics()
    }
}
