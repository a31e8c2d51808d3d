/*
 * Runs on the main thread after ShareStartTask has filled the share parameters. It closes the
 * progress dialog and returns to the main activity when the share came from a floating window.
 * Unless the progress dialog was dismissed first, it reports the share as done and schedules the
 * switch to the waiting state two seconds later.
 */
package unnamed;

import android.content.Intent;

import cn.brivovia.gamemanager.activity.MainActivity;

final class ShareFinishTask implements Runnable {
    final ShareStartTask startTask;

    ShareFinishTask(ShareStartTask startTask) {
        this.startTask = startTask;
    }

    @Override
    public final void run() {
        BaseShareHandler shareHandler = startTask.shareHandler;
        if (shareHandler.progressDialog != null) {
            // The listener is cleared first so this programmatic dismiss does not mark the share
            // as dismissed.
            shareHandler.progressDialog.setOnDismissListener(null);
            shareHandler.progressDialog.dismissWithAnimation();
        }

        // 从悬浮窗发起的分享先回到主界面
        if (shareHandler.fromFloatWindow) {
            Logger.log("%s>>doShare.bWindFloat="
                    + shareHandler.fromFloatWindow, "ScriptDetail#");
            Intent intent = new Intent(shareHandler.context,
                    MainActivity.class);
            intent.setAction(Intent.ACTION_MAIN);
            // NEW_TASK is needed to start an activity from a non-activity context, and CLEAR_TOP
            // brings an existing main activity forward.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            shareHandler.context.startActivity(intent);
            shareHandler.fromFloatWindow = false;
            if (shareHandler.shareState != BaseShareHandler.ShareState.STATE_DISMISSED) {
                shareHandler.onShareDone(shareHandler.shareParameter);
                ThreadPools.postDelayed(2000L, new ShareWaitTask(shareHandler));
            }
        } else {
            if (shareHandler.shareState != BaseShareHandler.ShareState.STATE_DISMISSED) {
                shareHandler.onShareDone(shareHandler.shareParameter);
                ThreadPools.postDelayed(2000L, new ShareWaitTask(shareHandler));
            }
        }
    }
}
