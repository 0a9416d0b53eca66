/*
 * Handles the two actions of a member's popup menu. Edit opens an EditObjectFragment dialog whose
 * Bundle carries the member's id, group id, name and short note plus a type of 2. Delete opens a
 * DeleteConfirmFragment with a title, a subtitle of the member's name followed by the warning
 * string, and a MemberDeleteCallback for the same fragment and member.
 */
package app.attendance.ui

import android.os.Bundle
import android.view.MenuItem
import android.widget.PopupMenu
import app.session.DeleteConfirmFragment
import app.session.EditObjectFragment
import com.calnorex.quickattendance.MainActivity
import com.calnorex.quickattendance.R
import member.MemberEntry

class MemberMenuClickListener(
    private val fragment: MembersListFragment,
    private val member: MemberEntry
) : PopupMenu.OnMenuItemClickListener {

    override fun onMenuItemClick(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.act_edit_member -> {
                val id = member.id
                val name = member.name
                val shortNote = member.shortNote
                val groupId = member.groupId
                EditObjectFragment().apply {
                    arguments = Bundle().apply {
                        putLong("object_id", id)
                        putLong("group_id", groupId)
                        putInt("type", 2)
                        putString("name", name)
                        putString("short_note", shortNote)
                    }
                }.show(fragment.parentFragmentManager, "edit_object_fragment")
            }

            R.id.act_delete_member -> {
                // The fragment's context must be a MainActivity, since the delete dialog uses its
                // supportFragmentManager while the edit dialog uses the fragment's
                // parentFragmentManager.
                val activity = fragment.context as MainActivity
                val fragmentManager = activity.supportFragmentManager
                DeleteConfirmFragment().apply {
                    arguments = Bundle().apply {
                        putString("title",
                            fragment.getString(R.string.delete_this_member))
                        val subtitle = member.name +
                                fragment.getString(R.string.member_delete_warning)
                        putString("subtitle", subtitle)
                    }
                    deleteListener = MemberDeleteCallback(fragment, member)
                }.show(fragmentManager, "delete_fragment")
            }
        }
        // True is returned for every item, including ids that neither branch matches, so the click
        // always counts as handled.
        return true
    }
}
