/*
 * Animates a view upward by moving its top margin from 0 toward -height while keeping the other
 * three margins fixed and requesting layout each frame. On the final frame it hides the view with
 * GONE and calls the optional end callback.
 */
package unnamed;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public final class CollapseAnimation extends Animation {

    final View view;
    final AnimationEndCallback listener;
    final int height;
    final int left;
    final int right;
    final int bottom;

    public CollapseAnimation(View view, AnimationEndCallback listener, int height, int left, int right, int bottom) {
        this.view = view;
        this.listener = listener;
        this.height = height;
        this.left = left;
        this.right = right;
        this.bottom = bottom;
    }

    @Override
    protected final void applyTransformation(float interpolatedTime, Transformation t) {
        // The last frame sets no margin; the view is hidden instead, and a null listener is
        // skipped.
        if (interpolatedTime == 1) {
            view.setVisibility(View.GONE);
            if (listener != null) {
                listener.onAnimationEnd();
            }
        } else {
            // Example: height 200 at interpolatedTime 0.25 gives a top margin of -50.
            int newMarginTop = -(int) (height * interpolatedTime);
            CommonViewHelper.setMargins(this.view, left, newMarginTop, right, bottom);
            view.requestLayout();
        }
    }

    /**
     * Tells the animation framework that each frame changes the view's bounds.
     */
    @Override
    public final boolean willChangeBounds() {
        return true;
    }
}
