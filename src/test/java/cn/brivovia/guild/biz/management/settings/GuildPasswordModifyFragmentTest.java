/*
 * Checks the guild password page against a local API stub. An encoded "abc123" is seeded, then the
 * page is opened from settings. A confirmation that differs from the new password must show the
 * inline error, and saving must leave the stored password unchanged. A matching confirmation must
 * hide the error, store the encoded new password and close the page.
 */
package cn.brivovia.guild.biz.management.settings;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import cn.brivovia.gamemanager.ApiSeed;
import cn.brivovia.gamemanager.BrivoviaBizActivity;
import cn.brivovia.gamemanager.PageHost;
import cn.brivovia.guild.GuildStart;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import jiuyou.gx.R;
import stub.server.ApiStubServer;
import unnamed.ToastUtil;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Settings -> password: a new password typed differently twice is refused on the page and not sent; typed alike, it replaces the old one and the page closes. */
@RunWith(RobolectricTestRunner.class)
public class GuildPasswordModifyFragmentTest {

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
    public void theNewPasswordReplacesTheOld() throws Exception {
        GuildStart.president("setting");
        // The server holds the encoded form, so every later comparison encodes the expected plain
        // text the same way.
        ApiSeed.post("guild.password.save", "{\"guildId\":9,\"password\":\"" + ToastUtil.encodePassword("abc123") + "\"}");
        BrivoviaBizActivity settings = GuildStart.tap(GuildStart.openMenu(), "setting");
        settings.findViewById(R.id.guild_password_setting).performClick();
        BrivoviaBizActivity page = PageHost.follow();

        ((TextView) page.findViewById(R.id.guild_original_password)).setText("abc123");
        ((TextView) page.findViewById(R.id.guild_new_password)).setText("xyz789");
        TextView confirm = (TextView) page.findViewById(R.id.guild_new_password_confirm);
        // Differs from "xyz789" only in its last character. The error view is asserted visible
        // right after setText, before any save click.
        confirm.setText("xyz780");
        assertEquals(View.VISIBLE, page.findViewById(R.id.guild_input_password_confirm_error).getVisibility());
        page.findViewById(R.id.btn_save).performClick();
        // Drains the main looper so that any request the click queued would already have run
        // before the stored password is compared.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ToastUtil.encodePassword("abc123"), password());

        confirm.setText("xyz789");
        assertEquals(View.GONE, page.findViewById(R.id.guild_input_password_confirm_error).getVisibility());
        page.findViewById(R.id.btn_save).performClick();
        String stored = ToastUtil.encodePassword("xyz789");
        // The page finishing is the signal that the save has completed; the stored password is
        // checked only after that.
        PageHost.idleUntil(() -> page.isFinishing());
        assertEquals(stored, password());
    }

    /**
     * Reads the stored password back from the server. optString yields an empty string when the
     * field is absent.
     */
    private static String password() throws Exception {
        return ApiSeed.post("guild.password.get", "{\"guildId\":9}").getJSONObject("data").optString("password");
    }
}
