/*
 * Bridges platform animation events to the controller by forwarding each event to the callbacks
 * with the controller's showing flag. On an end event, the controller first gets to start the next
 * animation.
 */
package unnamed;

import android.view.animation.Animation;

final class ViewAnimationListener implements Animation.AnimationListener {
    final ViewAnimationController controller;

    ViewAnimationListener(ViewAnimationController controller) {
        this.controller = controller;
    }

    @Override
    public final void onAnimationStart(Animation animation) {
        if (controller.callbacks != null) {
            controller.callbacks.onAnimationStart(animation, controller.showing);
        }
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        // playNext runs before the end callback, so the next animation has already started when
        // the callbacks see the end.
        controller.playNext();
        if (controller.callbacks != null) {
            controller.callbacks.onAnimationEnd(animation, controller.showing);
        }
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
        if (controller.callbacks != null) {
            controller.callbacks.onAnimationRepeat(animation, controller.showing);
        }
    }
}
