package cn.brivovia.share;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import cn.brivovia.gamemanager.BrivoviaBizActivity;
import cn.brivovia.gamemanager.PageHost;
import cn.brivovia.library.component.browser.WebViewEx;
import cn.brivovia.library.uilib.adapter.webFragment.RemotePage;

import java.io.File;
import java.io.FileWriter;

import jiuyou.gx.LaunchApp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.server.ApiStubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * P4: a game page's Share (JS bridge share) with no share channels configured by the server (the flex share list
 * is empty) hands the title, text and link to the system's share sheet.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {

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
    public void pageShareGoesToTheSystemShareWithItsText() throws Exception {
        LaunchApp.startToHome();
        Application app = RuntimeEnvironment.getApplication();
        File page = new File(app.getFilesDir(), "game.html");
        FileWriter out = new FileWriter(page);
        out.write("<html><body>game</body></html>");
        out.close();
        Bundle args = new Bundle();
        args.putString("url", Uri.fromFile(page).toString());
        BrivoviaBizActivity host = PageHost.open(RemotePage.class.getName(), args);
        WebViewEx webView = ((RemotePage) host.getCurrentFragment()).webView;
        PageHost.prompt(webView, "{\"clz\":\"BrivoViaClient\",\"method\":\"share\",\"args\":{\"shareInfo\":"
                + "{\"title\":\"Moon Fort\",\"content\":\"Play Moon Fort\",\"shareUrl\":\"http://127.0.0.1:8080/game/21\"}}}");
        PageHost.idleUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        String text = send.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.contains("Moon Fort") && text.contains("http://127.0.0.1:8080/game/21"));
    }
}
