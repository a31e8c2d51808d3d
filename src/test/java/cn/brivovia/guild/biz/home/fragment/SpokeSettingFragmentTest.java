/*
 * Checks adding a spokesman under Robolectric against a local ApiStubServer. Two guild members are
 * seeded, only one of them already a spokesman. The test opens spoke_setting over the guild home
 * and taps the add tile. It then builds the member picker by hand from the started intent, so it
 * can tick a member, submit, close the message box and destroy the picker. The grid and the
 * server's spokesman list must then both show the new spokesman.
 */
package cn.brivovia.guild.biz.home.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;
import android.widget.ListView;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import jiuyou.gx.R;
import stub.server.ApiStubServer;
import unnamed.AppUtils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The guild page's spokesman link: the spokesman shows; a member picked from the add tile becomes one and joins the grid. */
@RunWith(RobolectricTestRunner.class)
public class SpokeSettingFragmentTest {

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
    public void aPickedMemberBecomesSpokesman() throws Exception {
        GuildStart.president();
        // Bob is seeded as a spokesman already and Cid as a plain activated member, both in guild
        // 9.
        ApiSeed.post("guild.member.save", "{\"guildId\":9,\"ucid\":1002,\"userName\":\"Bob\",\"roleTypes\":[1],\"isActivated\":1,\"isSpokesman\":1}");
        ApiSeed.post("guild.member.save", "{\"guildId\":9,\"ucid\":1003,\"userName\":\"Cid\",\"roleTypes\":[1],\"isActivated\":1}");
        Robolectric.buildActivity(BaseActivity.class).setup();
        AppUtils.switchToPage("guild_home", new JSONObject("{\"guildId\":9}"), "http://127.0.0.1:8080/guild/home.html");
        PageHost.follow();
        AppUtils.switchToPage("spoke_setting", new JSONObject("{\"type\":1}"), null);
        BrivoviaBizActivity spokes = PageHost.follow();
        GridView grid = (GridView) spokes.findViewById(R.id.gv_guild_settle_game_settled_games);
        // the spokesman and the add tile
        PageHost.idleUntil(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 2);
        assertEquals(2, grid.getAdapter().getCount());

        // Position 1 is the add tile that follows the one spokesman.
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        // the picker hands back when its page is destroyed: the host drives that after it finishes
        shadowOf(Looper.getMainLooper()).idle();
        // The picker is started through the application, so its intent is read there. It is built
        // by hand so that the test controls when it is destroyed.
        Intent intent = shadowOf(spokes.getApplication()).getNextStartedActivity();
        ActivityController<? extends Activity> picker = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
        ListView members = (ListView) picker.get().findViewById(R.id.listview);
        // Waits for more than one laid-out row before searching for Cid.
        PageHost.idleUntil(() -> members.getChildCount() > 1);
        // Only rows that are laid out are scanned. Cid's checkbox is ticked, and other rows are
        // left as they are.
        for (int i = 0; i < members.getChildCount(); i++) {
            TextView name = (TextView) members.getChildAt(i).findViewById(R.id.member_common_tv_user_name);
            if (name != null && "Cid".equals(name.getText().toString())) {
                members.getChildAt(i).findViewById(R.id.member_common_member_pick_item_cb).performClick();
            }
        }
        picker.get().findViewById(R.id.btn_submit).performClick();
        // Submitting saves the spokesmen and shows the message box; its second button closes the
        // box.
        PageHost.idleUntil(() -> notice() != null);
        notice().findViewById(R.id.btn_messagebox2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        picker.pause().stop().destroy();
        // Bob, Cid and the add tile make 3 grid items.
        PageHost.idleUntil(() -> grid.getAdapter().getCount() == 3);
        assertEquals(3, grid.getAdapter().getCount());
        // The server now lists two spokesmen, Bob and Cid.
        assertEquals(2, ApiSeed.post("guild.member.listSpokesman", "{\"guildId\":9}").getJSONObject("data").getJSONArray("list").length());
    }

    /** The message box the picker shows once the spokesmen are saved. */
    private static android.app.Dialog notice() {
        // Shown dialogs can include ones already closed, so only a MessageBoxDialog that is still
        // showing is returned; otherwise null, which the wait keeps polling on.
        for (android.app.Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof unnamed.MessageBoxDialog && dialog.isShowing()) {
                return dialog;
            }
        }
        return null;
    }
}
