/*
 * The view keeps its visibility, and the optional callback runs after the final margin has been
 * set.
 */
package unnamed;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Moves a view's top margin from -targetHeight to 0 and notifies the listener when finished.
 */
public final class ExpandAnimation extends Animation {

    final int targetHeight;
    final View view;
    final int left;
    final int right;
    final int bottom;
    final AnimationEndCallback listener;

    public ExpandAnimation(int targetHeight, View view, int left, int right, int bottom,
                           AnimationEndCallback listener) {
        this.targetHeight = targetHeight;
        this.view = view;
        this.left = left;
        this.right = right;
        this.bottom = bottom;
        this.listener = listener;
    }

    @Override
    protected final void applyTransformation(float interpolatedTime, Transformation t) {
        int lowerBound = 0;
        int upperBound = 1;
        // The final frame pins the margin at 0; for example, targetHeight 200 at 0.25 gives -(200
        // - 50) = -150.
        int newMarginTop = interpolatedTime == upperBound ?
                lowerBound : -(int) (targetHeight - (targetHeight * interpolatedTime));
        CommonViewHelper.setMargins(this.view, left, newMarginTop, right, bottom);
        this.view.requestLayout();
        // The listener is called only once the top margin reaches 0, and only if it is not null.
        if (interpolatedTime == 1 && this.listener != null) {
            this.listener.onAnimationEnd();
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
