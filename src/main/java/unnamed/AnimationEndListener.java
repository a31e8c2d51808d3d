/*
 * Keeps the manager, window id, host and window given at construction and hands them to
 * FloatWindowManager.finishAnimation once an animation ends; start and repeat events are ignored.
 */
package unnamed;

import android.view.animation.Animation;

 final class AnimationEndListener implements Animation.AnimationListener {
    final FloatWindowManager owner;
    final int windowId;
    final FloatDialogHost window;
    final WindowBase windowBase;

     AnimationEndListener(FloatWindowManager swm, int i, FloatDialogHost windowContainer, WindowBase standOutWindow) {
        owner = swm;
        windowId = i;
        window = windowContainer;
        windowBase = standOutWindow;
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        // Fires only after the animation has run to its end, so finishAnimation always sees the
        // finished visual state.
        FloatWindowManager.finishAnimation(owner, windowId, window, windowBase);
    }
}
