/*
 * Routes observed values into the session fragment by kind. Kind 0 stores a group id, kind 1 sets
 * the member list's filter text and reapplies the filter, and any other kind stores the session
 * list. Kind 0 and the default kind then call loadSelectedSession.
 */
package app.session

import android.view.View
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.calnorex.quickattendance.R
import app.attendance.MemberListAdapter
import attendance.Attendance

class SessionUpdateObserver(
    val fragment: SessionFragment,
    val kind: Int
) : Observer<Any> {

    override fun onChanged(value: Any?) {
        when (kind) {
            0 -> {
                val groupId = value as Long
                // The group id is stored on the fragment before the session is reloaded.
                fragment.groupId = groupId
                fragment.loadSelectedSession()
            }
            1 -> {
                // A null value is passed through to filterText unchanged.
                val text = value as String?
                (fragment.view
                    ?.findViewById<View>(R.id.session_recycler_view) as RecyclerView).adapter.let {
                    (it as MemberListAdapter).filterText = text
                    it.applyFilter()
                }
            }
            else -> {
                val sessions = value as List<Attendance>?
                fragment.sessions = sessions
                fragment.loadSelectedSession()
            }
        }
    }
}
