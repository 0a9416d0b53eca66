/*
 * Runs once the user confirms a sheet deletion, queuing a DeleteSheetTask for the sheet's
 * attendance id on the database executor.
 */
package app.attendance;

import com.calnorex.quickattendance.data.AttendDatabase;

import viewmodel.AdvancedViewModel;
import viewmodel.DeleteSheetTask;
import app.session.DeleteConfirmFragment;
import attendance.AttendanceSummary;

public final class SheetDeleteListener implements DeleteConfirmFragment.OnDeleteConfirmedListener {

    public final SheetAdapter adapter;

    public final AttendanceSummary sheet;

    public SheetDeleteListener(SheetAdapter adapter, AttendanceSummary sheet) {
        this.adapter = adapter;
        this.sheet = sheet;
    }

    @Override
    public void onDeleteConfirmed() {
        // Deletes the attendance sheet on the database executor
        AdvancedViewModel model = this.adapter.viewModel;
        // Nothing is deleted if the adapter has not yet created a view holder, because only then
        // is its view model set.
        if (model != null) {
            long id = this.sheet.attendanceId;
            AttendDatabase.executor.execute(new DeleteSheetTask(model, id, 2));
        }
    }
}
