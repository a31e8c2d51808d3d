/*
 * Checks phone verification started from the guild page under Robolectric against a local
 * ApiStubServer. The page sends a verifyMobile bridge request, and a dialog appears. The test asks
 * for a code, reads the code the server issued, tries a wrong code and then the right one. The
 * bridge answer is read from the JavaScript last evaluated in the page's WebView.
 */
package cn.brivovia.guild.biz.management.guildmanager;

import android.app.Dialog;
import android.widget.TextView;

import cn.brivovia.gamemanager.ApiSeed;
import cn.brivovia.gamemanager.PageHost;
import cn.brivovia.genericframework.ui.BaseActivity;
import cn.brivovia.guild.GuildStart;
import cn.brivovia.guild.biz.home.fragment.GuildHomeFragment;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import jiuyou.gx.R;
import stub.server.ApiStubServer;
import unnamed.AppUtils;
import unnamed.JSBridgeDispatcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The guild page asks to verify a phone: a code is sent; a wrong one is refused, the one the stand-in sent verifies and answers the page. */
@RunWith(RobolectricTestRunner.class)
public class MobileVerifyFragmentTest {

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
    public void theCodeSentVerifiesThePhone() throws Exception {
        GuildStart.president();
        Robolectric.buildActivity(BaseActivity.class).setup();
        AppUtils.switchToPage("guild_home", new JSONObject("{\"guildId\":9}"), "http://127.0.0.1:8080/guild/home.html");
        BaseActivity home = PageHost.follow();
        // The page is kept so its WebView can be read for the bridge answer at the end.
        GuildHomeFragment page = (GuildHomeFragment) home.getCurrentFragment();

        // The bridge request carries callback id 42, which the answer must echo.
        JSBridgeDispatcher.handleRequest(page.webView, "{\"clz\":\"BrivoViaClient\",\"method\":\"verifyMobile\",\"args\":{\"callbackId\":\"42\",\"content\":\"Verify your phone\"}}");
        PageHost.idleUntil(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.edt_phone_number)).setText("13800000001");
        dialog.findViewById(R.id.btn_get_verify_code).performClick();
        // The button's label moves away from the get-code text once the request for a code has
        // gone out.
        PageHost.idleUntil(() -> !((TextView) dialog.findViewById(R.id.btn_get_verify_code)).getText().toString().equals(home.getString(R.string.get_sms_code)));
        // Reads the code the server issued for this number.
        String sent = ApiSeed.post("user.verify.code.get", "{\"mobile\":\"13800000001\"}").getJSONObject("data").getString("code");

        ((TextView) dialog.findViewById(R.id.edt_verify_code)).setText("000000".equals(sent) ? "111111" : "000000");
        dialog.findViewById(R.id.btn_verify_code).performClick();
        // A wrong code shows a toast that is not the success text, and the dialog stays open.
        PageHost.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertTrue(dialog.isShowing());
        assertFalse(home.getString(R.string.verify_success).equals(ShadowToast.getTextOfLatestToast()));

        ((TextView) dialog.findViewById(R.id.edt_verify_code)).setText(sent);
        dialog.findViewById(R.id.btn_verify_code).performClick();
        // The right code closes the dialog and shows the success toast.
        PageHost.idleUntil(() -> !dialog.isShowing());
        assertFalse(dialog.isShowing());
        assertEquals(home.getString(R.string.verify_success), ShadowToast.getTextOfLatestToast());
        // The answer to callback 42 must carry the verified number.
        String answer = shadowOf((android.webkit.WebView) page.webView.getChildAt(0)).getLastEvaluatedJavascript();
        assertTrue(answer, answer.contains("JSBridge.onCallback(42,") && answer.contains("13800000001"));
    }
}
