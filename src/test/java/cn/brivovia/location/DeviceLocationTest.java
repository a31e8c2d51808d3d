/*
 * Launches the app against the stub server, enables the network and GPS providers on Robolectric's
 * LocationManager shadow, and sends the forced location message through the framework environment
 * with a listener that stores the reply. A simulated network fix is then pushed until a reply
 * arrives. The NGLocationInfo in that reply must match the fix.
 */
package cn.brivovia.location;

import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;

import cn.brivovia.gamemanager.PageHost;
import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.genericframework.basic.IResultListener;

import jiuyou.gx.LaunchApp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.server.ApiStubServer;
import cn.brivovia.location.model.NGLocationInfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * P3: after the start, a page's forced location request (the message the topic editor sends) is answered with the
 * host's network location.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceLocationTest {

    /**
     * Started before each test and stopped after it, so the app's start-up calls have a server to
     * reach.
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

    @Test
    public void forcedRequestAnswersTheHostsLocation() throws Exception {
        LaunchApp.startToHome();
        Application app = RuntimeEnvironment.getApplication();
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // Both providers are enabled so that a request for either one can be registered.
        shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // A one-element array lets the anonymous listener set the reply that the wait reads.
        Bundle[] answer = new Bundle[1];
        FrameworkFacade.getInstance().getEnvironment().sendMessageForResult("initiative_fetch_force_location_msg", null, new IResultListener() {
            @Override
            public void onResult(Bundle result) {
                answer[0] = result;
            }
        });
        Location here = new Location(LocationManager.NETWORK_PROVIDER);
        here.setLatitude(23.13);
        here.setLongitude(113.26);
        // Timestamped now so the fix is current when it is delivered.
        here.setTime(System.currentTimeMillis());
        // The host reports a fix once the request is registered.
        PageHost.idleUntil(() -> {
            // The fix is pushed on every poll because the moment the request registers is not
            // known. Pushes made before registration do not reach it.
            shadowOf(manager).simulateLocation(here);
            return answer[0] != null;
        });
        // Without the app's class loader the Bundle cannot unparcel the NGLocationInfo it holds.
        answer[0].setClassLoader(NGLocationInfo.class.getClassLoader());
        NGLocationInfo info = answer[0].getParcelable("location_info");
        assertNotNull(info);
        assertEquals(23.13, info.latitude, 1e-6);
        assertEquals(113.26, info.longitude, 1e-6);
    }
}
