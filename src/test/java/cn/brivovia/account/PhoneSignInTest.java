/*
 * Drives the app's password and phone sign-in flows end to end under Robolectric, against an API
 * stub server and an IM stub server that each test starts and stops. The single test runs the
 * password pages first and then resets the static UserSession to signed out. It then signs in by
 * one-key, by saved ticket and by SMS code, signing out between them. Each step clicks real views
 * and idles with PageHost until the expected page, toast or server state appears. The order
 * matters, because the ticket step reuses the number that the one-key step signed in.
 */
package cn.brivovia.account;

import android.app.Activity;
import android.telephony.SmsManager;
import android.widget.TextView;

import cn.brivovia.gamemanager.PageHost;
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;
import cn.brivovia.library.storage.cache.KVCacheManager;

import jiuyou.gx.LaunchApp;
import jiuyou.gx.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;

import stub.server.AccountSignInStub;
import stub.server.ApiStubServer;
import stub.server.ImStubServer;
import unnamed.AccountManager;
import unnamed.ForegroundLoginHandler;
import unnamed.UserSession;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Sign-in from the Me tab, against the sign-in stand-in: password pages (below), then by phone: A5 one-key (the phone's up-SMS reaches the
 * stand-in's gateway), A9 the session read back over the KV cache's IPC, A2 the saved ticket, A3 an SMS code
 * (a new number is registered at its first sign-in). Each once with a mistake the page refuses. Each sign-in shows the
 * user on the Me tab and announces it, which brings IM online with its sid; signing out takes IM offline.
 */
@RunWith(RobolectricTestRunner.class)
public class PhoneSignInTest {

    /**
     * Created fresh for each test on its default port; it holds the account records that the
     * assertions read back.
     */
    private ApiStubServer server;
    private ImStubServer im;

    @Before
    public void setUp() throws Exception {
        server = new ApiStubServer(ApiStubServer.DEFAULT_PORT);
        server.start();
        im = new ImStubServer(ImStubServer.DEFAULT_PORT);
        im.start();
    }

    @After
    public void tearDown() {
        // Stopped in the reverse of the start order.
        im.stop();
        server.stop();
    }

    @Test
    public void passwordThenOneKeyThenSavedTicketThenSmsCode() throws Exception {
        Activity home = openMe();
        passwordPages(home);
        // passwordPages ends signed in as ucid 5; clearing the ucid and sid puts the session back
        // to signed out, and tapping the tab again makes the Me tab show that.
        UserSession.setUcid(0);
        UserSession.setSid("");
        home.findViewById(R.id.rbBottomUserCenter).performClick();
        // A5: one-key; the SIM's operator unknown at first, so the code sends no up-SMS and offers phone sign-up.
        Activity oneKey = tapUserInfo(home);
        oneKey.findViewById(R.id.account_ucidlogin_login_button).performClick();
        // Without an operator the first tap fails and starts another page; waiting for that start
        // keeps follow from running too early.
        PageHost.idleUntil(() -> shadowOf(home.getApplication()).peekNextStartedActivity() != null);
        Activity fallback = PageHost.follow();
        assertEquals(home.getString(R.string.one_key_login_failed_tips), text(fallback, R.id.account_login_info));
        fallback.finish();
        // With an operator set, the second tap takes the up-SMS branch.
        shadowOf((android.telephony.TelephonyManager) home.getSystemService("phone")).setSimOperator("46000");
        oneKey.findViewById(R.id.account_ucidlogin_login_button).performClick();
        PageHost.idleUntil(() -> sentSms() != null);
        assertEquals(AccountSignInStub.GATEWAY, sentSms().getDestinationAddress());
        // Delivers the app's text to the stub as if that number had sent it; after this the stub
        // holds an account for the number, which is read back below.
        server.account.upSmsReceived("13800000001", sentSms().getText());
        PageHost.idleUntil(oneKey::isFinishing);
        AccountSignInStub.Account account = server.account.account("13800000001");
        assertEquals(account.ucid, UserSession.getUcid());
        assertShown(home, account);
        // A9: the :core side hands the session to the UI side over IPC.
        assertEquals(account.ucid, KVCacheManager.getInstance().getKVInt("ucid", 0));
        assertFalse(KVCacheManager.getInstance().getKVString("sid", "").isEmpty());

        // A2: signed out, the login page offers the number with its saved ticket; an empty field is refused.
        signOut(home);
        Activity ticket = tapUserInfo(home);
        // The login page fills in the number last signed in, the one used for one-key.
        assertEquals("13800000001", text(ticket, R.id.account_ticketlogin_phonenum_edittext));
        ((TextView) ticket.findViewById(R.id.account_ticketlogin_phonenum_edittext)).setText("");
        ticket.findViewById(R.id.account_ticketlogin_login_button).performClick();
        // Checked right after the click with no idling, so the refusal's toast is already there
        // when the click returns.
        assertEquals("请输入账号", ShadowToast.getTextOfLatestToast());
        ((TextView) ticket.findViewById(R.id.account_ticketlogin_phonenum_edittext)).setText("13800000001");
        ticket.findViewById(R.id.account_ticketlogin_login_button).performClick();
        PageHost.idleUntil(ticket::isFinishing);
        assertEquals(account.ucid, UserSession.getUcid());
        assertShown(home, account);

        // A3: a number without a ticket goes to the SMS code; a wrong code is refused, the sent one signs in.
        signOut(home);
        // Signing out takes IM offline, so the stub drops the token for this ucid.
        PageHost.idleUntil(() -> im.tokenOf(account.ucid) == null);
        assertNull(im.tokenOf(account.ucid));
        ticket = tapUserInfo(home);
        ((TextView) ticket.findViewById(R.id.account_ticketlogin_phonenum_edittext)).setText("13800000002");
        ticket.findViewById(R.id.account_ticketlogin_login_button).performClick();
        Activity send = PageHost.follow();
        // Submitting asks the stub for a code, and the code page starts only after that answer,
        // hence the wait.
        send.findViewById(R.id.account_smscode_submit_button).performClick();
        PageHost.idleUntil(() -> shadowOf(home.getApplication()).peekNextStartedActivity() != null);
        // Kept as a controller so the page's lifecycle can be driven to destroy at the end.
        ActivityController<Activity> codePage = PageHost.followController();
        Activity code = codePage.get();
        String sent = server.account.smsCode("13800000002");
        ((TextView) code.findViewById(R.id.account_smscodelogin_smscode_edittext)).setText(sent.equals("000000") ? "111111" : "000000");
        code.findViewById(R.id.account_smscodelogin_login_button).performClick();
        // Only the start of the toast text is matched, so any suffix after the refusal is allowed.
        PageHost.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().startsWith("短信验证码错误"));
        // The refused code leaves the session signed out.
        assertEquals(0, UserSession.getUcid());
        ((TextView) code.findViewById(R.id.account_smscodelogin_smscode_edittext)).setText(sent);
        code.findViewById(R.id.account_smscodelogin_login_button).performClick();
        PageHost.idleUntil(code::isFinishing);
        // The finished page goes as the system takes it down: its resend countdown stops.
        codePage.pause().stop().destroy();
        // The stub created this account at the first sign-in with the new number.
        assertEquals(server.account.account("13800000002").ucid, UserSession.getUcid());
        assertShown(home, server.account.account("13800000002"));

    }

    /**
     * A1 password sign-in and A4 password sign-up: a too short password is refused; a valid one stops at the client's
     * RSA step, whose device digest rests on an algorithm name the code hides, and the page shows the code's own
     * error; no one is signed in. A7: "Forgot password?" and, signed in, Settings' "Change password" open the
     * password web page (the host's web view loads nothing, so its post is not followed further).
     */
    private void passwordPages(Activity home) throws Exception {
        // Registers ann in the stub so the password attempt meets a known account.
        server.account.register("ann", "secret1", "Ann", null);
        Activity oneKey = tapUserInfo(home);
        // Leaves the one-key page for the account-and-password page; the one-key page stays
        // beneath for the sign-up step later.
        oneKey.findViewById(R.id.account_smarticonlogin_textview).performClick();
        Activity login = PageHost.follow();
        ((TextView) login.findViewById(R.id.account_ucidlogin_account_edittext)).setText("ann");
        ((TextView) login.findViewById(R.id.account_ucidlogin_passowrd_edittext)).setText("abc");
        login.findViewById(R.id.account_ucidlogin_login_button).performClick();
        // abc has 3 characters while secret1 and secret2 have 7, so only the short one is refused
        // at once.
        assertEquals("密码要求6~20位之间", ShadowToast.getTextOfLatestToast());
        ((TextView) login.findViewById(R.id.account_ucidlogin_passowrd_edittext)).setText("secret1");
        login.findViewById(R.id.account_ucidlogin_login_button).performClick();
        // The valid password is refused only after an asynchronous step, so the test idles until
        // that toast appears.
        PageHost.idleUntil(() -> "密码错误，请重新输入".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("密码错误，请重新输入", ShadowToast.getTextOfLatestToast());
        assertEquals(0, UserSession.getUcid());

        // A7: the forgot-password link opens the password page on the forgot-password address.
        login.findViewById(R.id.account_ucidlogin_forgetpassword_textview).performClick();
        // The opened page's special_container holds an NGStateView, which is the check used here
        // for the password web page.
        assertTrue(PageHost.follow().findViewById(R.id.special_container) instanceof NGStateView);

        // A4: sign-up with a password only.
        oneKey.findViewById(R.id.btn_signup).performClick();
        Activity phone = PageHost.follow();
        // The one-key page's sign-up leads to phone sign-up, whose own sign-up button leads to the
        // password registration page.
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
        PageHost.signIn(5, "sid5");
        home.findViewById(R.id.ll_setting).performClick();
        Activity settings = PageHost.follow();
        settings.findViewById(R.id.tv_change_password).performClick();
        Activity change = PageHost.follow();
        assertTrue(change.findViewById(R.id.special_container) instanceof NGStateView);
        assertTrue(change.findViewById(R.id.header_bar).isShown());
    }

    /** Starts the app and opens the Me tab. */
    static Activity openMe() throws Exception {
        Activity home = LaunchApp.startToHome();
        home.findViewById(R.id.rbBottomUserCenter).performClick();
        // The Me tab's content is added after the click, so the test idles until its user_info
        // view exists.
        PageHost.idleUntil(() -> home.findViewById(R.id.user_info) != null);
        return home;
    }

    /** Taps the name on the Me tab and answers the sign-in page it opens. */
    static Activity tapUserInfo(Activity home) throws Exception {
        home.findViewById(R.id.user_info).performClick();
        return PageHost.follow();
    }

    private static void signOut(Activity home) throws Exception {
        // A background login the Me tab started has answered first: a later answer would sign the user in again.
        PageHost.idleUntil(() -> ForegroundLoginHandler.getBackgroundLoginStatus() == 1);
        AccountManager.getInstance().logout(home, null);
        // The Me tab rechecks the login on each of its posts: they run once the logout has cleared the account.
        for (int wait = 0; UserSession.hasUcid() && wait < 500; wait++) {
            Thread.sleep(20);
        }
        // A cleared ucid alone is not enough; the whole session must read as invalid before the
        // next step.
        PageHost.idleUntil(() -> !UserSession.isSessionValid());
        assertFalse(UserSession.hasUcid());
    }

    /** The Me tab names the signed-in account, and IM is online with its sid. */
    private void assertShown(Activity home, AccountSignInStub.Account account) throws Exception {
        // Both the name on the Me tab and the IM token for the ucid must match before the asserts
        // report.
        PageHost.idleUntil(() -> account.nickName.equals(text(home, R.id.user_info_name))
                && UserSession.getSid().equals(im.tokenOf(account.ucid)));
        assertEquals(account.nickName, text(home, R.id.user_info_name));
        assertEquals(UserSession.getSid(), im.tokenOf(account.ucid));
    }

    private static ShadowSmsManager.TextSmsParams sentSms() {
        // Null until the app has sent a text message.
        return shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
