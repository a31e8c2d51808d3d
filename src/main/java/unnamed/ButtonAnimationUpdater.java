/*
 * Feeds a ValueAnimator's float value into a CircularProgressButton as its animated progress, at
 * most once every 50 ms, and redraws the button while it reports it is not animating.
 */
package unnamed;

import android.animation.ValueAnimator;

import cn.brivovia.library.uilib.adapter.cpb.CircularProgressButton;

public final class ButtonAnimationUpdater implements ValueAnimator.AnimatorUpdateListener {
    final CircularProgressButton button;

    
    public ButtonAnimationUpdater(CircularProgressButton btn) {
        button = btn;
    }

    @SuppressWarnings("NullableProblems")
    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        // With the last update at 1000 ms, a frame at 1030 ms is skipped and one at 1050 ms is
        // applied.
        if (System.currentTimeMillis() - CircularProgressButton.getLastUpdateTime(button) >= 50) {
            CircularProgressButton.setLastUpdateTime(button, System.currentTimeMillis());
            CircularProgressButton.setAnimatedProgress(button, (float) animation.getAnimatedValue());
            if (!CircularProgressButton.isAnimating(button)) button.invalidate();
        }
    }
}
