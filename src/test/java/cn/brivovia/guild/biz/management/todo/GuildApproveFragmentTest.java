/*
 * Exercises the join-application to-do pages against a local API stub. Every test calls openTodo,
 * which stores the given applications and opens the to-do page from the menu, and waits until they
 * are all listed. The tests then agree or refuse applications through row buttons, a confirm
 * dialog, the batch page or the applicant's leave-history page. Each result is checked on the
 * server through the members() and blacklist() helpers, which count search hits and blacklisted
 * users.
 */
package cn.brivovia.guild.biz.management.todo;

import android.app.Dialog;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;
import android.view.View;

import cn.brivovia.gamemanager.ApiSeed;
import cn.brivovia.gamemanager.BrivoviaBizActivity;
import cn.brivovia.gamemanager.PageHost;
import cn.brivovia.guild.GuildStart;
import cn.brivovia.guild.biz.management.todo.model.JoinGuildApproveInfo;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import jiuyou.gx.R;
import stub.server.ApiStubServer;

import static org.junit.Assert.assertEquals;

/**
 * To-do from the menu: two join applications show; Agree makes the first a member, Refuse (with the blacklist box)
 * blacklists the second. An applicant who left guilds before links to that history, where the application is agreed.
 */
@RunWith(RobolectricTestRunner.class)
public class GuildApproveFragmentTest {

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
    public void joinApplicationsAreAgreedAndRefused() throws Exception {
        // Bob (501) and Cid (502); openTodo has already waited for both rows.
        ListView list = (ListView) openTodo("{\"guildId\":9,\"id\":501,\"ucid\":1002,\"userName\":\"Bob\",\"content\":\"hi\"}",
                "{\"guildId\":9,\"id\":502,\"ucid\":1003,\"userName\":\"Cid\",\"content\":\"let me in\"}").findViewById(android.R.id.list);
        assertEquals(2, list.getAdapter().getCount());

        // Agree on row 0 removes Bob's row, and a member search by his name must then find him.
        list.getChildAt(0).findViewById(R.id.tv_approve).performClick();
        PageHost.idleUntil(() -> list.getAdapter().getCount() == 1);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Bob", ApiSeed.post("guild.member.search", "{\"guildId\":9,\"keyword\":\"Bob\"}").getJSONObject("data").getJSONArray("list").getJSONObject(0).getString("userName"));

