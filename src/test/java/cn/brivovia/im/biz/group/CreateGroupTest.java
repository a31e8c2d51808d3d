/*
 * Drives group creation and join-permission changes through the real pages under Robolectric,
 * against local API and IM stub servers that are started fresh for every test. Each test signs a
 * user in, seeds or creates group data through ApiSeed, and clicks through pages by following each
 * newly started activity. It then checks both the screen and the stored group by querying the API
 * stub. Page changes and server round trips are asynchronous, so every such step polls with
 * PageHost.idleUntil before asserting.
 */
package cn.brivovia.im.biz.group;

import android.app.Dialog;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.brivovia.gamemanager.ApiSeed;
import cn.brivovia.gamemanager.BrivoviaBizActivity;
import cn.brivovia.gamemanager.PageHost;
import cn.brivovia.im.biz.group.fragment.CreateGroupSuccessFragment;
import cn.brivovia.im.biz.imhomefragment.IMHomeFragment;

import jiuyou.gx.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stub.server.ApiStubServer;
import stub.server.ImStubServer;

import java.text.SimpleDateFormat;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * M9: from the IM home's plus menu a signed-in user creates a group; it is stored with the user as owner, and its info
 * page shows it.
 * M11: the owner sets who may join from the group's manage page.
 */
@RunWith(RobolectricTestRunner.class)
public class CreateGroupTest {
    private ApiStubServer api;
    private ImStubServer im;

    /**
     * Both stub servers live for one test only; setUp starts them on their fixed default ports and
     * tearDown stops them, so the next test can bind the same ports again.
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

    @Test
    public void createGroupFromThePlusMenu() throws Exception {
        PageHost.signIn(1001, "sid-a");

        BrivoviaBizActivity host = PageHost.open(IMHomeFragment.class.getName(), new Bundle());
        host.findViewById(R.id.btnMore).performClick();
        // The plus menu is held in the fragment's plusMenu field, and setAccessible lets
        // reflection read it whatever its access; a PopupWindow lives in its own window, so its
        // rows cannot be found from the activity's views.
        java.lang.reflect.Field shown = IMHomeFragment.class.getDeclaredField("plusMenu");
        shown.setAccessible(true);
        PopupWindow menu = (PopupWindow) shown.get(host.getCurrentFragment());
        ListView items = (ListView) menu.getContentView().findViewById(R.id.menu_listview);
        // The row view passed is null and position and id are both 2, so this click works only
        // while the menu's listener goes by position or id.
        items.performItemClick(null, 2, 2); // "Create group"
        // Choosing the menu row starts a new activity; the test waits until a start intent is
        // pending, and follow() brings that page up, the same steps JoinGroupTest.next wraps.
        PageHost.idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        BrivoviaBizActivity create = PageHost.follow();
        EditText name = (EditText) create.findViewById(R.id.et_group_name);
        name.setText("Raiders");
        create.findViewById(R.id.btn_create).performClick();
        // The success page starts only after the create request, so the test again waits for the
        // next start intent before following it.
        PageHost.idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        BrivoviaBizActivity success = PageHost.follow();
        assertEquals(CreateGroupSuccessFragment.class, success.getCurrentFragment().getClass());
        assertEquals("Raiders", ((TextView) success.findViewById(R.id.tv_group_name)).getText().toString());

        // The group is looked up by name, which relies on the fresh API stub holding exactly this
        // one group; its ownerUcid must be the signed-in 1001.
        JSONObject group = ApiSeed.post("group.basic.get", "{\"name\":\"Raiders\"}").getJSONObject("data");
        assertEquals(1001, group.getLong("ownerUcid"));
        String shownId = ((TextView) success.findViewById(R.id.tv_group_id)).getText().toString();
        // The shown id only has to contain the numeric id, so a label around it is tolerated; the
        // shown text doubles as the failure message.
        assertTrue(shownId, shownId.contains(String.valueOf(group.getLong("id"))));

        // M10: the group has no introduction; its info page's Introduction row shows the day it was created
        BrivoviaBizActivity info = QuitGroupTest.groupInfo(group.getLong("id"));
        // The expected text is today's date formatted with the app's own default pattern resource,
        // so the check holds whatever that pattern is.
        String today = new SimpleDateFormat(info.getString(R.string.group_summary_default_pattern)).format(new Date());
        assertEquals(today, ((TextView) info.findViewById(R.id.tv_group_summary_detail)).getText().toString());
    }

    @Test
    public void ownerSetsJoinPermission() throws Exception {
        PageHost.signIn(1001, "sid-a");
        // Group 5002 starts with joinPermission 2 and user 1001 recorded both as its owner and as
        // its roleType 1 member row.
        ApiSeed.post("group.basic.save", "{\"id\":5002,\"type\":1,\"name\":\"Wolves\",\"ownerUcid\":1001,\"joinPermission\":2}");
        ApiSeed.post("group.member.save", "{\"groupId\":5002,\"ucid\":1001,\"roleType\":1}");

        QuitGroupTest.groupInfo(5002).findViewById(R.id.btn_option_text_right).performClick(); // "Manage"
        BrivoviaBizActivity manage = JoinGroupTest.next();
        manage.findViewById(R.id.layout_group_apply_verification).performClick();
        Dialog choices = ShadowDialog.getLatestDialog();
        // The permission choices open in a dialog; the matching row is found by its label rather
        // than a fixed position, and if no row has that label the loop runs past the adapter's end
        // and throws.
        ListView list = (ListView) choices.findViewById(R.id.list_view);
        int row = 0;
        while (!"Approval needed".equals(list.getAdapter().getItem(row))) {
            row++;
        }
        list.performItemClick(null, row, row);
        TextView shown = (TextView) manage.findViewById(R.id.tv_group_apply_verification);
        // The label changes only once the save is answered, hence the wait; the stored
        // joinPermission must then have moved from the seeded 2 to 1.
        PageHost.idleUntil(() -> manage.getString(R.string.group_join_permission_need_verify).equals(shown.getText().toString()));
        assertEquals(manage.getString(R.string.group_join_permission_need_verify), shown.getText().toString());
        assertEquals(1, ApiSeed.post("group.basic.get", "{\"id\":5002}").getJSONObject("data").getInt("joinPermission"));
    }
}
