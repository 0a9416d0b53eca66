package app.session;

/**
 * Deletes the group being edited once its deletion is confirmed (its members and sessions go
 * with it), and closes the editor.
 */
public final class DeleteGroupCallback implements DeleteConfirmFragment.OnDeleteConfirmedListener {
    public final EditObjectFragment fragment;

    public DeleteGroupCallback(EditObjectFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDeleteConfirmed() {
        fragment.advancedViewModel.deleteGroup(fragment.objectId);
        fragment.dismiss();
    }
}
