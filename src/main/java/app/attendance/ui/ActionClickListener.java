package app.attendance.ui;

import android.view.View;

import app.session.DeleteConfirmFragment;

/**
 * The delete dialog's confirm button: tells the listener, then closes the dialog.
 */
public final class ActionClickListener implements View.OnClickListener {
    public final DeleteConfirmFragment fragment;

    public ActionClickListener(DeleteConfirmFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        if (fragment.deleteListener != null) {
            fragment.deleteListener.onDeleteConfirmed();
        }
        fragment.dismiss();
    }
}
