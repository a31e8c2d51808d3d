/*
 * Checks that a member can quit a group and that an owner can dismiss one, both from the group
 * info page. The shared helper groupInfo, also used by CreateGroupTest, opens a group's chat by a
 * framework message, waits for a title, moves on to the info page and returns once the member
 * count shows. User 1001 is a plain member of 5001 and the owner of 5002, so the same bottom
 * button leads straight to a quit dialog in one and to a separate dismiss page in the other. Each
 * outcome is read back from the API stub.
 */
package cn.brivovia.im.biz.group;

import android.app.Dialog;
import android.os.Bundle;
import android.widget.TextView;

import cn.brivovia.gamemanager.ApiSeed;
import cn.brivovia.gamemanager.BrivoviaBizActivity;
import cn.brivovia.gamemanager.PageHost;
import cn.brivovia.genericframework.basic.FrameworkFacade;

import jiuyou.gx.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stub.server.ApiStubServer;
import stub.server.ImStubServer;

import static org.junit.Assert.assertEquals;

/** M14: a member quits a group from its info page; the owner dismisses another, whose members go with it. */
@RunWith(RobolectricTestRunner.class)
public class QuitGroupTest {
    private ApiStubServer api;
    private ImStubServer im;

    /**
     * Both stub servers are started per test on their fixed default ports and stopped in tearDown,
     * so the next test can bind them again.
     */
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

    public static BrivoviaBizActivity groupInfo(long groupId) throws Exception {
        Bundle args = new Bundle();
        args.putInt("biz_type", 1);
        args.putLong("target_id", groupId);
        FrameworkFacade.getInstance().getEnvironment().sendMessageSync("im_chat_enter_chat", args);
        BrivoviaBizActivity chat = PageHost.follow();
        final TextView title = (TextView) chat.findViewById(R.id.tv_title);
        // Waiting for any non-empty title and member count, rather than specific text, lets the
        // helper serve any seeded group.
        PageHost.idleUntil(() -> title.getText().length() > 0);
        chat.findViewById(R.id.btn_option_icon_right).performClick();
        BrivoviaBizActivity info = JoinGroupTest.next();
        final TextView count = (TextView) info.findViewById(R.id.tv_group_person);
        PageHost.idleUntil(() -> count.getText().length() > 0);
        return info;
    }

    /**
     * Counts the stored member rows of a group; it serves as the wait condition after both
     * quitting and dismissing.
     */
    private static int members(long groupId) throws Exception {
        return ApiSeed.post("group.member.list", "{\"groupId\":" + groupId + "}").getJSONObject("data").getJSONArray("list").length();
    }

    @Test
    public void memberQuitsAndOwnerDismisses() throws Exception {
        PageHost.signIn(1001, "sid-a");
        ApiSeed.post("group.basic.save", "{\"id\":5001,\"type\":1,\"name\":\"Raiders\",\"ownerUcid\":2002,\"joinPermission\":2}");
        ApiSeed.post("group.member.save", "{\"groupId\":5001,\"ucid\":2002,\"roleType\":1}");
        ApiSeed.post("group.member.save", "{\"groupId\":5001,\"ucid\":1001,\"roleType\":3}");
        ApiSeed.post("group.basic.save", "{\"id\":5002,\"type\":1,\"name\":\"Wolves\",\"ownerUcid\":1001,\"joinPermission\":2}");
        ApiSeed.post("group.member.save", "{\"groupId\":5002,\"ucid\":1001,\"roleType\":1}");
        ApiSeed.post("group.member.save", "{\"groupId\":5002,\"ucid\":2002,\"roleType\":3}");

        BrivoviaBizActivity info = groupInfo(5001);
        info.findViewById(R.id.btn_bottom).performClick(); // "Quit"
        Dialog confirm = ShadowDialog.getLatestDialog();
        // The latest dialog's right button confirms the quit; the count then drops from two rows
        // to one, leaving only owner 2002.
        confirm.findViewById(R.id.btn_right).performClick();
        PageHost.idleUntil(() -> members(5001) == 1);
        assertEquals(1, members(5001));

        info = groupInfo(5002);
        info.findViewById(R.id.btn_bottom).performClick(); // the owner's "Dismiss" page
        BrivoviaBizActivity quit = JoinGroupTest.next();
        final TextView dismiss = (TextView) quit.findViewById(R.id.btn_quit); // "Dismiss" once the page has the group
        // The button's text is only polled for; the click follows once it reads the dismiss label.
        PageHost.idleUntil(() -> quit.getString(R.string.group_dismiss).equals(dismiss.getText().toString()));
        dismiss.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_right).performClick();
        // Dismissing removes every member row of 5002, and looking the group up afterwards yields
        // state code 5000404 instead of data.
        PageHost.idleUntil(() -> members(5002) == 0);
        assertEquals(0, members(5002));
        assertEquals(5000404, ApiSeed.post("group.basic.get", "{\"id\":5002}").getJSONObject("state").getInt("code"));
    }
}
