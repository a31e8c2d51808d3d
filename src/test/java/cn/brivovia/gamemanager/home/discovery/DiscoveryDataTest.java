/*
 * Sends the discovery request message through the framework Environment and listens for the
 * data-change notification, collecting only the notifications whose discovery_data_type flag is
 * false. A fresh ApiStubServer for each test holds two entries. The test checks both the list
 * delivered to the listener and the JSON kept in preferences under pref_key_discovery_list.
 */
package cn.brivovia.gamemanager.home.discovery;

import android.os.Bundle;

import cn.brivovia.gamemanager.ApiSeed;
import cn.brivovia.gamemanager.PageHost;
import cn.brivovia.genericframework.basic.Environment;
import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.genericframework.basic.INotify;
import cn.brivovia.genericframework.basic.Notification;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import stub.server.ApiStubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The discovery tab asks for its entries; the server's list reaches the page and is kept for next time. */
@RunWith(RobolectricTestRunner.class)
public class DiscoveryDataTest {

    /**
     * Started before and stopped after each test, so seeds never outlive the test that posted
     * them.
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
    public void serverEntriesReachThePageAndAreSaved() throws Exception {
        ApiSeed.post("layout.discovery.save", "{\"code\":\"gift\",\"name\":\"Gifts\",\"url\":\"http://127.0.0.1/gift\"}");
        ApiSeed.post("layout.discovery.save", "{\"code\":\"rank\",\"name\":\"Ranks\",\"url\":\"http://127.0.0.1/rank\"}");
        // Final so the anonymous INotify can add to it.
        final List<ArrayList<DiscoveryItemModel>> fromServer = new ArrayList<ArrayList<DiscoveryItemModel>>();
        Environment env = FrameworkFacade.getInstance().getEnvironment();
        // The listener is registered before the request is sent, so the answer cannot go out
        // before anyone is listening.
        env.registerNotification("base_biz_discovery_data_change", new INotify() {
            @Override
            public void onNotify(Notification notification) {
                // Notifications with the flag set to true are skipped; a missing flag reads as
                // false and is counted.
                if (!notification.mBundleData.getBoolean("discovery_data_type")) {
                    fromServer.add(notification.mBundleData.<DiscoveryItemModel>getParcelableArrayList("discovery_body_data"));
                }
            }
        });

        // What the discovery page sends when it is shown.
        env.sendMessage("base_msg_discovery_data_request", Bundle.EMPTY);
        PageHost.idleUntil(() -> !fromServer.isEmpty());

        // Exactly one counted notification, holding both entries in the order they were posted:
        // Gifts at 0, then Ranks at 1.
        assertEquals(1, fromServer.size());
        assertEquals(2, fromServer.get(0).size());
        assertEquals("Ranks", fromServer.get(0).get(1).getName());
        // The saved preference must contain the quoted code "rank", which shows the server's list
        // was written for later use.
        assertTrue(unnamed.SettingsManager.getInstance().getPreferences().getString("pref_key_discovery_list", "").contains("\"rank\""));
    }
}
