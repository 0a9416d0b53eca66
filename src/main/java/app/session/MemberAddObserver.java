/*
 * Reacts to an existence check for a member name. A taken name puts an error on the name field.
 * Otherwise a MemberEntry built from the name, group id and note is inserted through an
 * InsertMemberTask on the shared database executor, and a second job waits for that insert's row
 * id before queuing a MemberGroupTask that links the member's group to it. The success animation
 * is shown right after queuing, before either task finishes.
 */
package app.session;

import android.view.View;

import androidx.lifecycle.Observer;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.textfield.TextInputEditText;
import com.calnorex.quickattendance.R;
import com.calnorex.quickattendance.data.AttendDatabase;

import member.MemberEntry;

import kotlin.jvm.internal.Intrinsics;

import viewmodel.AdvancedViewModel;
import viewmodel.InsertMemberTask;
import viewmodel.MemberGroupTask;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

public final class MemberAddObserver implements Observer {
    public final EditObjectFragment fragment;
    public final String memberName;
    public final Long groupId;
    public final String shortNote;

    public MemberAddObserver(EditObjectFragment fragment, String name, Long groupId ,String shortNote) {
        this.fragment = fragment;
        this.memberName = name;
        this.groupId = groupId;
        this.shortNote = shortNote;
    }

    @Override
    public final void onChanged(Object value) {
        EditObjectFragment fragment = this.fragment;
        String name = this.memberName;
        Long groupId = this.groupId;
        String shortNote = this.shortNote;
        Boolean exists = (Boolean)value;
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        Intrinsics.checkNotNullParameter(name, "$name");
        // A null note throws here, before the existence result is even read.
        Intrinsics.checkNotNullParameter(shortNote, "$shortNote");
        Intrinsics.checkNotNullExpressionValue(exists, "it");

        // Display an error message if the member already exists
        boolean memberAlreadyExist = exists.booleanValue();
        View emptyView = null;
        View root;
        if (memberAlreadyExist) {
            root = fragment.getView();
            TextInputEditText nameEditor = (TextInputEditText)(root == null ? null : root.findViewById(R.id.object_name_et));
            String error = fragment.getString(R.string.this_name_already_exist);
            nameEditor.setError(error);
        } else {
            AdvancedViewModel advancedViewModel = fragment.advancedViewModel;
            if (advancedViewModel == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mAdvancedViewModel");
                throw null;
            }
            // The entry is built with id 0; the row id used for the group link is the value the
            // insert task returns.
            MemberEntry member = new MemberEntry(0, name, groupId, shortNote);
            Intrinsics.checkNotNullParameter(member, "member");
            ExecutorService executor = AttendDatabase.executor;
            InsertMemberTask task = new InsertMemberTask(advancedViewModel, member);
            // submit, not execute, is used so a Future is kept for the inserted row id.
            Future future = executor.submit(task);

            executor.execute(() -> { try {
                // The group id is taken from the built member, not from the captured groupId
                // field.
                long memberGroupId = member.groupId;
                // Blocks an executor thread, not the observer's, until the insert finishes, because
                // the row id is needed before the group link can be queued.
                Object memberRow = future.get();
                Intrinsics.checkNotNullExpressionValue(memberRow, "future.get()");
                // Extract it's row id
                long rowId = ((Number)memberRow).longValue();
                executor.execute(new MemberGroupTask(advancedViewModel, memberGroupId, rowId));
            } catch (InterruptedException e) {
                // If the insert fails, ExecutionException is printed, no group link is queued, and
                // the success animation has already been shown.
                e.printStackTrace();
            } catch (ExecutionException e) {
                e.printStackTrace();
            } });


            // Display member saved successfully
            root = fragment.getView();
            ((LottieAnimationView)(root == null ? null : root.findViewById(R.id.object_added_successful))).setVisibility(View.VISIBLE);
            ((LottieAnimationView)(root == null ? emptyView : root.findViewById(R.id.object_added_successful))).playAnimation();
        }

    }
}
