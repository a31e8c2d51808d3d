/*
 * Follows one IM session through three events on the stub. First, the IM home page opens and the
 * client logs in with the stored sid. Next, the stub expires that sid and the client logs in again
 * with the new one. Last, another connection logs in as the same user and the client is kicked.
 * Each step waits on the stub's token record for 1001 or on the state machine, because all three
 * happen asynchronously.
 */
package cn.brivovia.im.biz.controller;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.gamemanager.PageHost;
import cn.brivovia.im.ImPeer;
import cn.brivovia.im.biz.imhomefragment.IMHomeFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.server.ApiStubServer;
import stub.server.ImStubServer;
import unnamed.UserSession;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** M1: a signed-in user who opens the app goes online on the IM server; an expired token relogs in; a login elsewhere kicks. */
@RunWith(RobolectricTestRunner.class)
public class ImSessionTest {
    private ApiStubServer api;
    private ImStubServer im;

    @Before
    public void setUp() throws Exception {
        api = new ApiStubServer(ApiStubServer.DEFAULT_PORT);
        api.start();
        im = new ImStubServer(ImStubServer.DEFAULT_PORT);
        im.start();
    }

    @After
    public void tearDown() {
        im.stop();
        api.stop();
    }

    @Test
    public void signedInUserGoesOnlineRelogsInAndIsKickedByALoginElsewhere() throws Exception {
        // as the sign-in stores the session
        PageHost.signIn(1001, "sid-a");

        // Opening the IM home page is what leads to the IM login here, and the wait needs both the
        // ready state and the stub holding sid-a.
        PageHost.open(IMHomeFragment.class.getName(), new Bundle());
        final ChatController chat = ChatController.getInstance(BrivoViaClientApplication.getInstance());
        PageHost.idleUntil(() -> chat.stateMachine.isReady() && "sid-a".equals(im.tokenOf(1001)));
        assertTrue(chat.stateMachine.isReady());
        assertEquals("sid-a", im.tokenOf(1001));

        // the account side has a new sid when the server drops the old one
        UserSession.setSid("sid-b");
        // expireToken makes the stub drop sid-a, and the wait passes only once the stub records
        // sid-b for 1001, which means the client logged in again with the sid set just before.
        im.expireToken("sid-a");
        PageHost.idleUntil(() -> "sid-b".equals(im.tokenOf(1001)));
        assertEquals("sid-b", im.tokenOf(1001));

        // A second peer logging in as 1001 with sid-c replaces the token on the stub, and the
        // state machine must then leave the logged-in state.
        ImPeer elsewhere = new ImPeer(1001, "sid-c");
        PageHost.idleUntil(() -> !chat.stateMachine.isLoggedIn());
        assertFalse(chat.stateMachine.isLoggedIn());
        assertEquals("sid-c", im.tokenOf(1001));
        // The kick is also saved: the brivovia_im preferences must hold is_force_logout as true.
        // The read uses false as its default, so a missing key fails the check.
        assertTrue(BrivoViaClientApplication.getInstance().getSharedPreferences("brivovia_im", Context.MODE_MULTI_PROCESS)
                .getBoolean("is_force_logout", false));
        elsewhere.close();
    }
}
