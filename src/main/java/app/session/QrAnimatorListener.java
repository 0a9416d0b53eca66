/*
 * Listens to an animator and, when it finishes, sets the Lottie view with id
 * session_qr_btn_animated in the fragment's layout to progress 0.4; cancel, repeat and start
 * events are ignored.
 */
package app.session;

import android.animation.Animator;
import android.view.View;

import com.airbnb.lottie.LottieAnimationView;
import com.calnorex.quickattendance.R;

public final class QrAnimatorListener implements Animator.AnimatorListener {

    public final SessionFragment fragment;

    public QrAnimatorListener(SessionFragment sessionFragment) {
        this.fragment = sessionFragment;
    }

    @Override // android.animation.Animator.AnimatorListener
    public void onAnimationCancel(Animator animator) {
    }

    @Override // android.animation.Animator.AnimatorListener
    public void onAnimationEnd(Animator animator) {
        // The fragment's view is looked up on each end event rather than cached, so the view in
        // the current layout is the one that gets reset.
        View view = this.fragment.getView();
        ((LottieAnimationView) (view == null ? null : view.findViewById(R.id.session_qr_btn_animated))).setProgress(0.4f);
    }

    @Override // android.animation.Animator.AnimatorListener
    public void onAnimationRepeat(Animator animator) {
    }

    @Override // android.animation.Animator.AnimatorListener
    public void onAnimationStart(Animator animator) {
    }
}
