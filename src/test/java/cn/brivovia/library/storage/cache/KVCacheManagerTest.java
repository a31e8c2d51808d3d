/*
 * Starts the stub API server, launches the app to its home screen, then writes a user name through
 * UserSession and reads it straight back.
 */
package cn.brivovia.library.storage.cache;

import jiuyou.gx.LaunchApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.server.ApiStubServer;
import unnamed.UserSession;

import static org.junit.Assert.assertEquals;

/** S10: after the program's start, a value the UI side puts in the KV cache (kept by the :core side) reads back. */
@RunWith(RobolectricTestRunner.class)
public class KVCacheManagerTest {

    @Test
    public void valuePutFromTheUiReadsBack() throws Exception {
        ApiStubServer server = new ApiStubServer(ApiStubServer.DEFAULT_PORT);
        server.start();
        // The finally block stops the server even when the launch or the assertion fails, so its
        // port is free for the next test.
        try {
            LaunchApp.startToHome();
            UserSession.setUserName("Ann");
            assertEquals("Ann", UserSession.getUserName());
        } finally {
            server.stop();
        }
    }
}
