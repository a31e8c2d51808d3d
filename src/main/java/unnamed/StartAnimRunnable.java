/*
 * Starts the owner's hideHelper animation in the given direction, with a new DockAnimationListener
 * bound to the owner for its callbacks.
 */
package unnamed;

final class StartAnimRunnable implements Runnable {

    final NavigateWindow owner;
    final boolean show;

    StartAnimRunnable(NavigateWindow navigateWindow, boolean show) {
        owner = navigateWindow;
        this.show = show;
    }

    @Override
    public void run() {
        owner.hideHelper.StartAnimation(show, 1.0F, owner.new DockAnimationListener());
    }
}
