/*
 * Does its work in onReady. When the splash item has a click link, it records a click statistic,
 * sends the notification that removes the splash, and starts MainActivity with a jump request that
 * carries the link.
 */
package unnamed;

import android.content.Intent;
import android.text.TextUtils;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.gamemanager.activity.MainActivity;
import cn.brivovia.gamemanager.startup.fragment.RemoteSplashFragment;
import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.genericframework.basic.Notification;

/**
 * Opens the link of a tapped guide item once IPC is ready: the splash stops its auto switch and
 * the launcher is started again with the link, as the guide page's own openWindow does.
 */
public final class LoadSplashItemTask implements ReadyCallback {
    final RemoteSplashFragment fragment;
    final SplashInfo splashInfo;

    public LoadSplashItemTask(RemoteSplashFragment remoteSplashFragment, SplashInfo splashInfo) {
        this.fragment = remoteSplashFragment;
        this.splashInfo = splashInfo;
    }

    @Override
    public final void onReady() {
        // A null or empty link returns before any statistic or notification, so tapping an item
        // without a link does nothing.
        if (TextUtils.isEmpty(splashInfo.clickUrl)) {
            return;
        }
        // The event label is "sp_" plus the item code; for example, code 12 gives "sp_12".
        StatManager.getInstance().recordEventFull("btn_click", "sp_" + splashInfo.code, "", "");
        FrameworkFacade.getInstance().getEnvironment().sendNotification(Notification.obtain("base_biz_splash_remove_enter_mainactivity"));
        BrivoViaClientApplication app = BrivoViaClientApplication.getInstance();
        Intent intent = new Intent(app, MainActivity.class);
        intent.setAction(Intent.ACTION_MAIN);
        // The application context is used, so FLAG_ACTIVITY_NEW_TASK is required; CLEAR_TOP
        // removes activities above an existing MainActivity in its task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("request", "request_jump_to_fragment");
        intent.putExtra("destUrl", splashInfo.clickUrl);
        app.startActivity(intent);
    }
}
