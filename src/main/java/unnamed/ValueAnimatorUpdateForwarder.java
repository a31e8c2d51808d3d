/*
 * Forwards each ValueAnimator update to an AnimationUpdateListener, passing the AnimatorWrapper
 * stored at construction instead of the platform animator, so listeners see only the wrapper.
 */
package unnamed;

import android.animation.ValueAnimator;

final class ValueAnimatorUpdateForwarder implements ValueAnimator.AnimatorUpdateListener {
    final AnimatorCompat.AnimatorWrapper holder;
    final AnimationUpdateListener owner;

    ValueAnimatorUpdateForwarder(AnimatorCompat.AnimatorWrapper animatorWrapper, AnimationUpdateListener animationUpdateListener) {
        this.holder = animatorWrapper;
        this.owner = animationUpdateListener;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        this.owner.onAnimationUpdate(this.holder);
    }
}
