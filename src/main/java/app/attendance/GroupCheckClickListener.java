package app.attendance;

import android.view.View;
import android.widget.CheckBox;

import attendance.GroupItem;

/**
 * A row's checkbox: the item follows the box and the adapter's selection listener is told.
 */
public final class GroupCheckClickListener implements View.OnClickListener {
    public final GroupItem item;
    public final MemberListAdapter adapter;

    public GroupCheckClickListener(GroupItem item, MemberListAdapter adapter) {
        this.item = item;
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        item.selected = ((CheckBox) view).isChecked();
        if (adapter.selectionListener != null) {
            adapter.selectionListener.onSelectionChanged(item.selected, item.memberId);
        }
    }
}
