/*
 * Runs the app to the home screen, opens Settings and follows the recorded key from the stats
 * table to the stub server. It waits until a decrypted stats row contains KEY, triggers sendStats,
 * waits until client.log.list on the server lists KEY followed by "=", and then waits until no row
 * holds it. setUp starts the server, and tearDown shuts the stats thread down before stopping the
 * server.
 */
package unnamed;

import cn.brivovia.gamemanager.ApiSeed;
import cn.brivovia.gamemanager.PageHost;
import cn.brivovia.gamemanager.settings.SettingsJobsTest;

import jiuyou.gx.LaunchApp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.server.ApiStubServer;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * S11: a key the app records on a tap (Me tab, Settings: btn_setting) is stored by the stats thread the start runs
 * (StatServiceState), then sent as the :core process's thread sends (sendStats; the host runs one process, the UI
 * one, whose thread only stores): it reaches the API stand-in under client.log.stat, and its row is deleted.
 */
@RunWith(RobolectricTestRunner.class)
public class StatsReachServerTest {

    /**
     * Matched by substring, both in decrypted rows and in the server's list, where it is followed
     * by "=".
     */
    private static final String KEY = "btn_setting`grzx_all`n`";

    private ApiStubServer server;

    @Before
    public void setUp() throws Exception {
        server = new ApiStubServer(ApiStubServer.DEFAULT_PORT);
        server.start();
    }

    @After
    public void tearDown() {
        // The app's exit ends its stats thread (ExitHelper).
        StatSendThread.shutdown();
        server.stop();
    }

    @Test
    public void recordedKeyReachesTheServer() throws Exception {
        SettingsJobsTest.openSettings(LaunchApp.startToHome());
        // The thread stores what was recorded every 10 s.
        PageHost.idleUntil(StatsReachServerTest::stored);
        assertTrue(stored());

        StatManager.getInstance().sendStats(1);
        // Polls the server's log list until the sent key shows up; the server, not the local
        // table, is the proof of delivery.
        PageHost.idleUntil(() -> ApiSeed.post("client.log.list", "{}").toString().contains(KEY + "="));
        assertTrue(ApiSeed.post("client.log.list", "{}").toString().contains(KEY + "="));
        // After the send the row must be removed, so the test waits for the key to disappear
        // locally too.
        PageHost.idleUntil(() -> !stored());
        assertFalse(stored());
    }

    /** Whether a row of the stats table holds the key. */
    private static boolean stored() {
        // Scans every row the null, null query returns and stops at the first match.
        for (StatRecord row : SingletonRegistry.getInstance(StatDao.class).query(null, null)) {
            // Rows hold encrypted data, so each is decrypted with AesCipher's key before the
            // substring check.
            if (new String(AesCipher.decryptAes(row.data, AesCipher.encryptionKey)).contains(KEY)) {
                return true;
            }
        }
        return false;
    }
}
