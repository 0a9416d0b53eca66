package app.attendance.ui;

import androidx.lifecycle.ViewModelProvider;

import com.calnorex.quickattendance.MemberDetails;

import app.session.BottomNoteFragment;
import viewmodel.AdvancedViewModel;

/**
 * Saves the note written in the note editor for the member on the details screen; the screen
 * shows it once the database has it.
 */
public final class MemberNameListener implements BottomNoteFragment.OnNoteSavedListener {
    public final MemberDetails memberDetails;

    public MemberNameListener(MemberDetails memberDetails) {
        this.memberDetails = memberDetails;
    }

    @Override
    public void onNoteSaved(String note) {
        new ViewModelProvider(memberDetails).get(AdvancedViewModel.class).updateShortNote(memberDetails.memberId, note);
    }
}
