package app.session;

/**
 * Deletes the group being edited once its deletion is confirmed.
 */
public final class DeleteGroupCallback implements DeleteConfirmFragment.OnDeleteConfirmedListener {
    public final EditObjectFragment fragment;

    public DeleteGroupCallback(EditObjectFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDeleteConfirmed() {
    }
}
