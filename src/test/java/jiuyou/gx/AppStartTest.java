package jiuyou.gx;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import cn.brivovia.gamemanager.activity.HomeActivity;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import stub.server.ApiStubServer;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The launcher activity sends APP_START_INIT; the splash then leaves for the home screen with its tabs. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void launcherStartReachesHomeScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ApiStubServer server = new ApiStubServer(ApiStubServer.DEFAULT_PORT);
        server.start();
        try {
            LaunchApp.bindCoreService();
            Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
            Intent next = main.setClassName(app, app.getPackageManager().queryIntentActivities(main, 0).get(0).activityInfo.name);
            Activity activity = null;
            // Follows the activities the app starts: MainActivity -> SplashActivity -> HomeActivity.
            for (int step = 0; next != null && !(activity instanceof HomeActivity) && step < 5; step++) {
                activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                        .setup().visible().get();
                ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
                next = shadowOf(app).getNextStartedActivity();
            }
            assertTrue(String.valueOf(activity), activity instanceof HomeActivity);
            assertNotNull(activity.findViewById(R.id.rbBottomHome));
        } finally {
            server.stop();
        }
    }
}
