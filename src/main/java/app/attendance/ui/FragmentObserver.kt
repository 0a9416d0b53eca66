/*
 * Routes observed values to a MembersListFragment or ReportFragment through one Observer whose
 * private id, fixed by the constructor used, picks the branch in onChanged that casts owner and
 * data. Member lists go to the recycler's MemberListAdapter and switch the empty layout on or off,
 * native ads go to the same adapter, and report lists are stored on the fragment's records.
 */
package app.attendance.ui

import android.view.View
import android.widget.ScrollView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import app.attendance.MemberListAdapter
import app.session.ReportFragment
import attendance.AttendanceDraft
import com.google.android.gms.ads.nativead.NativeAd
import com.calnorex.quickattendance.R
import member.MemberEntry

// One observer class serving several owners; the id selects which one is handled
class FragmentObserver private constructor(
    private val id: Int, private val owner: Any)
    : Observer<Any?> {

    override fun onChanged(data: Any?) {
        when(id) {
            MEMBERS_OBSERVER -> {
                val fragment = owner as MembersListFragment
                val list = data as List<MemberEntry>
                val size = list.size
                // Both fragment.view and findViewById can yield null, and the cast below then
                // throws, so updates need a live view whose recycler already holds a
                // MemberListAdapter.
                val recyclerView = fragment.view?.findViewById<RecyclerView>(R.id.members_recycler_view)
                (recyclerView?.adapter as (MemberListAdapter)).setItems(list)
                // Zero items shows empty_group_layout and hides the recycler, and any other size
                // does the reverse, so after each update exactly one of the two is visible.
                when(size) {
                    0 -> {
                        fragment.view?.findViewById<ScrollView>(R.id.empty_group_layout)?.visibility = View.VISIBLE
                        fragment.view?.findViewById<RecyclerView>(R.id.members_recycler_view)?.visibility = View.GONE
                    }
                    else -> {
                        fragment.view?.findViewById<ScrollView>(R.id.empty_group_layout)?.visibility = View.GONE
                        fragment.view?.findViewById<RecyclerView>(R.id.members_recycler_view)?.visibility = View.VISIBLE
                    }
                }
            }

            NATIVE_AD_OBSERVER -> {
                val fragment = owner as MembersListFragment
                val ad = data as NativeAd
                val recyclerView = fragment.view?.findViewById<RecyclerView>(R.id.members_recycler_view)
                (recyclerView?.adapter as (MemberListAdapter)).setNativeAd(ad)
            }

            else -> {
                val fragment = owner as ReportFragment
                val list = data as (List<AttendanceDraft>?)
                fragment.records = list
                println("LIST SIZE ISS : " + list?.size)
            }
        }

    }

    companion object {
        private const val NATIVE_AD_OBSERVER = 1
        private const val MEMBERS_OBSERVER = 0
        private const val REPORT_OBSERVER = 2
    }

    /**
     * The caller's id is used unchecked: 0 selects member lists, 1 native ads, and any other value
     * the report branch, whose cast needs a ReportFragment owner.
     */
    constructor(fragment: MembersListFragment, id: Int)
            : this(id, fragment)

    constructor(fragment: ReportFragment)
            : this(
        REPORT_OBSERVER, fragment
    )
}
