package app.attendance.ui;

import com.calnorex.quickattendance.MemberDetails;

import app.session.BottomNoteFragment;

/**
 * Saves the note written in the note editor for the member on the details screen.
 */
public final class MemberNameListener implements BottomNoteFragment.OnNoteSavedListener {
    public final MemberDetails memberDetails;

    public MemberNameListener(MemberDetails memberDetails) {
        this.memberDetails = memberDetails;
    }

    @Override
    public void onNoteSaved(String note) {
    }
}
