package unnamed;

import android.animation.Animator;
import android.view.View;

/**
 * Hides the view once a fade ends, or when it is cancelled, so it never stays half visible.
 */
final class FadeOutAnimatorListener implements Animator.AnimatorListener {

    final ChatView presenter;
    final View view;

    FadeOutAnimatorListener(ChatView presenter, View view) {
        this.presenter = presenter;
        this.view = view;
    }

    @Override
    public final void onAnimationStart(Animator animation) {
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        view.setVisibility(View.GONE);
    }

    @Override
    public final void onAnimationCancel(Animator animation) {
        // Cancelling has the same result as finishing.
        view.setVisibility(View.GONE);
    }

    @Override
    public final void onAnimationRepeat(Animator animation) {
    }
}
