/*
 * Posted to the owner's handler by EdgeCheckTask once the dock is found at an edge. It moves the
 * window flush to the left or right screen edge, depending on which half the icon is in, then
 * starts the restore animation for that side.
 */
package unnamed;

import standout.StandOutLayoutParams;

final class EdgeCheckRunnable implements Runnable {

    final EdgeCheckTask task;
    final int x;
    final int screenWidth;

    EdgeCheckRunnable(EdgeCheckTask edgeCheckTask, int xValue, int widthValue) {
        task = edgeCheckTask;
        x = xValue;
        screenWidth = widthValue;
    }

    @Override
    public void run() {
        int targetX = 0;
        // The threshold is half the screen minus half the icon. With width 1080 and icon 100 it is
        // 490, so x 600 moves to 1080 - 100 = 980 and x 300 moves to 0.
        if (x > screenWidth / 2 - task.owner.dockIcon.getWidth() / 2) {
            // 到右边
            targetX = screenWidth - task.owner.dockIcon.getWidth();
        }
        FloatDialogHost dialog = task.owner.getWindowManager().getWindow(task.owner.windowId);
        if (dialog != null) {
            StandOutLayoutParams params = dialog.getLayoutParams();
            params.x = targetX;
            task.owner.getWindowManager().updateViewLayout(task.owner.windowId, params);
        }
        if (x > screenWidth / 2 - task.owner.dockIcon.getWidth() / 2) {
            // 到右边
            task.owner.postRestoreAnimation(true);
        } else {
            task.owner.postRestoreAnimation(false);
        }
    }
}
