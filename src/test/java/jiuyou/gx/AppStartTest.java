/*
 * Starts the API stub server on its default port, runs LaunchApp.startToHome, and checks that the
 * activity reached is HomeActivity with the home tab button in its layout. The server is stopped
 * in finally, so its port is free for the next test.
 */
package jiuyou.gx;

import android.app.Activity;

import cn.brivovia.gamemanager.activity.HomeActivity;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.server.ApiStubServer;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The launcher activity sends APP_START_INIT; the splash then leaves for the home screen with its tabs. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void launcherStartReachesHomeScreen() throws Exception {
        ApiStubServer server = new ApiStubServer(ApiStubServer.DEFAULT_PORT);
        server.start();
        try {
            Activity activity = LaunchApp.startToHome();
            assertTrue(String.valueOf(activity), activity instanceof HomeActivity);
            assertNotNull(activity.findViewById(R.id.rbBottomHome));
        } finally {
            server.stop();
        }
    }
}
