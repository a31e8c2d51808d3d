package cn.brivovia.im.biz.group;

import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import cn.brivovia.gamemanager.ApiSeed;
import cn.brivovia.gamemanager.BrivoviaBizActivity;
import cn.brivovia.gamemanager.PageHost;
import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.guild.GuildStart;
import cn.brivovia.im.biz.group.fragment.ArmyGroupInfoFragment;

import jiuyou.gx.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.server.ApiStubServer;
import stub.server.ImStubServer;

import static org.junit.Assert.assertEquals;

/** M15: a guild member opens his army group's chat; its header opens the army group's info page with the guild's data. */
@RunWith(RobolectricTestRunner.class)
public class ArmyGroupTest {
    private ApiStubServer api;
    private ImStubServer im;

    @Before
    public void setUp() throws Exception {
        api = new ApiStubServer(ApiStubServer.DEFAULT_PORT);
        api.start();
        im = new ImStubServer(ImStubServer.DEFAULT_PORT);
        im.start();
    }

    @After
    public void tearDown() {
        im.stop();
        api.stop();
    }

    @Test
    public void armyGroupInfoFromItsChat() throws Exception {
        GuildStart.president();
        ApiSeed.post("group.basic.save", "{\"id\":6001,\"type\":3,\"name\":\"First Army\",\"ownerUcid\":1001}");
        ApiSeed.post("guild.group.basic.save", "{\"groupId\":6001,\"guildId\":9,\"type\":3,\"name\":\"First Army\",\"ownerUcid\":1001,\"ownerName\":\"Ann\",\"totalMember\":1}");
        ApiSeed.post("guild.group.member.save", "{\"groupId\":6001,\"guildId\":9,\"ucid\":1001,\"roleType\":1}");

        Bundle args = new Bundle();
        args.putInt("biz_type", 1);
        args.putLong("target_id", 6001);
        FrameworkFacade.getInstance().getEnvironment().sendMessageSync("im_chat_enter_chat", args);
        BrivoviaBizActivity chat = PageHost.follow();
        final TextView title = (TextView) chat.findViewById(R.id.tv_title);
        PageHost.idleUntil(() -> "First Army".equals(title.getText().toString()));
        assertEquals("First Army", title.getText().toString());
        chat.findViewById(R.id.btn_option_icon_right).performClick();
        BrivoviaBizActivity info = JoinGroupTest.next();
        assertEquals(ArmyGroupInfoFragment.class, info.getCurrentFragment().getClass());
        final TextView name = (TextView) info.findViewById(R.id.tv_group_name);
        PageHost.idleUntil(() -> "First Army".equals(name.getText().toString()));
        assertEquals("First Army", name.getText().toString());
        assertEquals(info.getString(R.string.group_quit_army), ((Button) info.findViewById(R.id.btn_bottom)).getText().toString());
    }
}
