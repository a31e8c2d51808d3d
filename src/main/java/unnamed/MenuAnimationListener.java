/*
 * Listener for the menu's hide animation: it holds the menu's animating flag during the run and,
 * at the end, shows NavigateWindow again through the service if the float window is marked shown.
 */
package unnamed;

import android.view.animation.Animation;

import cn.brivovia.floating.FloatWindowService;

final class MenuAnimationListener implements Animation.AnimationListener {

    final FloatMenuWindow window;

    MenuAnimationListener(FloatMenuWindow floatMenuWindow) {
        window = floatMenuWindow;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        window.animating = true;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        window.animating = false;
        if (FloatWindowService.isFloatWindowShown()) {
            FloatWindowService.show(window.context,
                    FloatWindowService.class, NavigateWindow.class);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
