package app.attendance.ui;

import app.entity.MemberEntry;
import app.session.DeleteConfirmFragment;
import app.viewmodel.AdvancedViewModel;
import app.viewmodel.DeleteSheetTask;

import com.calnorex.quickattendance.data.AttendDatabase;

import e4.op;

/**
 * Runs when the deletion of a member is confirmed. The id is the one captured when the callback
 * was built. The deletion goes through AttendDatabase.executor rather than running inside the
 * callback.
 */
public final class MemberDeleteCallback implements DeleteConfirmFragment.DeleteListener {
    public final MembersListFragment owner;
    public final MemberEntry member;

    public MemberDeleteCallback(MembersListFragment membersListFragment, MemberEntry memberEntry) {
        this.owner = membersListFragment;
        this.member = memberEntry;
    }

    @Override
    public void onDeleteConfirmed() {
        androidx.lifecycle.b0_2 viewModel = new androidx.lifecycle.c0_2(owner.c0()).a(AdvancedViewModel.class);
        op.e(viewModel, "ViewModelProvider(requireActivity()).get(AdvancedViewModel::class.java)");
        AdvancedViewModel advancedViewModel = (AdvancedViewModel) viewModel;
        long memberId = member.id;
        AttendDatabase.executor.execute(new DeleteSheetTask(advancedViewModel, memberId, 0));
    }

}
