/*
 * Checks that a group owner receives a join request pushed by the IM stub and can approve it from
 * the group notifications page. The API stub holds the group, the owner's member row and a pending
 * apply record. The IM stub then pushes a common-data message to the owner that refers to that
 * apply by its id. The test opens the notifications list through a framework message, waits for
 * the row, presses Approve and polls the API stub until the applicant is a member.
 */
package cn.brivovia.im.biz.group;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.gamemanager.ApiSeed;
import cn.brivovia.gamemanager.BrivoviaBizActivity;
import cn.brivovia.gamemanager.PageHost;
import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.im.biz.controller.ChatController;
import cn.brivovia.im.biz.imhomefragment.IMHomeFragment;

import jiuyou.gx.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.server.ApiStubServer;
import stub.server.ImStubServer;

import static org.junit.Assert.assertEquals;

/** M13: the IM server tells the owner of an apply to join (202); the group notifications list shows it, and Approve admits the user. */
@RunWith(RobolectricTestRunner.class)
public class GroupApprovalTest {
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
    public void ownerApprovesAnApplyPushedToHim() throws Exception {
        PageHost.signIn(1001, "sid-a");
        ApiSeed.post("group.basic.save", "{\"id\":5001,\"type\":1,\"name\":\"Raiders\",\"ownerUcid\":1001,\"joinPermission\":1}");
        ApiSeed.post("group.member.save", "{\"groupId\":5001,\"ucid\":1001,\"roleType\":1}");
        // 2002 has applied; the IM biz side tells the owner (common data, ACTIONID 202)
        JSONObject apply = ApiSeed.post("group.apply.save", "{\"groupId\":5001,\"ucid\":2002,\"content\":\"let me in\",\"status\":0}").getJSONObject("data");
        PageHost.open(IMHomeFragment.class.getName(), new Bundle());
        final ChatController chat = ChatController.getInstance(BrivoViaClientApplication.getInstance());
        // Opening the IM home comes first; the push is held back until the chat controller's state
        // machine reports ready.
        PageHost.idleUntil(() -> chat.stateMachine.isReady());
        // The inform payload carries the id returned when the apply was saved, as applyMsgId, so
        // the notification refers to that stored apply rather than to an invented one.
        JSONObject inform = new JSONObject().put("type", "im-group-add-request-inform").put("data", new JSONObject()
                .put("groupId", 5001).put("groupName", "Raiders").put("groupType", 1).put("type", 1)
                .put("userId", 2002).put("userName", "Bob").put("text", "let me in").put("applyMsgId", apply.getString("id")));
        im.pushCommonData(1001, inform);

        // The notifications page is opened by a framework message rather than a click; this is the
        // non-sync sendMessage, so the test waits for the started activity through
        // JoinGroupTest.next.
        FrameworkFacade.getInstance().getEnvironment().sendMessage("im_chat_enter_group_notif_list", new Bundle());
        BrivoviaBizActivity page = JoinGroupTest.next();
        final ListView list = (ListView) page.findViewById(R.id.lv_group_notification);
        PageHost.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        // Exactly one row is expected, so a duplicated push or a second stored apply would fail
        // here.
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("let me in", ((TextView) row.findViewById(R.id.tv_text)).getText().toString());
        row.findViewById(R.id.btn_approve).performClick();
        // Approval is checked on the server: the member list grows from one row to two, and
        // applicant 2002 gets roleType 3, the same role a user has after joining in JoinGroupTest.
        PageHost.idleUntil(() -> ApiSeed.post("group.member.list", "{\"groupId\":5001}").getJSONObject("data").getJSONArray("list").length() == 2);
        assertEquals(3, ApiSeed.post("group.member.get", "{\"groupId\":5001,\"ucid\":2002}").getJSONObject("data").getInt("roleType"));
    }
}
