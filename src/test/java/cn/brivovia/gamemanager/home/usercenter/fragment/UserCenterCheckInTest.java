package cn.brivovia.gamemanager.home.usercenter.fragment;

import android.app.Activity;
import android.widget.TextView;

import cn.brivovia.gamemanager.PageHost;

import jiuyou.gx.LaunchApp;
import jiuyou.gx.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import stub.server.ApiStubServer;
import unnamed.AccountState;

import static org.junit.Assert.assertFalse;

/** On the Me tab a signed-in user whose check-in is due taps the sign-in button once. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UserCenterCheckInTest {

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
    public void theSignInButtonStaysDisabledWhileTheCheckInRuns() throws Exception {
        Activity home = LaunchApp.startToHome();
        PageHost.signIn(5, "sid5");
        home.findViewById(R.id.rbBottomUserCenter).performClick();
        PageHost.idleUntil(() -> AccountState.getInstance().getAccountInfo().getUserCenterInfo() != null
                && home.findViewById(R.id.sign_btn) != null && home.findViewById(R.id.sign_btn).isEnabled());
        TextView sign = home.findViewById(R.id.sign_btn);
        // The check-in is due (the user-center info's default), so the tap sends it; until its answer the button
        // takes no second tap.
        sign.performClick();
        assertFalse(sign.isEnabled());
    }
}
