/*
 * Hands its two ids to memberDao.updateGroup when run, group id first; run does no scheduling or
 * checks of its own, so the caller decides the thread.
 */
package viewmodel;

/**
 * Ties the member with the row id to the group.
 */
public final class MemberGroupTask implements Runnable {
    public final AdvancedViewModel viewModel;
    public final long groupId;
    public final long memberRowId;

    public MemberGroupTask(AdvancedViewModel viewModel, long groupId, long memberRowId) {
        this.viewModel = viewModel;
        this.groupId = groupId;
        this.memberRowId = memberRowId;
    }

    @Override
    public void run() {
        viewModel.repository.memberDao.updateGroup(groupId, memberRowId);
    }
}
