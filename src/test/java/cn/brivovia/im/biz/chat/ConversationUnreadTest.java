/*
 * Drives a stranger's messages through the API and IM stub servers and checks each screen that
 * counts them: the home list's strangers row, the strangers' list row titled from the user lookup,
 * and the opened chat. The peer is user 2002 and the signed-in user is 1001. After each action the
 * test waits with PageHost.idleUntil, because the lists update asynchronously. The row helpers
 * inflate a fresh row from the adapter every time, so they read the adapter's current data rather
 * than a view that is already on screen.
 */
package cn.brivovia.im.biz.chat;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.gamemanager.ApiSeed;
import cn.brivovia.gamemanager.BrivoviaBizActivity;
import cn.brivovia.gamemanager.PageHost;
import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.im.ImPeer;
import cn.brivovia.im.biz.controller.ChatController;

import jiuyou.gx.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.server.ApiStubServer;
import stub.server.ImStubServer;
import unnamed.ChatView;
import unnamed.ConversationModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** M5: messages from a stranger show on the message list, titled with his name, with their unread count; reading them in the chat clears it. */
@RunWith(RobolectricTestRunner.class)
public class ConversationUnreadTest {
    private ApiStubServer api;
    private ImStubServer im;

    @Before
    public void setUp() throws Exception {
        // The API stub starts before the IM stub, and tearDown stops them in the reverse order.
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
    public void strangersMessagesCountUnreadUntilReadInTheChat() throws Exception {
        PageHost.signIn(1001, "sid-a");
        ApiSeed.post("user.basic.save", "{\"ucid\":2002,\"basic\":{\"userName\":\"Bob\"}}");
        ImPeer other = new ImPeer(2002, "sid-b");

        FrameworkFacade.getInstance().getEnvironment().sendMessageSync("im_chat_enter_home", new Bundle());
        BrivoviaBizActivity home = PageHost.follow();
        final ChatController chat = ChatController.getInstance(BrivoViaClientApplication.getInstance());
        // The peer sends only after the controller's state machine reports ready.
        PageHost.idleUntil(() -> chat.stateMachine.isReady());

        // 1001 doesn't follow 2002: the conversation is kept under the strangers' row, which counts its unread messages
        final ListView list = (ListView) home.findViewById(R.id.list);
        other.sendText(1001, "one");
        // unreadOf returns null while the list has no row 0, so this wait keeps looping until the
        // first message has created the row and its badge reads 1.
        PageHost.idleUntil(() -> "1".equals(unreadOf(list, 0)));
        other.sendText(1001, "two");
        PageHost.idleUntil(() -> "2".equals(unreadOf(list, 0)));
        // Two messages still give one row, because the strangers' row gathers them rather than
        // adding a row for each message.
        assertEquals(1, list.getAdapter().getCount());
        assertEquals(home.getString(R.string.im_conversation_assembler_title), textOf(list, 0, R.id.tv_conversation_title));
        assertEquals("two", textOf(list, 0, R.id.tv_conversation_content));
        assertEquals("2", unreadOf(list, 0));

        // getView(0, null, list) builds a throwaway row view only to pass to performItemClick, and
        // position 0 with id 0 selects the strangers row.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        BrivoviaBizActivity strangers = PageHost.follow();
        ListView members = (ListView) strangers.findViewById(R.id.list_view);
        // the row is titled with the user's name, which the user lookup answers
        PageHost.idleUntil(() -> "Bob".equals(textOf(members, 0, R.id.tv_conversation_title)));
        assertEquals("Bob", textOf(members, 0, R.id.tv_conversation_title));
        assertEquals("2", unreadOf(members, 0));

        members.performItemClick(members.getAdapter().getView(0, null, members), 0, 0);
        BrivoviaBizActivity chatPage = PageHost.follow();
        // getPresenter on the ChatFragment yields the ChatView whose adapter holds the chat's
        // rows.
        final ChatView view = ((ChatFragment) chatPage.getCurrentFragment()).getPresenter();
        // The wait uses >= 2 rather than == 2 because the adapter can hold more rows than
        // messages, such as the row that rowsOf blanks.
        PageHost.idleUntil(() -> view.adapter.getCount() >= 2);
        assertEquals("two", view.adapter.getMessage(view.adapter.getCount() - 1).getContent());
        // read in the chat: the stored conversation and the strangers' list count none
        PageHost.idleUntil(() -> ConversationModel.InstanceHolder.getInstance().queryConversation(2, 2002, 1001).getUnreadCount() == 0);
        assertEquals(0, ConversationModel.InstanceHolder.getInstance().queryConversation(2, 2002, 1001).getUnreadCount());
        // An empty string, not "0", means unreadOf found the badge view was not VISIBLE.
        assertEquals("", unreadOf(members, 0));
        // one that comes while the chat is open follows them: each message is one row, after the time divider
        other.sendText(1001, "three");
        PageHost.idleUntil(() -> "three".equals(view.adapter.getMessage(view.adapter.getCount() - 1).getContent()));
        // The leading empty string is the adapter's first row, which rowsOf blanks because its
        // content type is 6.
        assertEquals(Arrays.asList("", "one", "two", "three"), rowsOf(view));
        other.close();
    }

    /**
     * Maps each adapter row to its content and blanks rows of content type 6, so the expected list
     * does not depend on their text.
     */
    private static List<String> rowsOf(ChatView view) {
        List<String> rows = new ArrayList<String>();
        for (int i = 0; i < view.adapter.getCount(); i++) {
            rows.add(view.adapter.getMessage(i).getContentType() == 6 ? "" : view.adapter.getMessage(i).getContent());
        }
        return rows;
    }

    /**
     * Inflates a new row for the position with no recycled view and reads one TextView by id.
     */
    private static String textOf(ListView list, int position, int id) {
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
    }

    /**
     * Returns null when the adapter is missing or shorter than the position, the badge text when
     * the badge is VISIBLE, and an empty string when it is hidden or gone. For example, a one-row
     * list asked for position 1 gives null, which the waits treat as not yet ready.
     */
    private static String unreadOf(ListView list, int position) {
        if (list.getAdapter() == null || list.getAdapter().getCount() <= position) {
            return null;
        }
        TextView unread = (TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.tv_conversation_unread);
        return unread.getVisibility() == View.VISIBLE ? unread.getText().toString() : "";
    }
}
