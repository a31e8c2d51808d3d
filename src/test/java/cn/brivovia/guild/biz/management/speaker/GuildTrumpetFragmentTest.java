/*
 * Checks trumpet sending against a local API stub. Trumpet info is seeded with 2 sends left and a
 * cost of 3, along with two groups. A send with text but no target must be refused with a toast.
 * After the trumpet info loads, the group picker is started from the page, but the test builds it
 * itself and drives it to destroy so that the choice comes back. With both groups picked, the send
 * is confirmed in a dialog. The server must then hold one sent message addressed to both groups,
 * and one fewer send left.
 */
package cn.brivovia.guild.biz.management.speaker;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import jiuyou.gx.R;
import stub.server.ApiStubServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Trumpet from the menu: a send with no group chosen is refused; the groups picked get the message and a send is used up. */
@RunWith(RobolectricTestRunner.class)
public class GuildTrumpetFragmentTest {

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
    public void aMessageGoesToThePickedGroups() throws Exception {
        GuildStart.president("trumpet");
        ApiSeed.post("guild.trumpet.save", "{\"guildId\":9,\"remainSendCount\":2,\"costContribution\":3}");
        // The server-assigned group ids are kept so the message's target list can be compared
        // exactly later.
        long falcons = ApiSeed.post("guild.group.basic.create", "{\"guildId\":9,\"name\":\"Falcons\",\"gameId\":71,\"ownerUcid\":1001}").getJSONObject("data").getLong("groupId");
        long moles = ApiSeed.post("guild.group.basic.create", "{\"guildId\":9,\"name\":\"Moles\",\"gameId\":72,\"ownerUcid\":1001}").getJSONObject("data").getLong("groupId");
        BrivoviaBizActivity trumpet = GuildStart.tap(GuildStart.openMenu(), "trumpet");
        ((TextView) trumpet.findViewById(R.id.et_speaker_content)).setText("Raid at nine");
        trumpet.findViewById(R.id.btn_send_speaker).performClick();
        // The toast is asserted with no idling after the click, so the refusal must happen inside
        // the click itself, not after a request.
        assertEquals(trumpet.getString(R.string.guild_trumpet_no_empty), ShadowToast.getTextOfLatestToast());

        // the page's trumpet info comes first: the manager hands each answer to every page waiting on it, so the
        // picker opened before it would take the info as its group list
        PageHost.idleUntil(() -> trumpet.findViewById(R.id.rl_tips_layout).getVisibility() == View.VISIBLE);
        // The prompt is the format string with the seeded cost of 3 filled in.
        assertEquals(String.format(trumpet.getString(R.string.guild_contribution_prompt_info), 3),
                ((TextView) trumpet.findViewById(R.id.tv_prompt_info)).getText().toString());
        trumpet.findViewById(R.id.rl_guild_speaker_layout).performClick();
        // the group list hands the choice back when its page is destroyed: the host drives that after it finishes
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(trumpet.getApplication()).getNextStartedActivity();
        // Same steps as a manual activity launch: the intent recorded from the click names the
        // class, which is built and set up with that intent.
        ActivityController<? extends Activity> picker = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
        ListView targets = (ListView) picker.get().findViewById(R.id.lv_target_select_list);
        // Waits until both seeded groups are listed in the picker.
        PageHost.idleUntil(() -> targets.getAdapter() != null && targets.getAdapter().getCount() == 2);
        // Item clicks on rows 0 and 1 select both groups: Falcons, then Moles.
        targets.performItemClick(targets.getChildAt(0), 0, 0);
        targets.performItemClick(targets.getChildAt(1), 1, 1);
        picker.get().findViewById(R.id.bt_select_target).performClick();
        picker.pause().stop().destroy();
        // The names are joined with a comma and no space, in the order they were picked.
        PageHost.idleUntil(() -> "Falcons,Moles".equals(((TextView) trumpet.findViewById(R.id.tv_speaker_targets_name)).getText().toString()));
        assertEquals("Falcons,Moles", ((TextView) trumpet.findViewById(R.id.tv_speaker_targets_name)).getText().toString());

        // The send button becomes usable only after the targets arrive, so the test waits for it
        // to be enabled before clicking.
        PageHost.idleUntil(() -> trumpet.findViewById(R.id.btn_send_speaker).isEnabled());
        trumpet.findViewById(R.id.btn_send_speaker).performClick();
        // btn_right confirms the send in the dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_right).performClick();
        PageHost.idleUntil(() -> ApiSeed.post("guild.trumpet.sent.list", "{}").getJSONObject("data").getJSONArray("list").length() == 1);
        JSONObject sent = ApiSeed.post("guild.trumpet.sent.list", "{}").getJSONObject("data").getJSONArray("list").getJSONObject(0);
        assertEquals("Raid at nine", sent.getString("content"));
        // The target ids must match the two created groups, in the order picked.
        assertEquals("[" + falcons + "," + moles + "]", sent.getJSONArray("targetIds").toString());
        // One send was used: the remaining count goes from 2 to 1.
        assertEquals(1, ApiSeed.post("guild.basic.getTrumpetInfo", "{\"guildId\":9}").getJSONObject("data").getInt("remainSendCount"));
    }
}
