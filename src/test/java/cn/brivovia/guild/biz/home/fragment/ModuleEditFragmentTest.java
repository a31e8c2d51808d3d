/*
 * Checks article editing for a guild module under Robolectric against a local ApiStubServer. The
 * guild home is opened first, and then the custom_article page on top of it. Text typed into the
 * edit page's fields is submitted. The outcome is read from the toast, from the server's module
 * list through ApiSeed, and from the JavaScript last evaluated in the guild page's WebView. The
 * second test reuses the same opening steps to check that the emotion button shows its panel.
 */
package cn.brivovia.guild.biz.home.fragment;

import android.widget.TextView;

import cn.brivovia.gamemanager.ApiSeed;
import cn.brivovia.gamemanager.BrivoviaBizActivity;
import cn.brivovia.gamemanager.PageHost;
import cn.brivovia.genericframework.ui.BaseActivity;
import cn.brivovia.guild.GuildStart;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import jiuyou.gx.R;
import stub.server.ApiStubServer;
import unnamed.AppUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The guild page asks to add an article to a module: a one-letter title is refused, a proper article is saved to
 * the module and the guild page is told its articles changed.
 */
@RunWith(RobolectricTestRunner.class)
public class ModuleEditFragmentTest {

    private ApiStubServer server;

    /**
     * A new server is made for each test on the fixed default port and stopped after each test, so
     * the port is free for the next one.
     */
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
    public void anArticleIsAddedToTheModule() throws Exception {
        GuildStart.president();
        Robolectric.buildActivity(BaseActivity.class).setup();
        // The guild home must be open before the edit page so that its page exists to receive the
        // change event asserted at the end.
        AppUtils.switchToPage("guild_home", new JSONObject("{\"guildId\":9}"), "http://127.0.0.1:8080/guild/home.html");
        BaseActivity home = PageHost.follow();
        GuildHomeFragment guildPage = (GuildHomeFragment) home.getCurrentFragment();
        // The page is given moduleId as the string "4"; the saved article is later looked up on
        // the server with the number 4.
        AppUtils.switchToPage("custom_article", new JSONObject("{\"type\":1,\"moduleId\":\"4\"}"), null);
        BrivoviaBizActivity edit = PageHost.follow();
        TextView title = (TextView) edit.findViewById(R.id.etTitle);
        TextView content = (TextView) edit.findViewById(R.id.etContent);
        // A one-letter title is below the minimum, so submitting only shows the expected toast.
        title.setText("R");
        content.setText("Be kind to new members");
        edit.findViewById(R.id.etSubmitContent).performClick();
        assertEquals("\u6807\u9898\u81f3\u5c112\u4e2a\u5b57", ShadowToast.getTextOfLatestToast());

        title.setText("Rules");
        edit.findViewById(R.id.etSubmitContent).performClick();
        // The edit page finishes once the save goes through, and everything after that reads the
        // result.
        PageHost.idleUntil(() -> edit.isFinishing());
        // Module 4 must hold exactly one article, with the title and content typed.
        JSONArray saved = ApiSeed.post("guild.custom.list", "{\"moduleId\":4}").getJSONObject("data").getJSONArray("list");
        assertEquals(1, saved.length());
        assertEquals("Rules", saved.getJSONObject(0).getString("title"));
        assertEquals("Be kind to new members", saved.getJSONObject(0).getString("content"));
        // The change reaches the guild page as JavaScript evaluated in its real WebView, which is
        // the wrapper's first child.
        String event = shadowOf((android.webkit.WebView) guildPage.webView.getChildAt(0)).getLastEvaluatedJavascript();
        assertTrue(event, event.contains("guild_home_custom_article"));
    }

    @Test
    public void theEmotionButtonOpensTheEmotionPanel() throws Exception {
        GuildStart.president();
        Robolectric.buildActivity(BaseActivity.class).setup();
        AppUtils.switchToPage("guild_home", new JSONObject("{\"guildId\":9}"), "http://127.0.0.1:8080/guild/home.html");
        PageHost.follow();
        AppUtils.switchToPage("custom_article", new JSONObject("{\"type\":1,\"moduleId\":\"4\"}"), null);
        BrivoviaBizActivity edit = PageHost.follow();
        // The content field is focused before the emotion button is tapped, and the looper is then
        // idled so the panel has been shown before its visibility is read.
        edit.findViewById(R.id.etContent).requestFocus();
        edit.findViewById(R.id.btnEmotion).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(android.view.View.VISIBLE, edit.findViewById(R.id.emotion_selector).getVisibility());
    }
}
