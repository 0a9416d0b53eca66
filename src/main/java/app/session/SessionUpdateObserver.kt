package app.session

import android.view.View
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.calnorex.quickattendance.R
import app.attendance.MembersListAdapter

class SessionUpdateObserver(
    val fragment: SessionFragment,
    val kind: Int
) : Observer<Any> {

    override fun onChanged(value: Any?) {
        when (kind) {
            0 -> {
                val sid = value as Int
                // The Int id is widened to the fragment's Long id before the session is reloaded.
                fragment.sessionId = sid.toLong()
                fragment.loadSelectedSession()
            }
            1 -> {
                // A null text is passed through as the filter.
                val text = value as String?
                (fragment.view
                    ?.findViewById<View>(R.id.session_recycler_view) as RecyclerView).adapter.let {
                    (it as MembersListAdapter).filterText = text
                    // Reruns the filter so the new text applies to items already loaded.
                    it.filterItems()
                }
            }
            else -> {
                val sessions = value as List<Session>?
                fragment.sessions = sessions
                // Reloaded after every change to the list, including a null list.
                fragment.loadSelectedSession()
            }
        }
    }
}
