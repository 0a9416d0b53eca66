/*
 * Reacts to an existence check for a group name. A taken name puts an error on the name field and
 * nothing else happens. Otherwise, if the fragment has an objectId, an InsertTask for a new
 * AttendGroup with that id and the name is queued on the database executor; the success animation
 * is then shown and played, even when objectId is null and nothing was queued.
 */
package app.session;

import android.view.View;

import androidx.lifecycle.Observer;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.textfield.TextInputEditText;
import com.calnorex.quickattendance.R;
import com.calnorex.quickattendance.data.AttendDatabase;

import group.AttendGroup;

import kotlin.jvm.internal.Intrinsics;

import viewmodel.AdvancedViewModel;
import viewmodel.InsertTask;

public final class GroupNameCheckObserver implements Observer {
    public final EditObjectFragment fragment;
    public final String name;

    public GroupNameCheckObserver(EditObjectFragment fragment,String name) {
        this.fragment = fragment;
        this.name = name;
    }

    @Override
    public final void onChanged(Object value) {
        boolean exists;
        View root;
        View emptyView;
        EditObjectFragment fragment = this.fragment;
        String name = this.name;
        Boolean doesExist = (Boolean)value;
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        Intrinsics.checkNotNullParameter(name, "$name");
        // A null check result throws here before either branch runs.
        Intrinsics.checkNotNullExpressionValue(doesExist, "doesExist");
        exists = doesExist.booleanValue();
        emptyView = null;
        if (exists) {
            root = fragment.getView();
            TextInputEditText nameEditor = (TextInputEditText)(root == null ? emptyView : root.findViewById(R.id.object_name_et));
            String error = fragment.getString(R.string.this_group_alrady_exist);
            nameEditor.setError(error);
        } else {
            Number groupId = fragment.objectId;
            if (groupId != null) {
                long id = groupId.longValue();
                AdvancedViewModel advancedViewModel = fragment.advancedViewModel;
                // An unset view model raises UninitializedPropertyAccessException naming
                // mAdvancedViewModel; that call always throws, so the following throw is never
                // reached.
                if (advancedViewModel == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mAdvancedViewModel");
                    throw null;
                }

                AttendGroup group = new AttendGroup(id, name);
                Intrinsics.checkNotNullParameter(group, "group");
                // The insert runs on the executor, so this method returns and shows success before
                // the row is written.
                AttendDatabase.executor.execute(new InsertTask(advancedViewModel, group, 1));
            }

            // Display group saved successfully
            root = fragment.getView();
            ((LottieAnimationView)(root == null ? null : root.findViewById(R.id.object_added_successful))).setVisibility(View.VISIBLE);
            ((LottieAnimationView)(root == null ? emptyView : root.findViewById(R.id.object_added_successful))).playAnimation();
        }
    }
}
