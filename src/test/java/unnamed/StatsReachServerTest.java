package unnamed;

import cn.brivovia.gamemanager.ApiSeed;
import cn.brivovia.gamemanager.PageHost;

import jiuyou.gx.LaunchApp;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.server.ApiStubServer;

import static org.junit.Assert.assertTrue;

/** S11: the stats the start sends (StatManager.sendStatData) reach the API stand-in under client.log.stat, as "logs". */
@RunWith(RobolectricTestRunner.class)
public class StatsReachServerTest {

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
    public void startStatsAreStored() throws Exception {
        LaunchApp.startToHome();
        PageHost.idleUntil(() -> ApiSeed.post("client.log.list", "{}").toString().contains("init`"));
        JSONObject stored = ApiSeed.post("client.log.list", "{}");
        assertTrue(stored.toString().contains("init`"));
    }
}
