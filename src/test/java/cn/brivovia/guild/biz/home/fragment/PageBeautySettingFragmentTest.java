/*
 * Checks divider picking for the guild home under Robolectric against a local ApiStubServer. Two
 * pictures are seeded, the guild home is opened so its page can receive the event, and then the
 * custom_module page is opened on top of it. Tapping a row must send that picture to the guild
 * page's WebView and end the custom_module page.
 */
package cn.brivovia.guild.biz.home.fragment;

import android.widget.ListView;

import cn.brivovia.gamemanager.ApiSeed;
import cn.brivovia.gamemanager.BrivoviaBizActivity;
import cn.brivovia.gamemanager.PageHost;
import cn.brivovia.genericframework.ui.BaseActivity;
import cn.brivovia.guild.GuildStart;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import jiuyou.gx.R;
import stub.server.ApiStubServer;
import unnamed.AppUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Customising the guild home: the divider pictures offered show with the upload row; the one tapped goes to the guild page. */
@RunWith(RobolectricTestRunner.class)
public class PageBeautySettingFragmentTest {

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
    public void aDividerGoesToTheGuildPage() throws Exception {
        GuildStart.president();
        // Two pictures are seeded; together with the upload row, the list shows 2 + 1 = 3 rows.
        ApiSeed.post("guild.custom.insetPic.save", "{\"url\":\"http://127.0.0.1:8080/files/line-a.png\"}");
        ApiSeed.post("guild.custom.insetPic.save", "{\"url\":\"http://127.0.0.1:8080/files/line-b.png\"}");
        Robolectric.buildActivity(BaseActivity.class).setup();
        AppUtils.switchToPage("guild_home", new JSONObject("{\"guildId\":9}"), "http://127.0.0.1:8080/guild/home.html");
        BaseActivity home = PageHost.follow();
        GuildHomeFragment guildPage = (GuildHomeFragment) home.getCurrentFragment();
        AppUtils.switchToPage("custom_module", new JSONObject("{\"type\":1}"), null);
        BrivoviaBizActivity beauty = PageHost.follow();
        ListView pictures = (ListView) beauty.findViewById(R.id.lv_sparateline);
        // Waits until the adapter is set and holds all three rows before asserting the count.
        PageHost.idleUntil(() -> pictures.getAdapter() != null && pictures.getAdapter().getCount() == 3);
        assertEquals(3, pictures.getAdapter().getCount());

        // Position 1 is the row expected to carry line-b.png; performItemClick takes the row view,
        // its position and its id.
        pictures.performItemClick(pictures.getChildAt(1), 1, 1);
        // The pick reaches the guild page as JavaScript evaluated in its real WebView, which is
        // the wrapper's first child.
        String event = shadowOf((android.webkit.WebView) guildPage.webView.getChildAt(0)).getLastEvaluatedJavascript();
        assertTrue(event, event.contains("guild_home_custom_module") && event.contains("line-b.png"));
        // Picking a divider ends the page straight away.
        assertTrue(beauty.isFinishing());
    }
}
