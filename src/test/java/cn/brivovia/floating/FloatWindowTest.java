/*
 * Runs one end-to-end scenario under Robolectric. The API stub server is seeded with a game
 * package and its float-window menu, and the device gets memory, overlay permission and the
 * installed game. The push service is then built from the intent the app queued, and a usage-stats
 * entry for the game makes the app start the float window service. The test builds that service
 * from its start intent, waits for the dock window, taps it to open the menu, and walks the Chat
 * and Settings entries before and after sign-in. The stub server runs from setUp to tearDown, and
 * both services are destroyed in the finally block.
 */
package cn.brivovia.floating;

import android.app.ActivityManager;
import android.app.Application;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.brivovia.gamemanager.ApiSeed;
import cn.brivovia.gamemanager.PageHost;
import cn.brivovia.gamemanager.system.service.NotificationsPushService;

import jiuyou.gx.LaunchApp;
import jiuyou.gx.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowUsageStatsManager;

import stub.server.ApiStubServer;
import unnamed.FloatDialogHost;
import unnamed.FloatMenuWindow;
import unnamed.NavigateWindow;
import unnamed.StartNoticeWindow;
import unnamed.WindowBase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * P2: with a known game in the foreground (the host's usage stats), the launch monitor the push service runs tells the
 * float window service, which shows the float window over the game with the menu the server keeps for it.
 */
@RunWith(RobolectricTestRunner.class)
public class FloatWindowTest {

    /**
     * The stub server on ApiStubServer.DEFAULT_PORT, the same port ApiSeed.post writes to, so it
     * must be started before any seed call.
     */
    private ApiStubServer server;

    @Before
    public void setUp() throws Exception {
        server = new ApiStubServer(ApiStubServer.DEFAULT_PORT);
        server.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Drains the application's queue of started-service intents until one names the given class.
     * Every intent before it is consumed and lost, and null means the queue ran dry. Because each
     * call consumes, a second call for the same service finds only a later start.
     */
    private static Intent started(Application app, Class<?> service) {
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            if (intent.getComponent().getClassName().equals(service.getName())) {
                return intent;
            }
        }
        return null;
    }

    @Test
    public void gameInForegroundShowsFloatWindowAndItsMenu() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The device: 2 GB of memory, overlays allowed, the game installed.
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        // 2048 × 1024 × 1024 = 2147483648 bytes; the long literal first keeps the product from
        // overflowing int.
        memory.totalMem = 2048L * 1024 * 1024;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
        ShadowSettings.setCanDrawOverlays(true);
        ApiSeed.post("game.pkg.save", "{\"gameId\":41,\"gameName\":\"Moon Fort\",\"packageName\":\"com.example.fort\"}");
        PackageInfo game = new PackageInfo();
        game.packageName = "com.example.fort";
        game.applicationInfo = new ApplicationInfo();
        game.applicationInfo.packageName = game.packageName;
        // The package's sourceDir points into the app's files directory, and the next line writes
        // 1024 zero bytes there so that the path names a file that exists.
        game.applicationInfo.sourceDir = new java.io.File(app.getFilesDir(), "fort.apk").getAbsolutePath();
        java.nio.file.Files.write(java.nio.file.Paths.get(game.applicationInfo.sourceDir), new byte[1024]);
        shadowOf(app.getPackageManager()).installPackage(game);
        // The layout is keyed to the same gameId 41 and package name as the game saved above.
        ApiSeed.post("layout.floatWindow.save", "{\"gameId\":41,\"pkgName\":\"com.example.fort\",\"expiredTime\":\"2099-01-01 00:00:00\","
                + "\"items\":[{\"name\":\"Chat\",\"itemUrl\":\"native://floatchat?pageType=floatchat\",\"needLogin\":1,\"statistic\":\"lt\"}]}");

        LaunchApp.startToHome();
        // Both broadcasts are run through the main looper before the push service's start intent
        // is looked up, so whatever the app starts in answer to them is already queued.
        app.sendBroadcast(new Intent("cn.brivovia.gamemanager.alarm.action").setPackage(app.getPackageName()));
        app.sendBroadcast(new Intent("android.net.conn.CONNECTIVITY_CHANGE"));
        ShadowLooper.idleMainLooper();
        ServiceController<NotificationsPushService> push = Robolectric.buildService(NotificationsPushService.class,
                started(app, NotificationsPushService.class)).create().startCommand(0, 1);
        // Stays null until the float service is built, so the finally block destroys it only if it
        // was created.
        ServiceController<FloatWindowService> floating = null;
        try {
            // The game comes to the foreground.
            ShadowUsageStatsManager usage = shadowOf((UsageStatsManager) app.getSystemService(Context.USAGE_STATS_SERVICE));
            long now = System.currentTimeMillis();
            // The entry spans the last second and ends now, so this package is the most recently
            // used one in the stats.
            usage.addUsageStats(UsageStatsManager.INTERVAL_BEST, ShadowUsageStatsManager.UsageStatsBuilder.newBuilder()
                    .setPackageName("com.example.fort").setFirstTimeStamp(now - 1000).setLastTimeStamp(now).setLastTimeUsed(now).build());
            // A one-element array lets the lambda hand back the intent it found, since a lambda
            // may only capture effectively final locals.
            Intent[] show = new Intent[1];
            // Polls for up to 20 s, idling the main looper, until the launch monitor has asked for
            // FloatWindowService.
            PageHost.idleUntil(() -> (show[0] = started(app, FloatWindowService.class)) != null);
            floating = Robolectric.buildService(FloatWindowService.class, show[0]).create().startCommand(0, 1);
            FloatWindowService service = floating.get();
            PageHost.idleUntil(() -> {
                // The window manager keys its windows by the window class's hashCode, so each
                // window type is looked up with that key.
                WindowBase dock = service.windowManager.windows.get(NavigateWindow.class.hashCode());
                return dock != null && dock.isShowing();
            });
            WindowBase dock = service.windowManager.windows.get(NavigateWindow.class.hashCode());
            assertTrue(dock != null && dock.isShowing());
            // The first time over this game it asks whether to keep the float window.
            assertTrue(service.windowManager.windows.get(StartNoticeWindow.class.hashCode()).isShowing());

            // A tap on the float window opens its menu; its Chat asks to sign in.
            FloatDialogHost dockHost = service.windowManager.getWindow(dock.windowId);
            long down = SystemClock.uptimeMillis();
            // A down and an up at the same point, 50 ms apart, make a tap rather than a drag.
            dockHost.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 10, 10, 0));
            dockHost.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, 10, 10, 0));
            ShadowLooper.idleMainLooper();
            WindowBase menu = service.windowManager.windows.get(FloatMenuWindow.class.hashCode());
            assertTrue(menu != null && menu.isShowing());
            // Opening the menu hides the dock window.
            assertFalse(dock.isShowing());
            FloatDialogHost menuHost = service.windowManager.getWindow(menu.windowId);
            LinearLayout entries = menuHost.findViewById(R.id.menu_list_content);
            // Two rows: the seeded Chat item plus a Settings entry that is not in the seed data.
            assertEquals(2, entries.getChildCount());
            assertEquals("Chat", ((TextView) entries.getChildAt(0).findViewById(R.id.menu_item_text)).getText().toString());
            // Names over four letters are cut short.
            assertEquals(app.getString(R.string.settings).substring(0, 3) + app.getString(R.string.three_points), ((TextView) entries.getChildAt(1).findViewById(R.id.menu_item_text)).getText().toString());
            entries.getChildAt(0).performClick();
            ShadowLooper.idleMainLooper();
            // Signed out, Chat shows a page titled Chat with a sign-in button; tapping it with no
            // username entered raises the toast checked below.
            assertEquals("Chat", ((TextView) menuHost.findViewById(R.id.tv_title)).getText().toString());
            menuHost.findViewById(R.id.account_ucidlogin_login_button).performClick();
            assertEquals("请输入用户名", ShadowToast.getTextOfLatestToast());

            // Settings needs no sign-in: its page replaces the sign-in.
            entries.getChildAt(1).performClick();
            ShadowLooper.idleMainLooper();
            // The sign-in button is gone from the menu host, because the Settings page has
            // replaced it.
            assertNull(menuHost.findViewById(R.id.account_ucidlogin_login_button));
            assertTrue(menuHost.findViewById(R.id.toggle_receive_chat).isShown());

            // Signed in, Chat looks for the user's groups, friends and the game's groups: with none it opens the chat home.
            PageHost.signIn(5, "sid5");
            entries.getChildAt(0).performClick();
            // The chat home is recognised by its header radio group; waiting for it also lets the
            // group and friend lookups finish.
            PageHost.idleUntil(() -> menuHost.findViewById(R.id.header_radiogroup) != null);
            // Neither the Settings toggle nor the recommended-group list remains, so the chat home
            // has replaced both.
            assertNull(menuHost.findViewById(R.id.toggle_receive_chat));
            assertNull(menuHost.findViewById(R.id.lv_recommend_group_list));
            assertTrue(menuHost.findViewById(R.id.header_radiogroup).isShown());
        } finally {
            // The services are destroyed in the reverse order of creation.
            if (floating != null) {
                floating.destroy();
            }
            push.destroy();
        }
    }
}
