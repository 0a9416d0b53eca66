/*
 * Refreshes the group spinner whenever the observed group list changes. It clears the adapter,
 * stores the new list on the fragment, adds each group's name in list order and remembers the
 * position whose id equals the fragment's groupId. That position is then selected; it stays 0 when
 * groupId is null or no group matches.
 */
package app.session;

import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import androidx.lifecycle.Observer;

import com.calnorex.quickattendance.R;

import group.AttendGroup;

import kotlin.jvm.internal.Intrinsics;

import java.util.Iterator;
import java.util.List;

public final class GroupListObserver implements Observer {
    public final ArrayAdapter adapter;
    public final EditObjectFragment fragment;

    public GroupListObserver(ArrayAdapter adapter, EditObjectFragment fragment) {
        this.adapter = adapter;
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(Object groups) {
        ArrayAdapter adapter = this.adapter;
        EditObjectFragment fragment = this.fragment;
        List groupList = (List)groups;
        Intrinsics.checkNotNullParameter(adapter, "$adapter");
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        // Clearing first makes each emission replace the previous names instead of appending to
        // them.
        adapter.clear();
        fragment.groupList = groupList;
        // A null emitted list throws here, after the adapter has been cleared and the fragment's
        // list set to null.
        Intrinsics.checkNotNullExpressionValue(groupList, "it");
        Iterator iterator = groupList.iterator();
        int index = 0;
        int selectionIndex = 0;
        View view;

        while(true) {
            // Loop through group list
            boolean hasNext = iterator.hasNext();
            view = null;
            if (!hasNext) {
                break;
            }

            // Extract items  one by one
            Object item = iterator.next();
            int nextIndex = index + 1;


            // Add them to the adapter list
            AttendGroup group = (AttendGroup)item;
            long id = group.id;
            Long groupId = fragment.groupId;

            // For ids [3, 7, 9] and groupId 7 the selection becomes 1; if several groups share the
            // id, the last one wins.
            if (groupId != null && id == groupId.longValue()) {
                selectionIndex = index;
            }
            // Every group is added, so adapter positions match list indices and selectionIndex
            // points at the right name.
            adapter.add(group.name);
            index = nextIndex;
        }

        // Set the selection to the selected group
        view = fragment.getView();
        ((Spinner) (view == null ? null : view.findViewById(R.id.object_group_spinner)))
                .setSelection(selectionIndex);

    }
}
