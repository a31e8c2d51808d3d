/*
 * Runs a side animation on the owner's sideHelper and then marks the owner HIDE. The animate flag
 * is the direction handed to the helper. owner.sideHelper must be non-null, because it is read
 * without a check.
 */
package unnamed;

final class HideRunnable implements Runnable {

    final NavigateWindow owner;
    final boolean animate;

    HideRunnable(NavigateWindow navigateWindow, boolean animate) {
        owner = navigateWindow;
        this.animate = animate;
    }

    @Override
    public void run() {
        ViewAnimationController sideHelper = owner.sideHelper;
        boolean showing = this.animate;
        // A new run starts only from idle; the state change to HIDE below happens whether or not
        // an animation starts.
        if (sideHelper.state == ViewAnimationController.AnimationState.STATE_IDLE) {
            // Built animations are reused for the same direction; a direction change clears them
            // and builds new ones.
            if (sideHelper.showing == showing) {
                if (sideHelper.animations == null) {
                    sideHelper.buildAnimations(showing);
                }
            } else {
                sideHelper.showing = showing;
                sideHelper.animations = null;
                sideHelper.buildAnimations(showing);
            }
            sideHelper.state = ViewAnimationController.AnimationState.STATE_RUNNING;
            sideHelper.playNext();
        }
        owner.setState(NavigateWindow.FloatState.HIDE);
    }
}
