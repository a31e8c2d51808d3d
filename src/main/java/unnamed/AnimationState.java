/*
 * Holds shared static state: a measured width and height, an in and an out animation, and a check
 * of whether a stored height equals a view's current measured height.
 */
package unnamed;

import android.view.View;
import android.view.animation.Animation;

final class AnimationState {

    static int measuredHeight;

    static int measuredWidth;

    public static Animation inAnimation;

    public static Animation outAnimation;

    static boolean isHeightEqual(int lastHeight, final View croutonView) {
        return lastHeight == croutonView.getMeasuredHeight();
    }
}
