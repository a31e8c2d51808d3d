/*
 * Checks the account-check dialog that a web page opens through the JS bridge, under Robolectric
 * with the API stub server running. The same prompt is sent twice. The first answer is Cancel,
 * which must close the dialog and start nothing. The second is Verify, whose started page holds a
 * web view, and the URL it loaded is checked.
 */
package cn.brivovia.account.pages.dialog;

import android.app.Application;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.view.View;
import android.view.ViewGroup;

import cn.brivovia.gamemanager.BrivoviaBizActivity;
import cn.brivovia.gamemanager.PageHost;
import cn.brivovia.library.component.browser.WebViewEx;
import cn.brivovia.library.uilib.adapter.webFragment.RemotePage;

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
import org.robolectric.shadows.ShadowDialog;

import stub.server.ApiStubServer;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A8 spam appeal: signed in, a page asks for the account check (JS bridge openAccountCheckDialog); Cancel closes it,
 * Verify opens the appeal page for the account.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountCheckDialogPageTest {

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
    public void verifyOpensTheAppealPage() throws Exception {
        LaunchApp.startToHome();
        // The appeal URL is built for this signed-in account.
        PageHost.signIn(5, "sid5");
        Application app = RuntimeEnvironment.getApplication();
        File page = new File(app.getFilesDir(), "gift.html");
        FileWriter out = new FileWriter(page);
        out.write("<html><body>gift</body></html>");
        out.close();
        Bundle args = new Bundle();
        args.putString("url", Uri.fromFile(page).toString());
        BrivoviaBizActivity host = PageHost.open(RemotePage.class.getName(), args);
        WebViewEx webView = ((RemotePage) host.getCurrentFragment()).webView;
        // An empty args object, because this call takes no parameters.
        String call = "{\"clz\":\"BrivoViaClient\",\"method\":\"openAccountCheckDialog\",\"args\":{}}";
        // Cancel closes the question and opens nothing.
        PageHost.prompt(webView, call);
        // The dialog comes with a started page, which follow opens before the dialog is looked up.
        PageHost.follow();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_messagebox1).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(app).peekNextStartedActivity());
        PageHost.prompt(webView, call);
        PageHost.follow();
        // Verify is the second button.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_messagebox2).performClick();
        // The appeal page's web view sits somewhere in its view tree, so find searches for it.
        WebView appeal = find(PageHost.follow().getWindow().getDecorView());
        String url = shadowOf(appeal).getLastLoadedUrl();
        // The address must begin with the stub's appeal path and carry a query.
        assertTrue(url, url.startsWith("http://127.0.0.1:8080/upsmscode/appealSpamAccount?"));
        // The sign rests on the digest algorithm the code hides: it stays empty.
        assertTrue(url, url.contains("&identity_id=") && url.endsWith("&sign="));
    }

    private static WebView find(View v) {
        // Searches the view tree depth-first; the first WebView in child order wins, and null
        // means there is none.
        if (v instanceof WebView) {
            return (WebView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                WebView w = find(((ViewGroup) v).getChildAt(i));
                if (w != null) {
                    return w;
                }
            }
        }
        return null;
    }
}
