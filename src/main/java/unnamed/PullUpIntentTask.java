/*
 * Queue task that LauncherController enqueues on the splash path: it starts the local splash as
 * its parent does, and when the queue stops it either opens the home page or handles the pull-up
 * intent. It then clears StartupState.initing and sends handle_pull_up_buffer, so the controller
 * replays intents buffered while this task was pending.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;

import cn.brivovia.gamemanager.home.HomeFragment;
import cn.brivovia.gamemanager.startup.SplashActivity;

final class PullUpIntentTask extends LauncherController.LocalSplashCallback {
    final LauncherController controller;
    final boolean fromLaunch;
    final Intent intent;
    PullUpIntentTask (LauncherController launcherController, boolean fromLaunch, Intent intent) {
        // The qualified super call binds the inherited inner splash task to the given controller.
        launcherController.super();
        this.controller = launcherController;
        this.fromLaunch = fromLaunch;
        this.intent = intent;
    }

    @Override
    public final void stop() {
        // 处理拉起
        if (!fromLaunch || (intent != null && (intent.getFlags() & Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) != 0)) {
            TaskQueue taskQueue = TaskQueue.getInstance();
            int pendingTasks = taskQueue.activeQueue != null ? taskQueue.activeQueue.size() : 0;
            // The home page is opened, and the current activity finished, only when exactly one
            // task is in the active queue.
            if (pendingTasks == 1) {
                Activity activity = controller.getEnvironment().getCurrentActivity();
                controller.getEnvironment().startFragment(HomeFragment.class.getName(), intent.getExtras(), false, 2);
                activity.finish();
            }
        } else {
            // pullUpHandled is set before the intent is handled, and a splash activity is closed
            // afterwards.
            StartupState.pullUpHandled = true;
            Activity currentActivity = controller.getEnvironment().getCurrentActivity();
            controller.handlePullUpIntent(intent);
            if (currentActivity instanceof SplashActivity) {
                currentActivity.finish();
            }
            StartupState.pullUpStartup = false;
        }

        // Must come after the branches above, so buffered intents are replayed only after this
        // task's own intent.
        StartupState.initing = false;

        // 发送消息，重新触发一次缓存
        controller.sendMessage("handle_pull_up_buffer");
    }
}
