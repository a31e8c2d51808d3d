/*
 * Posted to the owner's handler by EdgeSnapTask. It moves the window flush to the left or right
 * edge by which half the icon is in, starts the side animation for that side, then dismisses the
 * tips.
 */
package unnamed;

import standout.StandOutLayoutParams;

final class SnapRunnable implements Runnable {

    final int x;
    final int screenWidth;
    final EdgeSnapTask task;

    SnapRunnable(EdgeSnapTask edgeSnapTask, int xValue, int widthValue) {
        task = edgeSnapTask;
        x = xValue;
        screenWidth = widthValue;
    }

    @Override
    public void run() {
        int targetX = 0;
        // Same threshold as EdgeCheckRunnable: width 1080 and icon 100 give 490, so x 600 goes to
        // 980 and x 300 goes to 0.
        if (x > screenWidth / 2 - task.owner.dockIcon.getWidth() / 2) {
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
            task.owner.postSideAnimation(true);
        } else {
            task.owner.postSideAnimation(false);
        }
        task.owner.dismissTips();
    }
}
