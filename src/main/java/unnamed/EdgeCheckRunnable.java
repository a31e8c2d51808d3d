package unnamed;

import standout.StandOutLayoutParams;

final class EdgeCheckRunnable implements Runnable {

    final EdgeCheckTask task;
    final int x;
    /**
     * Holds the full screen width, just as in SnapRunnable.
     */
    final int halfWidth;

    EdgeCheckRunnable(EdgeCheckTask edgeCheckTask, int xValue, int halfValue) {
        task = edgeCheckTask;
        x = xValue;
        halfWidth = halfValue;
    }

    @Override
    public void run() {
        int targetX = 0;
        // Uses the same midpoint rule as SnapRunnable, but updates the side state instead of
        // animating.
        if (x > halfWidth / 2 - task.owner.dockIcon.getWidth() / 2) {
            // 到右边
            targetX = halfWidth - task.owner.dockIcon.getWidth();
        }
        FloatDialogHost dialog = task.owner.getWindowManager().getWindow(task.owner.windowId);
        if (dialog != null) {
            StandOutLayoutParams params = dialog.getLayoutParams();
            params.x = targetX;
            task.owner.getWindowManager().updateViewLayout(task.owner.windowId, params);
        }
        if (x > halfWidth / 2 - task.owner.dockIcon.getWidth() / 2) {
            // 到右边
            task.owner.postRestoreAnimation(true);
        } else {
            task.owner.postRestoreAnimation(false);
        }
    }
}
