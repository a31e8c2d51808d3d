/*
 * Checks the join condition and the member prefix on the settings page against a local API stub,
 * with joinPermission 1 and prefix "AB" seeded. The option page and the prefix editor are started
 * by the settings page, but the test builds them itself with Robolectric through next(). It also
 * drives their pause, stop and destroy steps by hand, because the choice reaches the settings page
 * only at destroy. The guild() helper reads the stored record back from the server after each
 * change.
 */
package cn.brivovia.guild.biz.management.settings;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import cn.brivovia.gamemanager.ApiSeed;
import cn.brivovia.gamemanager.BrivoviaBizActivity;
import cn.brivovia.gamemanager.PageHost;
import cn.brivovia.guild.GuildStart;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import jiuyou.gx.R;
import stub.server.ApiStubServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Settings from the menu: the join condition picked from its options is stored and shown; a members' prefix typed
 * with a leading space is stored without it and shown.
 */
@RunWith(RobolectricTestRunner.class)
public class GuildSettingFragmentTest {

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
    public void joinConditionAndPrefixAreSaved() throws Exception {
        GuildStart.president("setting");
        ApiSeed.post("guild.basic.save", "{\"guildId\":9,\"joinPermission\":1,\"prefix\":\"AB\"}");
        BrivoviaBizActivity settings = GuildStart.tap(GuildStart.openMenu(), "setting");
        TextView joinAuth = (TextView) settings.findViewById(R.id.guild_join_auth_type);
        TextView prefix = (TextView) settings.findViewById(R.id.tv_guild_current_prefix);
        // The prefix label turning to "AB" marks the end of loading. joinPermission 1 is then
        // expected to read "Anyone can join".
        PageHost.idleUntil(() -> "AB".equals(prefix.getText().toString()));
        assertEquals("Anyone can join", joinAuth.getText().toString());

        // the option page hands the choice back when it is destroyed: the host drives that after it finishes
        settings.findViewById(R.id.guild_join_auth_setting).performClick();
        ActivityController<? extends Activity> options = next(settings);
        ListView list = (ListView) options.get().findViewById(R.id.lv_guild_option);
        // The option list offers three conditions.
        assertEquals(3, list.getCount());
        // Tapping the row at index 1 is expected to store joinPermission 2, shown as "Approval
        // needed".
        list.getChildAt(1).performClick();
        options.pause().stop().destroy();
        PageHost.idleUntil(() -> guild().optInt("joinPermission") == 2);
        assertEquals(2, guild().getInt("joinPermission"));
        assertEquals("Approval needed", joinAuth.getText().toString());

        settings.findViewById(R.id.guild_edit_prefix).performClick();
        ActivityController<? extends Activity> edit = next(settings);
        TextView input = (TextView) edit.get().findViewById(R.id.et_prefix);
        assertEquals("AB", input.getText().toString());
        // The leading space is typed on purpose: the server must end up with "Wolf", trimmed.
        input.setText(" Wolf");
        edit.get().findViewById(R.id.btn_confirm).performClick();
        // the page closes once the app has the answer: only then does it hold the result to hand back
        PageHost.idleUntil(() -> edit.get().isFinishing());
        // The server already holds the new prefix while the editor is still alive. The settings
        // label changes only after the destroy step below.
        assertEquals("Wolf", guild().getString("prefix"));
        edit.pause().stop().destroy();
        PageHost.idleUntil(() -> "Wolf".equals(prefix.getText().toString()));
        assertEquals("Wolf", prefix.getText().toString());
    }

    /**
     * Idles the main looper so the click's startActivity is recorded, then takes that intent. It
     * loads the target class by name and builds and sets up the activity with the same intent, so
     * any extras reach it. If the click started nothing, the intent is null and this call fails.
     */
    private static ActivityController<? extends Activity> next(Activity from) throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(from.getApplication()).getNextStartedActivity();
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
    }

    /**
     * Reads the guild's basic record from the server.
     */
    private static JSONObject guild() throws Exception {
        return ApiSeed.post("guild.basic.get", "{\"guildId\":9}").getJSONObject("data");
    }
}
