package cn.brivovia.account;

import android.app.Activity;
import android.widget.TextView;

import cn.brivovia.gamemanager.PageHost;
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;

import jiuyou.gx.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stub.server.ApiStubServer;
import unnamed.UserSession;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * A1 password sign-in and A4 password sign-up from the Me tab: a too short password is refused; a valid one stops at
 * the client's RSA step, whose device digest rests on an algorithm name the code hides, and the page shows the
 * code's own error; no one is signed in. A7: "Forgot password?" and, signed in, Settings' "Change password" open the
 * password web page (the host's web view loads nothing, so its post is not followed further).
 */
@RunWith(RobolectricTestRunner.class)
public class PasswordPagesTest {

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
    public void passwordSignInAndSignUp() throws Exception {
        server.account.register("ann", "secret1", "Ann", null);
        Activity home = PhoneSignInTest.openMe();
        Activity oneKey = PhoneSignInTest.tapUserInfo(home);
        oneKey.findViewById(R.id.account_smarticonlogin_textview).performClick();
        Activity login = PageHost.follow();
        ((TextView) login.findViewById(R.id.account_ucidlogin_account_edittext)).setText("ann");
        ((TextView) login.findViewById(R.id.account_ucidlogin_passowrd_edittext)).setText("abc");
        login.findViewById(R.id.account_ucidlogin_login_button).performClick();
        assertEquals("密码要求6~20位之间", ShadowToast.getTextOfLatestToast());
        ((TextView) login.findViewById(R.id.account_ucidlogin_passowrd_edittext)).setText("secret1");
        login.findViewById(R.id.account_ucidlogin_login_button).performClick();
        PageHost.idleUntil(() -> "密码错误，请重新输入".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("密码错误，请重新输入", ShadowToast.getTextOfLatestToast());
        assertEquals(0, UserSession.getUcid());

        // A7: the forgot-password link opens the password page on the forgot-password address.
        login.findViewById(R.id.account_ucidlogin_forgetpassword_textview).performClick();
        assertTrue(PageHost.follow().findViewById(R.id.special_container) instanceof NGStateView);

        // A4: sign-up with a password only.
        oneKey.findViewById(R.id.btn_signup).performClick();
        Activity phone = PageHost.follow();
        phone.findViewById(R.id.btn_signup).performClick();
        Activity register = PageHost.follow();
        ((TextView) register.findViewById(R.id.account_ucidregister_password_edittext)).setText("abc");
        register.findViewById(R.id.account_ucidregister_register_button).performClick();
        assertEquals("密码要求6~20位之间", ShadowToast.getTextOfLatestToast());
        ((TextView) register.findViewById(R.id.account_ucidregister_password_edittext)).setText("secret2");
        register.findViewById(R.id.account_ucidregister_register_button).performClick();
        PageHost.idleUntil(() -> "密码进行RSA加密时失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("密码进行RSA加密时失败", ShadowToast.getTextOfLatestToast());
        assertEquals(0, UserSession.getUcid());

        // A7 change password: signed in, Settings' change-password row opens the password page.
        UserSession.setUcid(5);
        UserSession.setSid("sid5");
        UserSession.setSidExpireTime(System.currentTimeMillis() + 3600000L);
        home.findViewById(R.id.ll_setting).performClick();
        Activity settings = PageHost.follow();
        settings.findViewById(R.id.tv_change_password).performClick();
        Activity change = PageHost.follow();
        assertTrue(change.findViewById(R.id.special_container) instanceof NGStateView);
        assertTrue(change.findViewById(R.id.header_bar).isShown());
    }
}
