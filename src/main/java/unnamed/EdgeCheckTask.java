/*
 * Timer job that checks off the UI thread whether the navigate window sits at a screen edge. If it
 * does, it passes the icon's actual on-screen x and the screen width to EdgeCheckRunnable through
 * the owner's handler, which does the view work.
 */
package unnamed;

import java.util.TimerTask;

final class EdgeCheckTask extends TimerTask {

    final NavigateWindow owner;

    EdgeCheckTask(NavigateWindow navigateWindow) {
        owner = navigateWindow;
    }

    @Override
    public void run() {
        FloatDialogHost dialog = owner.getWindowManager().getWindow(owner.windowId);
        if (dialog != null) {
            int x = dialog.getLayoutParams().x;
            int screenWidth = PullUpLauncher.getScreenWidth(owner.service);
            // Nothing happens when the window is gone or sideHelper is null. The edge test uses
            // the window's layout x, but the posted value is the icon's screen x from
            // getLocationOnScreen.
            if (owner.sideHelper != null && owner.isAtEdge(x, screenWidth)) {
                screenWidth = PullUpLauncher.getScreenWidth(owner.service);
                int[] location = new int[2];
                owner.dockIcon.getLocationOnScreen(location);
                x = location[0];
                owner.handler.post(new EdgeCheckRunnable(this, x, screenWidth));
            }
        }
    }
}
