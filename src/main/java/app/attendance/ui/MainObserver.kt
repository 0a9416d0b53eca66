/*
 * Dispatches observed values to five kinds of owner through one Observer whose id is fixed by the
 * public constructor that built it: a browse fragment, the main activity, a member details
 * activity, the member list fragment and a report fragment. onChanged casts owner and data per
 * branch, so each instance must observe only a source whose value type its branch expects. The
 * group branch also manages the fragment's membersJob, cancelling and relaunching a flow
 * collection each time the selected group changes.
 */
package app.attendance.ui

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.coroutineScope
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.calnorex.quickattendance.MainActivity
import com.calnorex.quickattendance.MemberDetails
import com.calnorex.quickattendance.R
import app.attendance.MemberListAdapter
import app.session.ReportFragment
import attendance.AttendanceDraft
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.launch
import member.MemberEntry

// One observer class serving several owners; the id selects which one is handled
class MainObserver private constructor(
    private val id: Int,
    private val owner: Any)
    : Observer<Any?> {

    /**
     * Each branch casts owner and data to the types its constructor and source provide.
     */
    override fun onChanged(data: Any?) {
        when(id) {
            GROUP_OBSERVER -> {
                val fragment = owner as BrowseAttendanceFragment
                // The id is stored in groupId even when null. The query below reads null as group 0, no group.
                val groupId = data as (Long?)
                fragment.groupId = groupId
                // Restart collection of the members for the newly selected group
                fragment.membersJob?.cancel(null)
                // The job runs in the fragment lifecycle's coroutine scope, so it also stops when
                // that lifecycle is destroyed; if viewModel is null at launch, the job finishes
                // without collecting anything.
                fragment.membersJob = fragment.lifecycle.coroutineScope.launch {
                    // distinctUntilChanged drops a list equal to the one just emitted, so
                    // MembersCollector refreshes records and statistics only when the rows differ.
                    fragment.viewModel?.let { viewModel ->
                        viewModel.repository.reportRows(groupId ?: 0L).distinctUntilChanged()
                            ?.collect(MembersCollector(fragment))
                    }
                }
            }

            SCANNER_OBSERVER -> {
                val activity = owner as MainActivity
                // A true value hides the group editor layout and the bottom navigation, and false
                // shows both again.
                when(data as Boolean) {
                    true -> {
                        activity.findViewById<LinearLayout>(
                            R.id.group_editor_layout).visibility = View.GONE
                        activity.findViewById<BottomNavigationView>(
                            R.id.bottomNavigation).visibility = View.GONE
                    }
                    else -> {
                        activity.findViewById<LinearLayout>(
                            R.id.group_editor_layout).visibility = View.VISIBLE
                        activity.findViewById<BottomNavigationView>(
                            R.id.bottomNavigation).visibility = View.VISIBLE
                    }
                }
            }

            MEMBER_OBSERVER -> {
                val activity = owner as MemberDetails
                // A null member leaves the title, stored member and note as they were, so the
                // screen keeps showing the last non-null member.
                when(val member = data as (MemberEntry?)) {
                    null -> {}

                    else -> {
                        activity.title = member.name
                        activity.member = member
                        activity.findViewById<TextView>(R.id.member_short_note).text =
                            member.shortNote
                    }
                }
            }

            MEMBERS_QUERY_OBSERVER -> {
                val fragment = owner as MembersListFragment
                val query = data as String
                // As with the member list observer in FragmentObserver, the recycler and its
                // MemberListAdapter must already exist, or the cast throws.
                val recyclerView = fragment.view?.findViewById<RecyclerView>(R.id.members_recycler_view)
                (recyclerView?.adapter as (MemberListAdapter)).apply {
                    // The filter text is set first so applyFilter runs with the new query.
                    filterText = query
                    applyFilter()
                }
            }

            else -> {
                // Only the ReportFragment constructor gives an id outside 0 to 3, since the
                // primary constructor is private and every public constructor passes a fixed id.
                val fragment = owner as ReportFragment
                val list = data as (List<AttendanceDraft>?)
                fragment.records = list
                println("LIST SIZE IS : " + list?.size)
            }
        }
    }

    companion object {
        private const val GROUP_OBSERVER = 0
        private const val SCANNER_OBSERVER = 1
        private const val MEMBER_OBSERVER = 2
        private const val MEMBERS_QUERY_OBSERVER = 3
        private const val REPORT_OBSERVER = 4
    }

    constructor(fragment: BrowseAttendanceFragment)
            : this(GROUP_OBSERVER, fragment)

    constructor(activity: MainActivity)
            : this(SCANNER_OBSERVER, activity)

    constructor(activity: MemberDetails)
            : this(MEMBER_OBSERVER, activity)

    constructor(fragment: MembersListFragment)
            : this(MEMBERS_QUERY_OBSERVER, fragment)

    constructor(fragment: ReportFragment)
            : this(REPORT_OBSERVER, fragment)
}
