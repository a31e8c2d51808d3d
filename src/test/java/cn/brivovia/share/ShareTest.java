/*
 * Drives a game page's share through the JavaScript bridge and inspects what the app starts.
 * openGamePage launches the app, writes a local HTML page and opens it in a RemotePage. share
 * sends the bridge's share call with a fixed title, text and link. With a share config seeded on
 * the stub server, shareThrough waits for the ShareDialog, checks its five targets and taps one;
 * without the config the page goes straight to the chooser. getNextStartedActivity consumes each
 * started activity, so the next wait only ends on a new one.
 */
package cn.brivovia.share;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.widget.GridView;

import cn.brivovia.gamemanager.ApiSeed;
import cn.brivovia.gamemanager.BrivoviaBizActivity;
import cn.brivovia.gamemanager.PageHost;
import cn.brivovia.library.component.browser.WebViewEx;
import cn.brivovia.library.uilib.adapter.webFragment.RemotePage;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.Arrays;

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
import unnamed.FlexConfig;
import unnamed.ShareDialog;
import unnamed.ShareOption;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * P4: a game page's Share (JS bridge share) offers the targets the server's settings name (native_share_config, from
 * request 3401 at start) with the app's own; Weibo (its client isn't installed), SMS and More each send the share's
 * text on. With no share channels configured by the server it hands the title, text and link to the system's share sheet.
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
    public void pageShareOffersTheServersTargets() throws Exception {
        // Seeds the config so its list names one extra target. The app reads it at start-up, so it
        // must be stored before openGamePage launches.
        ApiSeed.post("client.basic.config.save", "{\"key\":\"native_share_config\",\"value\":\"{\\\"list\\\":[\\\"sina\\\"]}\"}");
        Application app = RuntimeEnvironment.getApplication();
        // The phone's SMS app, as the system has it.
        ResolveInfo sms = new ResolveInfo();
        sms.activityInfo = new ActivityInfo();
        sms.activityInfo.packageName = "com.android.mms";
        sms.activityInfo.name = "com.android.mms.ComposeMessageActivity";
        // Registers a handler for an smsto: send so that the SMS target can resolve to an app on
        // the test device.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:")), sms);
        WebViewEx webView = openGamePage();
        // Waits until the fetched config reaches FlexConfig before sharing.
        PageHost.idleUntil(() -> FlexConfig.getString("native_share_config") != null);

        Intent weibo = shareThrough(webView, "Sina Weibo");
        // This target's text is only the title and the link. The SMS and More targets below also
        // carry the content, all joined by " ,".
        assertEquals("Moon Fort ,http://127.0.0.1:8080/game/21", weibo.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT));
        Intent text = shareThrough(webView, "SMS");
        // SMS is started directly as SENDTO with the text in sms_body, not wrapped in a chooser.
        assertEquals(Intent.ACTION_SENDTO, text.getAction());
        assertEquals("Moon Fort ,Play Moon Fort ,http://127.0.0.1:8080/game/21", text.getStringExtra("sms_body"));
        Intent more = shareThrough(webView, "More");
        assertEquals("Moon Fort ,Play Moon Fort ,http://127.0.0.1:8080/game/21", more.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void pageShareGoesToTheSystemShareWithItsText() throws Exception {
        // No config is seeded here, so the share skips the dialog.
        Application app = RuntimeEnvironment.getApplication();
        share(openGamePage());
        PageHost.idleUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        String text = send.getStringExtra(Intent.EXTRA_TEXT);
        // The text is only checked to contain the title and link; the assertion message shows the
        // full text on failure.
        assertTrue(text, text.contains("Moon Fort") && text.contains("http://127.0.0.1:8080/game/21"));
    }

    private static WebViewEx openGamePage() throws Exception {
        LaunchApp.startToHome();
        // A local file in the app's files directory, so the page loads without the network.
        File page = new File(RuntimeEnvironment.getApplication().getFilesDir(), "game.html");
        FileWriter out = new FileWriter(page);
        out.write("<html><body>game</body></html>");
        out.close();
        Bundle args = new Bundle();
        args.putString("url", Uri.fromFile(page).toString());
        // PageHost opens the RemotePage by class name with the url argument, and its WebViewEx is
        // what the share calls go to.
        BrivoviaBizActivity host = PageHost.open(RemotePage.class.getName(), args);
        return ((RemotePage) host.getCurrentFragment()).webView;
    }

    private static void share(WebViewEx webView) throws Exception {
        // The prompt carries the bridge call: class BrivoViaClient, method share, and a shareInfo
        // object with title, content and shareUrl.
        PageHost.prompt(webView, "{\"clz\":\"BrivoViaClient\",\"method\":\"share\",\"args\":{\"shareInfo\":"
                + "{\"title\":\"Moon Fort\",\"content\":\"Play Moon Fort\",\"shareUrl\":\"http://127.0.0.1:8080/game/21\"}}}");
    }

    /** Shares the page, checks the dialog's targets (the app's and the one the settings name) and taps the one named; answers what it starts. */
    private static Intent shareThrough(WebViewEx webView, String target) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        share(webView);
        // Both checks are needed: the latest dialog may be of another kind or not yet shown, and
        // it must be showing before its grid is read.
        PageHost.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof ShareDialog && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        GridView grid = dialog.findViewById(R.id.share_gridView);
        ArrayList<String> names = new ArrayList<String>();
        for (int i = 0; i < grid.getCount(); i++) {
            // Each grid item is a ShareOption, and its name is what the list is compared against.
            names.add(((ShareOption) grid.getItemAtPosition(i)).name);
        }
        assertEquals(Arrays.asList("Friends", "Feed", "Sina Weibo", "SMS", "More"), names);
        // indexOf cannot return -1 here, because the assertion above has already proved that all
        // five names are present.
        grid.performItemClick(null, names.indexOf(target), 0);
        PageHost.idleUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        return shadowOf(app).getNextStartedActivity();
    }
}
