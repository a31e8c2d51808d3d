/*
 * Checks the manager-title and member-level-title pages reached from settings, against a local API
 * stub. Two manager titles and one member-level title are seeded first. The test follows into the
 * manager-title page, waits for the stored titles to fill the fields, then edits one field and
 * saves. It then checks the server's list. Last, it opens the member-level page and checks that
 * level 1 shows its stored title.
 */
package cn.brivovia.guild.biz.management.settings;

import android.widget.TextView;

import cn.brivovia.gamemanager.ApiSeed;
import cn.brivovia.gamemanager.BrivoviaBizActivity;
import cn.brivovia.gamemanager.PageHost;
import cn.brivovia.guild.GuildStart;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import jiuyou.gx.R;
import stub.server.ApiStubServer;

import static org.junit.Assert.assertEquals;

/** Settings -> manager titles: the stored titles show, an edited one is saved; the member level titles show theirs. */
@RunWith(RobolectricTestRunner.class)
public class GuildAdminTitleSettingFragmentTest {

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
    public void titlesShowAndSave() throws Exception {
        GuildStart.president("setting");
        ApiSeed.post("guild.basic.setAdminTitles", "{\"guildId\":9,\"list\":[{\"level\":1,\"title\":\"Chief\"},{\"level\":2,\"title\":\"Vice\"}]}");
        ApiSeed.post("guild.basic.setMemberTitles", "{\"guildId\":9,\"list\":[{\"level\":1,\"title\":\"Rookie\"}]}");
        BrivoviaBizActivity settings = GuildStart.tap(GuildStart.openMenu(), "setting");

        settings.findViewById(R.id.guild_admin_title_setting).performClick();
        BrivoviaBizActivity titles = PageHost.follow();
        TextView chief = (TextView) titles.findViewById(R.id.guild_admin_chief_title_edit);
        // The level 1 title "Chief" is expected in the deacon field and the level 2 title "Vice"
        // in the vice-deacon field. The wait uses the deacon field as the sign that loading has
        // finished.
        PageHost.idleUntil(() -> "Chief".equals(((TextView) titles.findViewById(R.id.guild_admin_deacon_title_edit)).getText().toString()));
        assertEquals("Vice", ((TextView) titles.findViewById(R.id.guild_admin_vice_deacon_title_edit)).getText().toString());
        // The text typed into the chief field is saved as a third entry. After saving, the server
        // list grows from 2 to 3, and index 2 holds level 3 with title "Elder".
        chief.setText("Elder");
        titles.findViewById(R.id.btn_save).performClick();
        // The save is asynchronous, so the test polls the server until the third entry appears.
        PageHost.idleUntil(() -> ApiSeed.post("guild.basic.getAdminTitles", "{\"guildId\":9}").getJSONObject("data").getJSONArray("list").length() == 3);
        JSONArray stored = ApiSeed.post("guild.basic.getAdminTitles", "{\"guildId\":9}").getJSONObject("data").getJSONArray("list");
        assertEquals("Elder", stored.getJSONObject(2).getString("title"));
        assertEquals(3, stored.getJSONObject(2).getInt("level"));

        settings.findViewById(R.id.guild_member_level_setting).performClick();
        BrivoviaBizActivity levels = PageHost.follow();
        // The level 1 row is a whole item view, so its text field is looked up inside it by
        // edit_item_editer.
        TextView level1 = (TextView) levels.findViewById(R.id.guild_member_level_1_item).findViewById(R.id.edit_item_editer);
        PageHost.idleUntil(() -> "Rookie".equals(level1.getText().toString()));
        assertEquals("Rookie", level1.getText().toString());
    }
}
