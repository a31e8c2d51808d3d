/*
 * Listener for the menu's show animation: it holds the menu's animating flag for the duration of
 * the scale-in, so outside touches do not hide the menu mid-animation.
 */
package unnamed;

import android.view.animation.Animation;

final class ShowAnimationListener implements Animation.AnimationListener {

    final FloatMenuWindow window;

    ShowAnimationListener(FloatMenuWindow floatMenuWindow) {
        window = floatMenuWindow;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        window.animating = true;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        window.animating = false;
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
