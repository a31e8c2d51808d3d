package unnamed;

import android.view.View;

/**
 * Hides the view once a fade ends, or when it is cancelled, so it never stays half visible.
 */
final class FadeOutAnimatorListener implements ViewAnimation.StateListener {

    final ChatView presenter;
    final View view;

    FadeOutAnimatorListener(ChatView presenter, View view) {
        this.presenter = presenter;
        this.view = view;
    }

    @Override
    public final void onAnimationStart(ViewAnimation animation) {
    }

    @Override
    public final void onAnimationEnd(ViewAnimation animation) {
        view.setVisibility(View.GONE);
    }

    @Override
    public final void onAnimationCancel(ViewAnimation animation) {
        // Cancelling has the same result as finishing.
        view.setVisibility(View.GONE);
    }

    @Override
    public final void onAnimationRepeat(ViewAnimation animation) {
    }
}
