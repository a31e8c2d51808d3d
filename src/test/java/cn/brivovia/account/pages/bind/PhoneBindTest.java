/*
 * Binds a phone number to a signed-in account under Robolectric, starting from a web page's JS
 * bridge call and ending in the stub server's account record. The test writes a local HTML file,
 * opens it in RemotePage and feeds a bindMobile prompt into its web view. It then follows the bind
 * pages: another number, a wrong SMS code, then the code that was sent. It checks both the mobile
 * stored by the stub and the JavaScript the app evaluates back into the page.
 */
package cn.brivovia.account.pages.bind;

import android.app.Activity;
import android.app.Application;
import android.net.Uri;
import android.os.Bundle;
import android.widget.TextView;

import cn.brivovia.gamemanager.BrivoviaBizActivity;
import cn.brivovia.gamemanager.PageHost;
import cn.brivovia.library.uilib.adapter.webFragment.RemotePage;
import cn.brivovia.library.component.browser.WebViewEx;

import java.io.File;
import java.io.FileWriter;

import jiuyou.gx.LaunchApp;
import jiuyou.gx.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stub.server.AccountSignInStub;
import stub.server.ApiStubServer;
import unnamed.UserSession;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A6: signed in, a page asks to bind a phone (JS bridge bindMobile); the sign-in stand-in's authentication check
 * passes, the bind pages send a code to another number, a wrong code is refused (the page hears the refusal), the sent
 * one binds it.
 */
@RunWith(RobolectricTestRunner.class)
public class PhoneBindTest {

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
    public void pageBindsAnotherNumberBySmsCode() throws Exception {
        // The account starts with no mobile, which the assertions below rely on.
        AccountSignInStub.Account ann = server.account.register("ann", "secret1", "Ann", null);
        LaunchApp.startToHome();
        PageHost.signIn(ann.ucid, "sid");
        UserSession.setUserName("ann");
        Application app = RuntimeEnvironment.getApplication();
        // A file in the app's files directory gives the web view a local URL to load, with no web
        // server needed.
        File page = new File(app.getFilesDir(), "bind.html");
        FileWriter out = new FileWriter(page);
        out.write("<html><body>bind</body></html>");
        out.close();
        Bundle args = new Bundle();
        args.putString("url", Uri.fromFile(page).toString());
        // Opens the page in the app's host activity, whose current fragment exposes the web view.
        BrivoviaBizActivity host = PageHost.open(RemotePage.class.getName(), args);
        WebViewEx webView = ((RemotePage) host.getCurrentFragment()).webView;
        // Delivers the bridge call as the page's prompt would; callbackId 3 names the callback
        // that the result is sent to.
        PageHost.prompt(webView, "{\"clz\":\"BrivoViaClient\",\"method\":\"bindMobile\",\"args\":{\"callbackId\":\"3\"}}");
        PageHost.idleUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        // The stand-in finds no secure mobile on the account, so it binds here: another number by SMS code.
        PageHost.follow().findViewById(R.id.tv_bind_other_phone).performClick();
        Activity bind = PageHost.follow();
        ((TextView) bind.findViewById(R.id.phone_bind_phonenum_edittext)).setText("13800000009");
        // Sends the code request to the stub; the code page starts after its answer.
        bind.findViewById(R.id.btn_confirm_send_sms).performClick();
        PageHost.idleUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        ActivityController<Activity> codePage = PageHost.followController();
        Activity code = codePage.get();
        String sent = server.account.smsCode("13800000009");
        ((TextView) code.findViewById(R.id.account_smscodelogin_smscode_edittext)).setText(sent.equals("000000") ? "111111" : "000000");
        code.findViewById(R.id.btn_confirm_bind).performClick();
        // Any toast shows that the refused attempt has completed.
        PageHost.idleUntil(() -> ShadowToast.shownToastCount() > 0);
        // Still unbound after the refusal.
        assertNull(ann.mobile);
        // The page hears each attempt's result once: here the refusal.
        assertTrue(shadowOf((android.webkit.WebView) webView.getCoreView()).getLastEvaluatedJavascript().contains("\"result\":false,\"msg\":\"短信验证码错误\""));
        ((TextView) code.findViewById(R.id.account_smscodelogin_smscode_edittext)).setText(sent);
        code.findViewById(R.id.btn_confirm_bind).performClick();
        PageHost.idleUntil(code::isFinishing);
        // The finished page goes as the system takes it down: its resend countdown stops.
        codePage.pause().stop().destroy();
        // The stub's record now holds the bound number.
        assertEquals("13800000009", ann.mobile);
        assertEquals(app.getString(R.string.bind_success), ShadowToast.getTextOfLatestToast());
    }
}
