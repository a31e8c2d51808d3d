package cn.brivovia.im.biz.publicaccount;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.gamemanager.ApiSeed;
import cn.brivovia.gamemanager.BrivoviaBizActivity;
import cn.brivovia.gamemanager.PageHost;
import cn.brivovia.im.biz.controller.ChatController;
import cn.brivovia.im.biz.group.JoinGroupTest;
import cn.brivovia.im.biz.imhomefragment.IMHomeFragment;
import cn.brivovia.im.core.model.conversation.ConversationInfo;

import jiuyou.gx.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.server.ApiStubServer;
import stub.server.ImStubServer;

import static org.junit.Assert.assertEquals;

/** M16: a user finds a public account by name, subscribes, and the account's message (203) becomes a conversation. */
@RunWith(RobolectricTestRunner.class)
public class PublicAccountTest {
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
    public void subscribeAndReceiveAMessage() throws Exception {
        PageHost.signIn(1001, "sid-a");
        ApiSeed.post("paccount.basic.save", "{\"paId\":7001,\"paName\":\"Dragon News\",\"summary\":\"Raid news\",\"type\":1}");
        ApiSeed.post("paccount.basic.save", "{\"paId\":7002,\"paName\":\"Weather\",\"summary\":\"Rain\",\"type\":1}");

        BrivoviaBizActivity home = PageHost.open(IMHomeFragment.class.getName(), new Bundle());
        final ChatController chat = ChatController.getInstance(BrivoViaClientApplication.getInstance());
        home.findViewById(R.id.btnMore).performClick();
        java.lang.reflect.Field shown = IMHomeFragment.class.getDeclaredField("plusMenu");
        shown.setAccessible(true);
        ListView items = (ListView) ((PopupWindow) shown.get(home.getCurrentFragment())).getContentView().findViewById(R.id.menu_listview);
        items.performItemClick(null, 3, 3); // "Search public accounts"
        BrivoviaBizActivity search = JoinGroupTest.next();
        final ListView found = (ListView) search.findViewById(R.id.lv_search_recommend);
        // The page first lists the recommended accounts (both); the search then narrows the list.
        PageHost.idleUntil(() -> found.getAdapter() != null && found.getAdapter().getCount() == 2);
        ((EditText) search.findViewById(R.id.etSearch)).setText("Dragon");
        search.findViewById(R.id.btnSearch).performClick();
        PageHost.idleUntil(() -> found.getAdapter() != null && found.getAdapter().getCount() == 1);
        assertEquals(1, found.getAdapter().getCount());
        found.performItemClick(null, 0, 0);
        BrivoviaBizActivity info = JoinGroupTest.next();
        final TextView name = (TextView) info.findViewById(R.id.tv_public_account_name);
        PageHost.idleUntil(() -> "Dragon News".equals(name.getText().toString()));
        assertEquals("Dragon News", name.getText().toString());

        info.findViewById(R.id.btn_bottom).performClick(); // "Subscribe"
        PageHost.idleUntil(() -> ApiSeed.post("paccount.subscriber.list", "{\"ucid\":1001}").getJSONObject("data").getJSONArray("list").length() == 1);
        assertEquals(1, ApiSeed.post("paccount.subscriber.list", "{\"ucid\":1001}").getJSONObject("data").getJSONArray("list").length());

        PageHost.idleUntil(() -> chat.stateMachine.isReady());
        im.pushPublicAccountMessage(1001, 7001, "Raid tonight", 1, 0);
        PageHost.idleUntil(() -> conversation(chat) != null);
        assertEquals("Raid tonight", conversation(chat).getMessageContent());
    }

    private static ConversationInfo conversation(ChatController chat) {
        for (Object c : chat.groupSession.conversationList) {
            ConversationInfo info = (ConversationInfo) c;
            if (info.getBizType() == 101 && info.getTargetId() == 7001) {
                return info;
            }
        }
        return null;
    }
}
