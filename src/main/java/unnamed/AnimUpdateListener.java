/*
 * Bridges ValueAnimator frame updates to an AnimatorEndCallback: every onAnimationUpdate call, not
 * only the final one, invokes callback.onEnd().
 */
package unnamed;

import android.animation.ValueAnimator;

final class AnimUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    final ValueAnimatorAdapter owner;
    final AnimationDelegate.AnimatorBase.AnimatorEndCallback callback;

    AnimUpdateListener(ValueAnimatorAdapter adapter, AnimationDelegate.AnimatorBase.AnimatorEndCallback callback) {
        owner = adapter;
        this.callback = callback;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        callback.onEnd();
    }
}
