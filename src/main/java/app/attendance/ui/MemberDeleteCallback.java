/*
 * On a confirmed member delete, gets the activity-scoped AdvancedViewModel and hands a
 * DeleteSheetTask carrying the member's id and 0 to AttendDatabase.executor.
 */
package app.attendance.ui;

import member.MemberEntry;
import app.session.DeleteConfirmFragment;
import viewmodel.AdvancedViewModel;
import viewmodel.DeleteSheetTask;

import com.calnorex.quickattendance.data.AttendDatabase;

import kotlin.jvm.internal.Intrinsics;

public final class MemberDeleteCallback implements DeleteConfirmFragment.OnDeleteConfirmedListener {
    public final MembersListFragment owner;
    public final MemberEntry member;

    public MemberDeleteCallback(MembersListFragment membersListFragment, MemberEntry memberEntry) {
        this.owner = membersListFragment;
        this.member = memberEntry;
    }

    @Override
    public void onDeleteConfirmed() {
        // Scoping to the activity gives the same instance that other fragments of that activity
        // get.
        AdvancedViewModel viewModel = new androidx.lifecycle.ViewModelProvider(owner.requireActivity()).get(AdvancedViewModel.class);
        Intrinsics.checkNotNullExpressionValue(viewModel, "ViewModelProvider(requireActivity()).get(AdvancedViewModel::class.java)");
        // The id comes from the member captured when the confirm dialog was built.
        long memberId = member.id;
        AttendDatabase.executor.execute(new DeleteSheetTask(viewModel, memberId, 0));
    }

}
