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
    private val obj: Any)
    : Observer<Any?> {

    /**
     * Each branch casts obj and data to the types its constructor and source provide.
     */
    override fun onChanged(data: Any?) {
        when(id) {
            CATEGORY_OBSERVER -> {
                val f = obj as BrowseAttendanceFragment
                // The id is stored in group even when null. The query below reads null as group 0, no group.
                val groupId = data as (Long?)
                f.group = groupId
                // Restart collection of the members for the newly selected group
                f.database?.cancel(null)
                // Keeping the Job lets the next group change cancel this one first, so only one
                // group's members feed records.
                f.database = f.lifecycle.coroutineScope.launch {
                    // With no viewModel nothing is collected, but the job is still stored.
                    f.viewModel?.let { viewModel ->
                        viewModel.repository.groupMembers(groupId ?: 0L).distinctUntilChanged()
                            ?.collect(MembersCollector(f))
                    }
                }
            }

            SELECTION_OBSERVER -> {
                val a = obj as MainActivity
                // True hides the group editor and bottom navigation, and false shows them again.
                when(data as Boolean) {
                    true -> {
                        a.findViewById<LinearLayout>(
                            R.id.group_editor_layout).visibility = View.GONE
                        a.findViewById<BottomNavigationView>(
                            R.id.bottomNavigation).visibility = View.GONE
                    }
                    else -> {
                        a.findViewById<LinearLayout>(
                            R.id.group_editor_layout).visibility = View.VISIBLE
                        a.findViewById<BottomNavigationView>(
                            R.id.bottomNavigation).visibility = View.VISIBLE
                    }
                }
            }

            MEMBER_GROUP_OBSERVER -> {
                val a = obj as MemberDetails
                when(val member = data as (MemberEntry?)) {
                    // A null member leaves the title, member and note unchanged.
                    null -> {}

                    else -> {
                        a.title = member.name
                        a.member = member
                        a.findViewById<TextView>(R.id.member_short_note).text =
                            member.shortNote
                    }
                }
            }

            MEMBERS_QUERY_OBSERVER -> {
                val f = obj as MembersListFragment
                val query = data as String
                val rv = f.view?.findViewById<RecyclerView>(R.id.members_recycler_view)
                (rv?.adapter as (MemberListAdapter)).apply {
                    // The filter text is set first so applyFilter runs with the new query.
                    filterText = query
                    applyFilter()
                }
            }

            else -> {
                val f = obj as ReportFragment
                val list = data as (List<AttendanceDraft>?)
                f.records = list
                // A null list reaches records unchanged.
                println("LIST SIZE IS : " + list?.size)
            }
        }
    }

    companion object {
        private const val CATEGORY_OBSERVER = 0
        private const val SELECTION_OBSERVER = 1
        private const val MEMBER_GROUP_OBSERVER = 2
        private const val MEMBERS_QUERY_OBSERVER = 3
        private const val REPORT_OBSERVER = 4
    }

    /**
     * The primary constructor is private, so each owner type always gets its own id and matches
     * the cast in onChanged.
     */
    constructor(f: BrowseAttendanceFragment)
            : this(CATEGORY_OBSERVER, f)

    constructor(a: MainActivity)
            : this(SELECTION_OBSERVER, a)

    constructor(a: MemberDetails)
            : this(MEMBER_GROUP_OBSERVER, a)

    constructor(f: MembersListFragment)
            : this(MEMBERS_QUERY_OBSERVER, f)

    constructor(f: ReportFragment)
            : this(REPORT_OBSERVER, f)
}
