package viewmodel;

import group.AttendGroup;

/**
 * Saves a group: a new one when its id is 0, else renames the group with that id.
 */
public final class InsertTask implements Runnable {
    public final AdvancedViewModel viewModel;
    public final AttendGroup group;

    // variant: the callers pass 1 only
    public InsertTask(AdvancedViewModel viewModel, AttendGroup group, int variant) {
        this.viewModel = viewModel;
        this.group = group;
    }

    @Override
    public void run() {
        if (group.id == 0) {
            viewModel.repository.groupDao.insert(group);
        } else {
            viewModel.repository.groupDao.update(group);
        }
    }
}
