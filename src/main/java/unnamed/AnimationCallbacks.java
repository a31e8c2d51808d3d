/*
 * Callbacks raised by a view animation controller: a reset notice plus start, end and repeat
 * events, each tagged with whether the view is expanded.
 */
package unnamed;

import android.view.animation.Animation;

public abstract interface AnimationCallbacks {

    public abstract void reSet();

    public abstract void onAnimationStart(Animation animation, boolean isExpanded);

    public abstract void onAnimationEnd(Animation animation, boolean isExpanded);

    public abstract void onAnimationRepeat(Animation animation, boolean isExpanded);
}
