/*
 * Checks the notice list and the notice editor against a local API stub. Two notices are published
 * through ApiSeed before the page opens, and the list must show them newest first. The edit button
 * leads to the editor page. A whitespace-only notice must raise a toast and leave the server's
 * count unchanged. Real text must be stored at the head of the server list and also show at the
 * top of the first page's list.
 */
package cn.brivovia.guild.biz.management.notice;

import android.widget.ListView;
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
import org.robolectric.shadows.ShadowToast;

import jiuyou.gx.R;
import stub.server.ApiStubServer;

import static org.junit.Assert.assertEquals;

/** Notices from the menu: the stored ones show newest first; an empty notice is refused, a written one is published and heads the list. */
@RunWith(RobolectricTestRunner.class)
public class GuildNoticeFragmentTest {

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
    public void noticesShowAndOneIsPublished() throws Exception {
        GuildStart.president("announcement");
        ApiSeed.post("guild.notice.publish", "{\"guildId\":9,\"content\":\"Welcome\"}");
        // Published second, so it is expected first, because the list is newest first.
        ApiSeed.post("guild.notice.publish", "{\"guildId\":9,\"content\":\"Raid on Friday\"}");
        BrivoviaBizActivity notices = GuildStart.tap(GuildStart.openMenu(), "announcement");
        ListView list = (ListView) notices.findViewById(R.id.lv_notice_list);
        // The adapter stays null until the first load, so the wait checks for null before counting
        // rows.
        PageHost.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        assertEquals("[Raid on Friday, Welcome]", shown(list));

        notices.findViewById(R.id.bt_edit_notice).performClick();
        BrivoviaBizActivity edit = PageHost.follow();
        TextView text = (TextView) edit.findViewById(R.id.et_notice);
        // Whitespace-only text counts as empty: the send must raise the empty-content toast rather
        // than publish anything.
        text.setText("   ");
        edit.findViewById(R.id.btn_send_notice).performClick();
        PageHost.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(edit.getString(R.string.guild_notice_empty_content), ShadowToast.getTextOfLatestToast());
        // The server still holds exactly the two seeded notices, so the blank send stored nothing.
        assertEquals(2, stored().length());

        text.setText("Meet at nine");
        edit.findViewById(R.id.btn_send_notice).performClick();
        // Waits on both the server and the earlier list page, because the list page must refresh
        // on its own after the publish.
        PageHost.idleUntil(() -> stored().length() == 3 && list.getAdapter().getCount() == 3);
        assertEquals("Meet at nine", stored().getJSONObject(0).getString("content"));
        assertEquals("[Meet at nine, Raid on Friday, Welcome]", shown(list));
    }

    /**
     * Reads the notice list straight from the server through guild.notice.list, bypassing the UI.
     */
    private static JSONArray stored() throws Exception {
        return ApiSeed.post("guild.notice.list", "{\"guildId\":9}").getJSONObject("data").getJSONArray("list");
    }

    /**
     * Builds "[a, b]" from each item's content field by casting the adapter items to
     * NoticeListInfo.
     */
    private static String shown(ListView list) {
        StringBuilder s = new StringBuilder("[");
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            s.append(i > 0 ? ", " : "").append(((cn.brivovia.guild.biz.management.notice.model.NoticeListInfo) list.getAdapter().getItem(i)).content);
        }
        return s.append("]").toString();
    }
}
