package tasks;

import attendance.Attendance;
import viewmodel.AdvancedViewModel;

/**
 * Inserts an attendance, in practice a new temporary one (id 0) that opens a session.
 */
public final class InsertAttendanceTask implements Runnable {
    public final AdvancedViewModel viewModel;
    public final Attendance attendance;

    public InsertAttendanceTask(AdvancedViewModel viewModel, Attendance attendance) {
        this.viewModel = viewModel;
        this.attendance = attendance;
    }

    @Override
    public void run() {
        viewModel.repository.attendanceDao.insert(attendance);
    }
}