        // Bob's row is gone, so row 0 is now Cid's.
        list.getChildAt(0).findViewById(R.id.tv_refuse).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        // the dialog's own check box has the same id: the blacklist box is beside the prompt
        ((CheckBox) ((android.view.View) confirm.findViewById(R.id.tv_prompt_info).getParent()).findViewById(R.id.checkbox)).setChecked(true);
        confirm.findViewById(R.id.btn_right).performClick();
        // A refusal with the blacklist box checked must put Cid on the blacklist and leave him out
        // of the members.
        PageHost.idleUntil(() -> blacklist().length() == 1);
        assertEquals("Cid", blacklist().getJSONObject(0).getString("userName"));
        assertEquals(0, ApiSeed.post("guild.member.search", "{\"guildId\":9,\"keyword\":\"Cid\"}").getJSONObject("data").getJSONArray("list").length());
    }

    /** Agree on the first application, then Refuse on the next before the list reloads: the one tapped is refused. */
    @Test
    public void refuseTappedWhileTheListReloadsRefusesTheTappedApplicant() throws Exception {
        ListView list = (ListView) openTodo("{\"guildId\":9,\"id\":531,\"ucid\":1031,\"userName\":\"Ivy\"}",
                "{\"guildId\":9,\"id\":532,\"ucid\":1032,\"userName\":\"Jon\"}",
                "{\"guildId\":9,\"id\":533,\"ucid\":1033,\"userName\":\"Kim\"}").findViewById(android.R.id.list);
        list.getChildAt(0).findViewById(R.id.tv_approve).performClick();
        // Refuse is tapped on row 1 (Jon) right after the agree on row 0, with no idling in
        // between, so the dialog opens while the agree is still pending.
        list.getChildAt(1).findViewById(R.id.tv_refuse).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        // After the reload removes Ivy, Jon sits at index 0 and Kim at index 1. The confirmation
        // must act on Jon, the applicant who was tapped, not on whoever now holds row 1.
        PageHost.idleUntil(() -> list.getAdapter().getCount() == 2);
        confirm.findViewById(R.id.btn_right).performClick();
        PageHost.idleUntil(() -> list.getAdapter().getCount() == 1);
        // Kim is left, so Jon was the one refused, while Ivy became a member.
        assertEquals("Kim", ((JoinGuildApproveInfo) list.getAdapter().getItem(0)).userName);
        assertEquals(1, members("Ivy"));
    }

    @Test
    public void agreeingTheLastApplicationEmptiesTheList() throws Exception {
        ListView list = (ListView) openTodo("{\"guildId\":9,\"id\":521,\"ucid\":1021,\"userName\":\"Hal\"}").findViewById(android.R.id.list);
        // Waits until a row has been laid out. list.findViewById then finds the first row's
        // approve button.
        PageHost.idleUntil(() -> list.findViewById(R.id.tv_approve) != null);
        list.findViewById(R.id.tv_approve).performClick();
        // Waits for both the server and the list: Hal must be a member and the list must be empty.
        PageHost.idleUntil(() -> members("Hal") == 1 && list.getAdapter().getCount() == 0);
        assertEquals(0, list.getAdapter().getCount());
    }

    @Test
    public void batchModeAgreesTheCheckedApplicationsAndRefusesTheRest() throws Exception {
        BrivoviaBizActivity todo = openTodo("{\"guildId\":9,\"id\":511,\"ucid\":1012,\"userName\":\"Eve\"}",
                "{\"guildId\":9,\"id\":512,\"ucid\":1013,\"userName\":\"Fay\"}",
                "{\"guildId\":9,\"id\":513,\"ucid\":1014,\"userName\":\"Gus\"}");
        ListView list = (ListView) todo.findViewById(android.R.id.list);
        // btn_option_text_right opens the batch page.
        todo.findViewById(R.id.btn_option_text_right).performClick();

        BrivoviaBizActivity batch = PageHost.follow();
        ListView rows = (ListView) batch.findViewById(android.R.id.list);
        // Footer views are subtracted so that only application rows are counted.
        assertEquals(3, rows.getAdapter().getCount() - rows.getFooterViewsCount());
        // Rows 0 and 2 (Eve and Gus) are checked, and the tip must read "2 selected".
        rows.performItemClick(rows.getChildAt(0), 0, 0);
        rows.performItemClick(rows.getChildAt(2), 2, 2);
        assertEquals("2 selected", ((TextView) batch.findViewById(R.id.tv_choose_count_tips)).getText().toString());
        // The approve button is looked up inside ll_approve_layout, then confirmed in the dialog.
        batch.findViewById(R.id.ll_approve_layout).findViewById(R.id.tv_approve).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_right).performClick();
        // Only Fay's row is left, and Eve and Gus are both members.
        PageHost.idleUntil(() -> rows.getAdapter().getCount() - rows.getFooterViewsCount() == 1);
        assertEquals(2, members("Eve") + members("Gus"));

        // With tv_approve_all tapped, Refuse applies to the remaining row, Fay. Once no rows
        // remain, the empty prompt appears and the list is hidden.
        batch.findViewById(R.id.tv_approve_all).performClick();
        batch.findViewById(R.id.ll_approve_layout).findViewById(R.id.tv_refuse).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_right).performClick();
        PageHost.idleUntil(() -> batch.findViewById(R.id.tv_empty_prompt) != null);
        assertEquals(View.GONE, rows.getVisibility());
        assertEquals(0, members("Fay"));
    }

    /** The president opens the guild's to-do page with these join applications stored; it waits until they are listed. */
    private static BrivoviaBizActivity openTodo(String... applications) throws Exception {
        GuildStart.president("member");
        for (String application : applications) {
            // Each application is stored on the server before the page opens, so the first load
            // already includes them.
            ApiSeed.post("guild.todo.join.save", application);
        }
        BrivoviaBizActivity todo = GuildStart.tap(GuildStart.openMenu(), "todo");
        ListView list = (ListView) todo.findViewById(android.R.id.list);
        // The wait compares with the number of applications passed in, so every test starts with
        // all of them on screen.
        PageHost.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == applications.length);
        return todo;
    }

    /**
     * Counts members whose name matches the keyword; in these tests the result is 0 or 1.
     */
    private static int members(String name) throws Exception {
        return ApiSeed.post("guild.member.search", "{\"guildId\":9,\"keyword\":\"" + name + "\"}").getJSONObject("data").getJSONArray("list").length();
    }

    /**
     * Reads the guild's blacklist from the server.
     */
    private static JSONArray blacklist() throws Exception {
        return ApiSeed.post("guild.member.listBlacklist", "{\"guildId\":9}").getJSONObject("data").getJSONArray("list");
    }

    @Test
    public void anApplicantsLeaveHistoryShowsAndTheApplicationIsAgreed() throws Exception {
        // Two leave records for applicant 1004, matching quitCount 2 on the application below.
        ApiSeed.post("guild.member.quit.save", "{\"ucid\":1004,\"id\":1,\"quitTime\":1700000000000,\"quitType\":1}");
        ApiSeed.post("guild.member.quit.save", "{\"ucid\":1004,\"id\":2,\"quitTime\":1710000000000,\"quitType\":2}");
        ListView list = (ListView) openTodo("{\"guildId\":9,\"id\":503,\"ucid\":1004,\"userName\":\"Dee\",\"quitCount\":2}").findViewById(android.R.id.list);
        PageHost.idleUntil(() -> list.findViewById(R.id.tv_content) != null);
        android.widget.TextView link = (android.widget.TextView) list.findViewById(R.id.tv_content);
        android.text.Spanned text = (android.text.Spanned) link.getText();
        // tv_content holds a Spanned text. The first ClickableSpan's onClick is called directly on
        // the view, as a tap on the link would do.
        text.getSpans(0, text.length(), android.text.style.ClickableSpan.class)[0].onClick(link);

        BrivoviaBizActivity history = PageHost.follow();
        ListView records = (ListView) history.findViewById(R.id.lv_refund_record_list);
        // The history page must list both leave records.
        PageHost.idleUntil(() -> records.getAdapter() != null && records.getAdapter().getCount() == 2);
        assertEquals(2, records.getAdapter().getCount());
        // Agree from the history page, confirmed in the dialog, must make Dee a member.
        history.findViewById(R.id.btn_approve).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_right).performClick();
        PageHost.idleUntil(() -> ApiSeed.post("guild.member.search", "{\"guildId\":9,\"keyword\":\"Dee\"}").getJSONObject("data").getJSONArray("list").length() == 1);
        assertEquals(1, ApiSeed.post("guild.member.search", "{\"guildId\":9,\"keyword\":\"Dee\"}").getJSONObject("data").getJSONArray("list").length());
    }
}
