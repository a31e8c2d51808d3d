/*
 * Opens web page fragments in a host activity over local HTML files, then talks to them through
 * PageHost.prompt, which sends a JSON message with clz, method and args. Answers come back in two
 * ways: as the string prompt returns, or as JavaScript the fragment evaluates in the WebView,
 * which the Robolectric shadow of the underlying android WebView records. Tests that need the
 * network start their own stub API server. The forum menu tests add a row through setMenu and then
 * drive the popup that the more button shows.
 */
package cn.brivovia.hybird;

import android.app.Application;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.PopupWindow;

import cn.brivovia.gamemanager.BrivoviaBizActivity;
import cn.brivovia.gamemanager.PageHost;
import cn.brivovia.gamemanager.forum.fragment.ForumMsgListFragment;
import cn.brivovia.library.component.browser.WebViewEx;
import cn.brivovia.library.uilib.adapter.webFragment.ForumWebPageFragment;
import cn.brivovia.library.uilib.adapter.webFragment.RemotePage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileWriter;

import jiuyou.gx.R;
import stub.server.ApiStubServer;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A web page fragment started through the Environment loads its url; the page's JSBridge.prompt calls reach BrivoViaClientJSBridge and are answered. */
@RunWith(RobolectricTestRunner.class)
public class WebPageBridgeTest {

    /**
     * Set by openPage so a test can compare it with the URL the WebView last loaded.
     */
    private String pageUrl;

