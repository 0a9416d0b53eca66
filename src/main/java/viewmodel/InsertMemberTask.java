package viewmodel;

import member.MemberEntry;

import java.util.concurrent.Callable;

/**
 * Gives the new member's row id (-1 when the name is taken in the group).
 */
public final class InsertMemberTask implements Callable<Long> {
    public final AdvancedViewModel viewModel;
    public final MemberEntry member;

    public InsertMemberTask(AdvancedViewModel viewModel, MemberEntry member) {
        this.viewModel = viewModel;
        this.member = member;
    }

    @Override
    public Long call() {
        return viewModel.repository.memberDao.insert(member);
    }
}
