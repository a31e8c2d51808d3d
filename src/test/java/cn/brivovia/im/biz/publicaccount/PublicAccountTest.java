/*
 * Tests two public-account flows against local API and IM stub servers that are started before
 * each test and stopped after it. The first test searches for an account from the IM home's plus
 * menu, subscribes from its info page, and then has the IM stub push a message from that account.
 * It then waits for the message to appear as a conversation and as a titled row on the IM home.
 * The second test seeds a subscription with two menu items and opens the account's chat from the
 * Friends tab. It taps the first item, then taps a second item that has been deleted on the
 * server, and expects the refusal text.
 */
package cn.brivovia.im.biz.publicaccount;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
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

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.concurrent.Callable;

import stub.server.ApiStubServer;
import stub.server.ImStubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * M16: a user finds a public account by name, subscribes, and the account's message (203) becomes a conversation;
 * in the account's chat he taps an item of its menu.
 */
@RunWith(RobolectricTestRunner.class)
public class PublicAccountTest {
    /**
     * Both stubs listen on their default ports, so each test starts fresh servers in setUp and
     * must stop them in tearDown before the next test can bind those ports again.
     */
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
        // The stubs are stopped in the reverse order of their start.
        im.stop();
        api.stop();
    }

    @Test
    public void subscribeAndReceiveAMessage() throws Exception {
        PageHost.signIn(1001, "sid-a");
        // Two accounts are seeded so the recommended list starts with two rows and the search for
        // "Dragon" can be seen to narrow it to one.
        ApiSeed.post("paccount.basic.save", "{\"paId\":7001,\"paName\":\"Dragon News\",\"summary\":\"Raid news\",\"type\":1}");
        ApiSeed.post("paccount.basic.save", "{\"paId\":7002,\"paName\":\"Weather\",\"summary\":\"Rain\",\"type\":1}");

        BrivoviaBizActivity home = PageHost.open(IMHomeFragment.class.getName(), new Bundle());
        final ChatController chat = ChatController.getInstance(BrivoViaClientApplication.getInstance());
        // The plus menu is a PopupWindow, which lives in its own window, so its list cannot be
        // reached through the activity's views; the test reads the fragment's private plusMenu
        // field by reflection instead.
        home.findViewById(R.id.btnMore).performClick();
        java.lang.reflect.Field shown = IMHomeFragment.class.getDeclaredField("plusMenu");
        shown.setAccessible(true);
        ListView items = (ListView) ((PopupWindow) shown.get(home.getCurrentFragment())).getContentView().findViewById(R.id.menu_listview);
        items.performItemClick(null, 3, 3); // "Search public accounts"
        // The tap starts a new page, and JoinGroupTest.next returns it.
        BrivoviaBizActivity search = JoinGroupTest.next();
        final ListView found = (ListView) search.findViewById(R.id.lv_search_recommend);
        // The page first lists the recommended accounts (both); the search then narrows the list.
        PageHost.idleUntil(() -> found.getAdapter() != null && found.getAdapter().getCount() == 2);
        ((EditText) search.findViewById(R.id.etSearch)).setText("Dragon");
        search.findViewById(R.id.btnSearch).performClick();
        // Waiting for exactly one row separates the search result from the earlier list of two
        // recommendations.
        PageHost.idleUntil(() -> found.getAdapter() != null && found.getAdapter().getCount() == 1);
        assertEquals(1, found.getAdapter().getCount());
        found.performItemClick(null, 0, 0);
        BrivoviaBizActivity info = JoinGroupTest.next();
        final TextView name = (TextView) info.findViewById(R.id.tv_public_account_name);
        PageHost.idleUntil(() -> "Dragon News".equals(name.getText().toString()));
        assertEquals("Dragon News", name.getText().toString());

        info.findViewById(R.id.btn_bottom).performClick(); // "Subscribe"
        // The stub's subscriber list for user 1001 is polled until it holds one entry, which
        // proves the subscribe request reached the server.
        PageHost.idleUntil(() -> ApiSeed.post("paccount.subscriber.list", "{\"ucid\":1001}").getJSONObject("data").getJSONArray("list").length() == 1);
        assertEquals(1, ApiSeed.post("paccount.subscriber.list", "{\"ucid\":1001}").getJSONObject("data").getJSONArray("list").length());

        // The push is sent only once the chat controller's state machine is ready, so the message
        // is not sent before the client can receive it.
        PageHost.idleUntil(() -> chat.stateMachine.isReady());
        im.pushPublicAccountMessage(1001, 7001, "Raid tonight", 1, 0);
        // The conversation helper returns null until a matching conversation exists, which lets it
        // serve directly as the wait condition.
        PageHost.idleUntil(() -> conversation(chat) != null);
        assertEquals("Raid tonight", conversation(chat).getMessageContent());
        // IM home's row for it is titled with the account's name
        final ListView rows = (ListView) home.findViewById(R.id.list);
        // The home list fills asynchronously, so the title of row 0 is polled before it is
        // asserted.
        PageHost.idleUntil(() -> "Dragon News".equals(titleOf(rows, 0)));
        assertEquals("Dragon News", titleOf(rows, 0));
    }

    /**
     * Returns null while the adapter is missing or has no row at position, so the wait above can
     * call it before the list is filled. The row is built fresh through getView with no
     * convertView and is not read from the laid-out children.
     */
    private static String titleOf(ListView list, int position) {
        if (list.getAdapter() == null || list.getAdapter().getCount() <= position) {
            return null;
        }
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.tv_conversation_title)).getText().toString();
    }

    /**
     * Scans the controller's conversation list and returns the first entry with bizType 101 and
     * target 7001, the paId seeded above, or null when there is none.
     */
    private static ConversationInfo conversation(ChatController chat) {
        for (Object c : chat.groupSession.conversationList) {
            ConversationInfo info = (ConversationInfo) c;
            if (info.getBizType() == 101 && info.getTargetId() == 7001) {
                return info;
            }
        }
        return null;
    }

    @Test
    public void tapAnItemOfTheAccountsMenu() throws Exception {
        PageHost.signIn(1001, "sid-a");
        ApiSeed.post("paccount.basic.save", "{\"paId\":7001,\"paName\":\"Dragon News\",\"type\":1}");
        // The subscription and the two menu items are seeded on the server, so no UI steps are
        // needed before the chat page opens.
        ApiSeed.post("paccount.subscriber.save", "{\"paId\":7001,\"ucid\":1001,\"receiveType\":1}");
        ApiSeed.post("paccount.menu.save", "{\"paId\":7001,\"menuId\":1,\"menuName\":\"Raids\"}");
        ApiSeed.post("paccount.menu.save", "{\"paId\":7001,\"menuId\":2,\"menuName\":\"Gifts\"}");

        BrivoviaBizActivity home = PageHost.open(IMHomeFragment.class.getName(), new Bundle());
        home.findViewById(R.id.radio_btn_right).performClick(); // "Friends"
        // The public-account entry appears only after the Friends tab has loaded, so its presence
        // is awaited before it is clicked.
        PageHost.idleUntil(() -> home.findViewById(R.id.rl_public_account_item) != null);
        home.findViewById(R.id.rl_public_account_item).performClick();
        BrivoviaBizActivity list = JoinGroupTest.next();
        final ListView accounts = (ListView) list.findViewById(R.id.lv_public_account_list);
        PageHost.idleUntil(() -> accounts.getAdapter() != null && accounts.getAdapter().getCount() == 1);
        accounts.performItemClick(null, 0, 0);
        BrivoviaBizActivity chat = JoinGroupTest.next();
        // The menu button may not exist until the chat page has finished building, so the test
        // waits for it before reading the title and menu.
        PageHost.idleUntil(() -> chat.findViewById(R.id.btn_pa_menu_input) != null);
        assertEquals("Dragon News", ((TextView) chat.findViewById(R.id.tv_title)).getText().toString()); // the account's name
        // The menu button and the item buttons share a parent, with items at children 1 and 2 in
        // the order their menuIds were saved.
        ViewGroup menu = (ViewGroup) chat.findViewById(R.id.btn_pa_menu_input).getParent(); // "Type", then the items
        assertEquals(View.VISIBLE, menu.getVisibility());
        assertEquals("Raids", ((Button) menu.getChildAt(1)).getText().toString());
        assertEquals("Gifts", ((Button) menu.getChildAt(2)).getText().toString());

        menu.getChildAt(1).performClick();
        final View input = chat.findViewById(R.id.et_input);
        // Right after the tap the input is disabled while the menu action is pending; it is
        // enabled again once the action has completed.
        assertFalse(input.isEnabled());
        PageHost.idleUntil(input::isEnabled);
        // The stub records the last menu action per account, so its menuId and ucid show which
        // item was tapped and by whom.
        JSONObject tap = ApiSeed.post("paccount.menu.action.get", "{\"paId\":7001}").getJSONObject("data");
        assertEquals(1, tap.getInt("menuId"));
        assertEquals(1001, tap.getLong("ucid"));

        // The button for item 2 stays on screen after the deletion, so tapping it sends a request
        // for an item the server no longer has.
        ApiSeed.post("paccount.menu.delete", "{\"paId\":7001,\"menuId\":2}"); // the account drops "Gifts"
        menu.getChildAt(2).performClick();
        // The refusal is shown in a separate window, so it is found among the views that the
        // shadow window manager holds, not in the activity.
        ShadowWindowManagerImpl windows = Shadow.extract(chat.getApplicationContext().getSystemService(Context.WINDOW_SERVICE));
        Callable<Boolean> refused = () -> windows.getViews().stream().anyMatch(v -> v.findViewById(R.id.title1) != null
                && "Could not load: no menu item 2".equals(((TextView) v.findViewById(R.id.title1)).getText().toString()));
        // The condition is checked again after the wait, so the test fails at the assertion if the
        // wait ended without the refusal.
        PageHost.idleUntil(refused);
        assertTrue(refused.call());
    }
}