    /**
     * Writes a small page into the app's files dir, whose script sets the page title from the
     * prompt's reply. It then opens a RemotePage on the file's URI with url and title arguments
     * and returns that fragment's WebViewEx.
     */
    private WebViewEx openPage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File page = new File(app.getFilesDir(), "bridge.html");
        FileWriter out = new FileWriter(page);
        out.write("<html><body><script>document.title = JSBridge.prompt('{}');</script></body></html>");
        // Closing flushes the file before the page is opened on it.
        out.close();
        pageUrl = Uri.fromFile(page).toString();
        Bundle args = new Bundle();
        args.putString("url", pageUrl);
        args.putString("title", "Bridge");
        BrivoviaBizActivity host = PageHost.open(RemotePage.class.getName(), args);
        return ((RemotePage) host.getCurrentFragment()).webView;
    }

    /**
     * The wrapper's core view is an android.webkit.WebView, the type whose Robolectric shadow
     * records loaded URLs and evaluated scripts.
     */
    private static android.webkit.WebView core(WebViewEx webView) {
        return (android.webkit.WebView) webView.getCoreView();
    }

    @Test
    public void pageLoadsItsUrlAndBridgeCallsAreAnswered() throws Exception {
        WebViewEx webView = openPage();
        // The page was loaded from exactly the file URI that openPage built.
        assertEquals(pageUrl, shadowOf(core(webView)).getLastLoadedUrl());

        // getEnv answers synchronously: the "model" key gives Build.MODEL as prompt's return
        // value.
        assertEquals(Build.MODEL, PageHost.prompt(webView, "{\"clz\":\"BrivoViaClient\",\"method\":\"getEnv\",\"args\":{\"key\":\"model\"}}"));

        // With callbackId "7" the answer comes instead as a JSBridge.onCallback(7, ...) script,
        // with the string id written as the number 7, carrying data, result and msg.
        PageHost.prompt(webView, "{\"clz\":\"BrivoViaClient\",\"method\":\"checkSuportWebFloatLogin\",\"args\":{\"callbackId\":\"7\"}}");
        assertEquals("if(window.JSBridge && JSBridge.onCallback) JSBridge.onCallback(7,{\"data\":{\"supportFloatLogin\":true},\"result\":true,\"msg\":\"\"})",
                shadowOf(core(webView)).getLastEvaluatedJavascript());
    }

    @Test
    public void pageThatUnfollowsAGameIsToldItsNewState() throws Exception {
        WebViewEx webView = openPage();

        // A page asks to unfollow a game without sending statistics info.
        PageHost.prompt(webView, "{\"clz\":\"BrivoViaClient\",\"method\":\"unfollowApp\",\"args\":{\"callbackId\":\"11\","
                + "\"base\":{\"gameId\":42},\"pkgBase\":{\"pkgName\":\"com.example.game\"}}}");
        // The page is answered, then told of the game's new follow state.
        PageHost.idleUntil(() -> String.valueOf(shadowOf(core(webView)).getLastEvaluatedJavascript()).contains("follow_state_changed"));
        // Read again after the wait, so a failing assertion prints the whole script.
        String js = String.valueOf(shadowOf(core(webView)).getLastEvaluatedJavascript());
        // The event names the game by the gameId 42 from args.base and reports isFollow false.
        assertTrue(js, js.contains("'follow_state_changed',[{\"gameId\":42,") && js.contains("\"isFollow\":false"));
    }

    @Test
    public void pageRequestsAreStillAnsweredAfterErrorStatuses() throws Exception {
        // This test's own server; the finally block stops it even when an assertion fails, which
        // frees the port for later tests.
        ApiStubServer api = new ApiStubServer(ApiStubServer.DEFAULT_PORT);
        api.start();
        try {
            WebViewEx webView = openPage();
            // Three posts for a file the server doesn't have: each is answered 404.
            for (int id = 1; id <= 3; id++) {
                // Each id is opened and then sent, and the wait is for that id's own onXhr text.
                // Only the last evaluated script is visible, so this keeps the three answers from
                // being taken for one another.
                PageHost.prompt(webView, "{\"clz\":\"XMLHttpRequest\",\"method\":\"open\",\"args\":{\"id\":" + id + ",\"method\":\"POST\",\"url\":\"http://127.0.0.1:8080/files/none\"}}");
                PageHost.prompt(webView, "{\"clz\":\"XMLHttpRequest\",\"method\":\"send\",\"args\":{\"id\":" + id + ",\"data\":\"a=1\"}}");
                // The expected start of the answer: readyState 4 with status 404 for this id.
                String answer = "JSBridge.onXhr(" + id + ",{\"readyState\":4,\"status\":404";
                PageHost.idleUntil(() -> String.valueOf(shadowOf(core(webView)).getLastEvaluatedJavascript()).contains(answer));
                String js = String.valueOf(shadowOf(core(webView)).getLastEvaluatedJavascript());
                assertTrue(js, js.contains(answer));
            }
            // A get reaches the server too, with the app's query values, and is answered as the server answers it.
            PageHost.prompt(webView, "{\"clz\":\"XMLHttpRequest\",\"method\":\"open\",\"args\":{\"id\":4,\"method\":\"GET\",\"url\":\"http://127.0.0.1:8080/files/none\"}}");
            PageHost.prompt(webView, "{\"clz\":\"XMLHttpRequest\",\"method\":\"send\",\"args\":{\"id\":4}}");
            // The wait is only for id 4's callback; its status and status text are checked next.
            PageHost.idleUntil(() -> String.valueOf(shadowOf(core(webView)).getLastEvaluatedJavascript()).contains("onXhr(4"));
            String js = String.valueOf(shadowOf(core(webView)).getLastEvaluatedJavascript());
            assertTrue(js, js.contains("\"status\":404,\"statusText\":\"Not Found\""));
        } finally {
            api.stop();
        }
    }

    @Test
    public void unknownMethodAnswersNotFound() throws Exception {
        WebViewEx webView = openPage();

        // An unknown method is still answered: prompt returns the callbackId "9", and a callback
        // reports result false with msg NotFoundException.
        assertEquals("9", PageHost.prompt(webView, "{\"clz\":\"BrivoViaClient\",\"method\":\"noSuchMethod\",\"args\":{\"callbackId\":\"9\"}}"));
        String js = shadowOf(core(webView)).getLastEvaluatedJavascript();
        assertTrue(js, js.startsWith("if(window.JSBridge && JSBridge.onCallback) JSBridge.onCallback(9,"));
        assertTrue(js, js.contains("\"result\":false") && js.contains("\"msg\":\"NotFoundException\""));
    }

    /** A forum web page whose script puts one row of the given type in its menu; the more button shows the menu. */
    private static PopupWindow forumPageMenu(String rowType) throws Exception {
        File page = new File(RuntimeEnvironment.getApplication().getFilesDir(), "thread.html");
        FileWriter out = new FileWriter(page);
        out.write("<html><body>thread</body></html>");
        out.close();
        Bundle args = new Bundle();
        args.putString("url", Uri.fromFile(page).toString());
        // A ForumWebPageFragment is opened on a plain page; its menu row comes from the setMenu
        // call below.
        BrivoviaBizActivity host = PageHost.open(ForumWebPageFragment.class.getName(), args);
        WebViewEx webView = ((ForumWebPageFragment) host.getCurrentFragment()).webView;
        // One menuList row, with the given type and the title "Row", is set through the bridge
        // before the more button is tapped.
        PageHost.prompt(webView, "{\"clz\":\"BrivoViaClient\",\"method\":\"setMenu\",\"args\":{\"menuList\":[{\"type\":\"" + rowType + "\",\"title\":\"Row\"}]}}");
        host.findViewById(R.id.btn_more).performClick();
        // The popup is the shadow application's latest popup window, the one btn_more has just
        // shown.
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(menu.isShowing());
        return menu;
    }

    private static void tapFirstRow(PopupWindow menu) {
        ListView rows = menu.getContentView().findViewById(R.id.menu_listview);
        // The row view is built by the adapter rather than taken from laid-out children, then
        // clicked at position 0 with id 0.
        rows.performItemClick(rows.getAdapter().getView(0, null, rows), 0, 0);
    }

    @Test
    public void theReverseOrderRowAPageAddsToItsMenuRunsAndClosesTheMenu() throws Exception {
        // After the JUMP_SORT row is tapped, the popup must no longer be showing.
        PopupWindow menu = forumPageMenu("JUMP_SORT");
        tapFirstRow(menu);
        assertFalse(menu.isShowing());
    }

    @Test
    public void theMessagesRowAPageAddsToItsMenuOpensTheForumMessages() throws Exception {
        // User 7 is signed in before the MESSAGE row is tapped.
        PageHost.signIn(7, "sid-7");
        tapFirstRow(forumPageMenu("MESSAGE"));
        // The messages open in a newly started activity, which follow() returns.
        BrivoviaBizActivity messages = PageHost.follow();
        assertTrue(messages.getCurrentFragment() instanceof ForumMsgListFragment);
    }
}
