/*
 * Forwards a member's checked state from the member list to the view model as attendance for the
 * fragment's selectedId. When attendanceViewModel is null the change is dropped, and a null
 * selectedId throws.
 */
package app.session;

import app.attendance.MemberListAdapter;

import kotlin.jvm.internal.Intrinsics;

import viewmodel.AdvancedViewModel;

public final class PlaybackStateListener implements MemberListAdapter.SelectionListener {
    public final SessionFragment fragment;

    public PlaybackStateListener(SessionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSelectionChanged(boolean isChecked, long id) {
        AdvancedViewModel attendanceViewModel = fragment.attendanceViewModel;
        if (attendanceViewModel != null) {
            Long selectedId = fragment.selectedId;
            Intrinsics.checkNotNull(selectedId);
            // Arguments go in the order checked state, member id, then the fragment's selected id.
            attendanceViewModel.setAttendance(isChecked, id, selectedId);
        }
    }
}
