package viewmodel;

/**
 * Variant 0 deletes the member with the id, 1 saves the temporary attendance with the id (the
 * session ends), 2 deletes the attendance with the id.
 */
public final class DeleteSheetTask implements Runnable {
    public final AdvancedViewModel viewModel;
    public final long id;
    public final int variant;

    public DeleteSheetTask(AdvancedViewModel viewModel, long id, int variant) {
        this.viewModel = viewModel;
        this.id = id;
        this.variant = variant;
    }

    @Override
    public void run() {
        AttendRepository repository = viewModel.repository;
        switch (variant) {
            case 0:
                repository.memberDao.delete(id);
                break;
            case 1:
                repository.attendanceDao.markNotTemp(id);
                break;
            case 2:
                repository.attendanceDao.delete(id);
                break;
        }
    }
}
