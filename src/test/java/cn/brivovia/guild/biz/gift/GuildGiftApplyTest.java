/*
 * Drives a gift application end to end under Robolectric against a local ApiStubServer. Each test
 * starts from applyFromTheHall, which seeds 30 remaining contribution for the president's guild,
 * opens the gift hall and sends an applyGift bridge request from its web tab, then waits for the
 * input dialog. The helpers dialog and tab find that dialog and the tab's web view in the hall
 * activity it returns. Results are read back three ways: from the server through ApiSeed, from the
 * JavaScript last evaluated in the tab's WebView, and from the fragments the hall holds.
 */
package cn.brivovia.guild.biz.gift;

import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.TextView;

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
import org.robolectric.shadows.ShadowToast;

import jiuyou.gx.R;
import stub.server.ApiStubServer;
import unnamed.AppUtils;
import unnamed.JSBridgeDispatcher;
import unnamed.StateViewContainer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A gift of the hall is applied for: no captcha asked, the input dialog shows the guild's contribution, refuses a
 * count it can't pay, and applies for one it can; the stand-in keeps the application, the page hears of it and the
 * dialog setting who may receive it follows.
 */
@RunWith(RobolectricTestRunner.class)
public class GuildGiftApplyTest {

    /**
     * A new server is made for each test on the fixed default port. It is started before anything
     * is seeded and stopped after each test, so the next test can bind the same port.
     */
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
    public void aGiftIsAppliedForWithinTheGuildsContribution() throws Exception {
        BrivoviaBizActivity hall = applyFromTheHall("7", "g1");
        View input = dialog(hall).getView();
        TextView number = (TextView) input.findViewById(R.id.edt_number);
        // At 10 contribution per gift, 5 gifts cost 50, which is more than the 30 seeded, so the
        // error tips show and confirm stays disabled.
        number.setText("5");
        assertEquals(View.VISIBLE, input.findViewById(R.id.layout_error_tips).getVisibility());
        assertFalse(input.findViewById(R.id.btn_confirm).isEnabled());

        // Two gifts cost 2 × 10 = 20, which is within 30, so the content line shows 20.
        number.setText("2");
        assertTrue(((TextView) input.findViewById(R.id.tv_content)).getText().toString().contains("20"));
        input.findViewById(R.id.btn_confirm).performClick();
        // The dialog is no longer added once the application goes through, so waiting for that
        // keeps the reads below from running before the request is done.
        PageHost.idleUntil(() -> dialog(hall) == null);
        // The server's record for scene g1 must hold the count that was applied for.
        assertEquals(2, ApiSeed.post("guild.storage.gift.get", "{\"sceneId\":\"g1\"}").getJSONObject("data").getInt("applyCount"));
        // The bridge answers through the real WebView, which is the wrapper's first child. Both
        // callback id 7 and scene g1, passed in by applyFromTheHall, must appear in that answer.
        String answer = shadowOf((android.webkit.WebView) tab(hall).webView.getChildAt(0)).getLastEvaluatedJavascript();
        assertTrue(answer, answer.contains("JSBridge.onCallback(7,") && answer.contains("g1"));
        // After answering, the hall adds the condition fragment; the test waits for it, then
        // asserts it directly.
        PageHost.idleUntil(() -> hall.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof GuildGiftSetConditionFragment));
        assertTrue(hall.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof GuildGiftSetConditionFragment));
    }

    @Test
    public void aCountBeyondIntRangeIsAnsweredWithTheValidationToast() throws Exception {
        BrivoviaBizActivity hall = applyFromTheHall("8", "g2");
        View input = dialog(hall).getView();
        TextView number = (TextView) input.findViewById(R.id.edt_number);
        number.setText("2");
        // 20000000000 is beyond Integer.MAX_VALUE (2147483647), so the confirm click answers with
        // the validation toast instead of applying, and the dialog stays open.
        number.setText("20000000000");
        input.findViewById(R.id.btn_confirm).performClick();
        assertEquals(hall.getString(R.string.guild_gift_input_apply_gift_number_validator), ShadowToast.getTextOfLatestToast());
        assertTrue(dialog(hall) != null);
    }

    /** The president opens the gift hall; its web tab asks to apply for gift sceneId (10 contribution each): the input dialog shows. */
    private static BrivoviaBizActivity applyFromTheHall(String callbackId, String sceneId) throws Exception {
        GuildStart.president();
        // Guild 9 gets 30 contribution, both total and remaining. The gift's consumePrice of 10
        // below sets the per-gift cost that the tests compute with.
        ApiSeed.post("guild.basic.save", "{\"guildId\":9,\"contribution\":30,\"remainContribution\":30}");
        // A BaseActivity is put on screen first, so switchToPage has an activity to open the hall
        // from.
        Robolectric.buildActivity(BaseActivity.class).setup();
        AppUtils.switchToPage("guild_gift_hall", new JSONObject("{\"tabIndex\":1}"), null);
        BrivoviaBizActivity hall = PageHost.follow();
        // The request is the JSON a page sends through the bridge: class, method, and args holding
        // the callback id and gift info. A surplusAmount of 50 exceeds every count the tests try.
        JSBridgeDispatcher.handleRequest(tab(hall).webView, "{\"clz\":\"BrivoViaClient\",\"method\":\"applyGift\",\"args\":{\"callbackId\":\"" + callbackId + "\","
                + "\"giftInfo\":{\"gameId\":33,\"sceneId\":\"" + sceneId + "\",\"consumePrice\":10,\"surplusAmount\":50}}}");
        PageHost.idleUntil(() -> dialog(hall) != null);
        return hall;
    }

    private static StateViewContainer tab(BrivoviaBizActivity hall) {
        // The gift tab is the hall's first tab view, a StateViewContainer whose webView holds the
        // page.
        return (StateViewContainer) ((GuildApplyHallFragment) hall.getCurrentFragment()).getTabView(0);
    }

    private static DialogFragment dialog(BrivoviaBizActivity host) {
        // Only a dialog that is still added counts, so a dismissed one reads as null, which is
        // what the wait after confirming looks for.
        for (android.support.v4.app.Fragment shown : host.getSupportFragmentManager().getFragments()) {
            if (shown instanceof GuildGiftApplyInputDialogFragment && shown.isAdded()) {
                return (DialogFragment) shown;
            }
        }
        return null;
    }
}
