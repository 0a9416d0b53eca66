/*
 * Turns scanning on in the fragment's session view model when the camera permission result is a
 * grant. A denial, a null result or a missing view model leaves everything unchanged.
 */
package permissions;

import androidx.activity.result.ActivityResultCallback;

import app.session.SessionFragment;

/**
 * The camera permission's answer: scanning starts once it is granted.
 */
public final class PermissionResultCallback implements ActivityResultCallback<Boolean> {
    public final SessionFragment fragment;

    public PermissionResultCallback(SessionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onActivityResult(Boolean granted) {
        // Boolean.TRUE.equals handles a null result without unboxing it.
        if (Boolean.TRUE.equals(granted) && fragment.sessionViewModel != null) {
            fragment.sessionViewModel.setScanning(true);
        }
    }
}
