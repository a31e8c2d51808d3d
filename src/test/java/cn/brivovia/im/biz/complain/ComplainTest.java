/*
 * Reports a group from its info page and checks the report through the API stub's complaint list.
 * The group and 1001's membership are seeded first. QuitGroupTest.groupInfo and JoinGroupTest.next
 * then reach the info page and the complaint page. Pressing Send with no reason chosen must show a
 * toast and store nothing; choosing the first reason and sending again must store exactly one
 * report with the group id and that reason's label.
 */
package cn.brivovia.im.biz.complain;

import android.view.ViewGroup;
import android.widget.TextView;

import cn.brivovia.gamemanager.ApiSeed;
import cn.brivovia.gamemanager.BrivoviaBizActivity;
import cn.brivovia.gamemanager.PageHost;
import cn.brivovia.im.biz.group.JoinGroupTest;
import cn.brivovia.im.biz.group.QuitGroupTest;

import jiuyou.gx.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stub.server.ApiStubServer;
import stub.server.ImStubServer;

import static org.junit.Assert.assertEquals;

/** M18: a member reports a group from its info page; Send without a reason sends nothing, with one the report is stored. */
@RunWith(RobolectricTestRunner.class)
public class ComplainTest {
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

    private static int reports() throws Exception {
        return ApiSeed.post("user.complaint.list", "{}").getJSONObject("data").getJSONArray("list").length();
    }

    @Test
    public void reportAGroup() throws Exception {
        PageHost.signIn(1001, "sid-a");
        ApiSeed.post("group.basic.save", "{\"id\":5001,\"type\":1,\"name\":\"Raiders\",\"ownerUcid\":2002,\"joinPermission\":2}");
        ApiSeed.post("group.member.save", "{\"groupId\":5001,\"ucid\":1001,\"roleType\":3}");

        BrivoviaBizActivity info = QuitGroupTest.groupInfo(5001);
        info.findViewById(R.id.layout_group_report).performClick();
        BrivoviaBizActivity complain = JoinGroupTest.next();
        complain.findViewById(R.id.btn_option_text_right).performClick(); // "Send" without a reason
        assertEquals("请选择投诉原因", ShadowToast.getTextOfLatestToast());
        // This is checked straight after the refused send, with no wait in between.
        assertEquals(0, reports());

        ViewGroup reasons = (ViewGroup) complain.findViewById(R.id.list);
        // The test clicks the first reason row and reads its label back, so the assertion holds
        // whatever reasons the page lists.
        reasons.getChildAt(0).performClick();
        String reason = ((TextView) reasons.getChildAt(0).findViewById(R.id.tv_name)).getText().toString();
        complain.findViewById(R.id.btn_option_text_right).performClick();
        // The send happens asynchronously, so the wait polls the stub until exactly one report is
        // stored.
        PageHost.idleUntil(() -> reports() == 1);
        JSONObject report = ApiSeed.post("user.complaint.list", "{}").getJSONObject("data").getJSONArray("list").getJSONObject(0);
        // The report must point at the group seeded above and carry the label of the reason that
        // was clicked.
        assertEquals("5001", report.getString("targetId"));
        assertEquals(reason, report.getString("subject"));
    }
}
