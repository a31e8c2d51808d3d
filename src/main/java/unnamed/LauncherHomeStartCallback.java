/*
 * Splash callback whose stop swaps the splash for HomeFragment, passing on the launch intent's
 * extras, and then resumes startup. As an inner class of LauncherController.RemoteSplashCallback,
 * it needs launcherController.super() to bind it to that controller. It also keeps the controller
 * to reach its environment and to send messages.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;

import cn.brivovia.gamemanager.home.HomeFragment;

final class LauncherHomeStartCallback extends LauncherController.RemoteSplashCallback {
    final Intent intent;
    final LauncherController controller;

    LauncherHomeStartCallback(LauncherController launcherController, Intent intent) {
        launcherController.super();
        this.intent = intent;
        this.controller = launcherController;
    }

    @Override
    public final void stop() {
        // Opens home, then finishes the splash activity that was current.
        Activity activity = controller.getEnvironment().getCurrentActivity();
        controller.getEnvironment().startFragment(HomeFragment.class.getName(), intent.getExtras(), false, 2);
        activity.finish();
        // Unlock and replay intents that were buffered during the splash.
        StartupState.initing = false;
        controller.sendMessage("handle_pull_up_buffer");
    }
}
