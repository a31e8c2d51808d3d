/*
 * Timer job that reads the dock icon's on-screen x and the screen width, then posts SnapRunnable
 * to the owner's handler to move the window to an edge; it does nothing while sideHelper is null.
 */
package unnamed;

import java.util.TimerTask;

final class EdgeSnapTask extends TimerTask {

    final NavigateWindow owner;

    EdgeSnapTask(NavigateWindow navigateWindow) {
        owner = navigateWindow;
    }

    @Override
    public void run() {
        if (owner.sideHelper != null) {
            int screenWidth = PullUpLauncher.getScreenWidth(owner.service);
            int[] location = new int[2];
            owner.dockIcon.getLocationOnScreen(location);
            int x = location[0];
            owner.handler.post(new SnapRunnable(this, x, screenWidth));
        }
    }
}
