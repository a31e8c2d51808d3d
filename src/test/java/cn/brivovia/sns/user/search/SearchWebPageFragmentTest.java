/*
 * Opens the IM home through a framework message, picks the first entry of its plus menu, and
 * checks what the user search page's WebView loads. Both stub servers run, one for the API and one
 * for IM, since the IM home needs the IM side. The test reads the WebView's last loaded URL
 * through its Robolectric shadow: first the bare search template, then the same template with the
 * typed keyword added as a query.
 */
package cn.brivovia.sns.user.search;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.ListView;

import cn.brivovia.gamemanager.BrivoviaBizActivity;
import cn.brivovia.gamemanager.PageHost;
import cn.brivovia.genericframework.basic.FrameworkFacade;

import jiuyou.gx.LaunchApp;
import jiuyou.gx.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.server.ApiStubServer;
import stub.server.ImStubServer;
import unnamed.AppNavigator;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * N13: from the IM home's plus menu, "find a user" opens the user search page on its template; a name typed and
 * searched loads the page with the keyword.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchWebPageFragmentTest {

    private ApiStubServer api;
    private ImStubServer im;

    @Before
    public void setUp() throws Exception {
        // Both servers start before each test; the IM home is opened against ImStubServer.
        api = new ApiStubServer(ApiStubServer.DEFAULT_PORT);
        api.start();
        im = new ImStubServer(ImStubServer.DEFAULT_PORT);
        im.start();
    }

    @After
    public void tearDown() {
        // Stopped in the reverse order of starting, even when the test fails.
        im.stop();
        api.stop();
    }

    @Test
    public void findUserLoadsTheSearchPageWithTheKeyword() throws Exception {
        LaunchApp.startToHome();
        PageHost.signIn(5, "sid5");
        // sendMessageSync opens the IM home, which PageHost.follow then picks up.
        FrameworkFacade.getInstance().getEnvironment().sendMessageSync("im_chat_enter_home", new Bundle());
        BrivoviaBizActivity imHome = PageHost.follow();
        PageHost.idleUntil(() -> imHome.findViewById(R.id.btnMore) != null);
        imHome.findViewById(R.id.btnMore).performClick();
        // The plus menu is shown as a popup window, so its list is found through the latest popup
        // and not through the activity.
        ListView menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.menu_listview);
        // The first item is the find-a-user entry.
        menu.performItemClick(menu.getChildAt(0), 0, 0);

        BrivoviaBizActivity page = PageHost.follow();
        SearchWebPageFragment search = (SearchWebPageFragment) page.getCurrentFragment();
        // getCoreView is cast to the platform WebView so that its shadow can report the last
        // loaded URL.
        android.webkit.WebView core = (android.webkit.WebView) search.webView.getCoreView();
        // The expected template is built from the same file URL base that the app uses.
        String template = AppNavigator.getFileUrlBase(page) + "/user/im/search.html";
        PageHost.idleUntil(() -> template.equals(shadowOf(core).getLastLoadedUrl()));
        assertEquals(template, shadowOf(core).getLastLoadedUrl());

        ((EditText) page.findViewById(R.id.etSearch)).setText("Bob");
        page.findViewById(R.id.btnSearch).performClick();
        // The keyword is added as a query on the same template, not loaded as a separate page.
        PageHost.idleUntil(() -> (template + "?keyword=Bob").equals(shadowOf(core).getLastLoadedUrl()));
        assertEquals(template + "?keyword=Bob", shadowOf(core).getLastLoadedUrl());
    }
}
