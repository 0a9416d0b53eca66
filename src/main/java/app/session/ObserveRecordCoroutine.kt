/*
 * Collects a group's member list from the view model and mirrors each emission into the session
 * screen: it resets the selected ids to the members' ids, switches the view state, and hands the
 * list to the member adapter.
 */
package app.session

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.calnorex.quickattendance.R
import attendance.GroupItem
import app.attendance.MemberListAdapter
import kotlinx.coroutines.flow.FlowCollector

suspend fun SessionFragment.observeRecord(groupId: Long) {
    // If attendanceViewModel is null, the flow is null and nothing is collected.
    val flow = attendanceViewModel?.observeMembers(groupId)
    flow?.collect(MembersCollector(this))
}

class MembersCollector(
    private val fragment: SessionFragment
) : FlowCollector<List<GroupItem>?> {

    override suspend fun emit(value: List<GroupItem>?) {
        // Clearing first makes the selection reflect only the latest emission.
        fragment.selectedIds.clear()

        if (value.isNullOrEmpty()) {
            fragment.showViewState(SessionFragment.STATE_NO_MEMBERS)
        } else {
            fragment.showViewState(SessionFragment.STATE_ACTIVE_SESSION)
            for (member in value) {
                fragment.selectedIds.add(member.memberId)
            }
        }

        (fragment.view
            ?.findViewById<View>(R.id.session_recycler_view) as RecyclerView).adapter.let {
            (it as MemberListAdapter).setItems(value.orEmpty())
        }
    }
}
