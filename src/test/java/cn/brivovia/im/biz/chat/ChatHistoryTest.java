/*
 * Drives the chat pages under Robolectric against local API and IM stub servers to check that chat
 * history is stored and paged. Each test signs user 3001 in, lets an ImPeer for user 4002 send
 * messages, then opens either the history fragment or the chat page. It compares the list's
 * message texts, gathered by contents, with what was sent. PageHost.idleUntil is the wait between
 * steps, since sending, receiving and storing do not finish at once. Fresh stub servers are
 * started before every test and stopped after it, both on their default ports.
 */
package cn.brivovia.im.biz.chat;

import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.gamemanager.BrivoviaBizActivity;
import cn.brivovia.gamemanager.PageHost;
import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.im.ImPeer;
import cn.brivovia.im.biz.chat.pojo.ChatMessage;
import cn.brivovia.im.biz.controller.ChatController;

import jiuyou.gx.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.server.ApiStubServer;
import stub.server.ImStubServer;
import unnamed.ChatConstants;
import unnamed.ChatView;
import unnamed.ConversationModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** M4: the messages of a chat, sent and received, are kept; the history page shows them, and the chat page its older pages. */
@RunWith(RobolectricTestRunner.class)
public class ChatHistoryTest {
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

    /** The chat with user 4002, opened as a conversation row opens it. */
    private static BrivoviaBizActivity openChatWith4002() throws Exception {
        // The chat is opened by a framework message rather than an intent, so PageHost.follow is
        // what hands back the activity that message leads to.
        Bundle args = new Bundle();
        args.putInt("biz_type", 2);
        args.putLong("target_id", 4002);
        args.putBoolean("back_to_home", false);
        FrameworkFacade.getInstance().getEnvironment().sendMessageSync("im_chat_enter_chat", args);
        return PageHost.follow();
    }

    @Test
    public void sentAndReceivedMessagesShowInTheHistory() throws Exception {
        PageHost.signIn(3001, "sid-h");
        final ImPeer other = new ImPeer(4002, "sid-i");

        BrivoviaBizActivity chatPage = openChatWith4002();
        final ChatController chat = ChatController.getInstance(BrivoViaClientApplication.getInstance());
        // No test sends or expects a message before the chat controller's state machine reports
        // ready.
        PageHost.idleUntil(() -> chat.stateMachine.isReady());
        final ChatView view = ((ChatFragment) chatPage.getCurrentFragment()).getPresenter();
        ((EditText) chatPage.findViewById(R.id.et_input)).setText("first from 3001");
        // The click sends the text typed into et_input; the wait below ends once the peer has
        // received at least one frame.
        chatPage.findViewById(R.id.btn_send).performClick();
        PageHost.idleUntil(() -> other.received.size() > 0);
        other.sendText(3001, "reply from 4002");
        // The reply is awaited as the adapter's last row, so both messages have been received and
        // shown before the history page is asked for them.
        PageHost.idleUntil(() -> "reply from 4002".equals(view.adapter.getMessage(view.adapter.getCount() - 1).getContent()));

        // as the complaint page opens it for its evidence
        Bundle history = new Bundle();
        // These four extras, cache included, are the complaint page's request; the history
        // fragment takes its target chat from them.
        history.putSerializable("extra_args_target_type", ChatConstants.ChatType.SingleChat);
        history.putLong("extra_args_target_id", 4002);
        history.putInt("extra_args_show_type", 1);
        history.putBoolean("cache", true);
        BrivoviaBizActivity page = PageHost.open(ChatHistoryFragment.class.getName(), history);
        final ListView list = (ListView) page.findViewById(R.id.lv_chat_list);
        // The wait needs at least two text rows; the equality then fails if any other message is
        // shown or the two come in the other order.
        PageHost.idleUntil(() -> contents(list).size() >= 2);
        assertEquals(Arrays.asList("first from 3001", "reply from 4002"), contents(list));
        // each row is drawn: the sent one as the user's, the received one as 4002's
        for (int i = 0; i < list.getCount(); i++) {
            Object item = list.getItemAtPosition(i);
            if (item instanceof ChatMessage && ((ChatMessage) item).getContent() != null) {
                // A null convertView makes each row get built fresh, so binding runs for both the
                // sent and the received row type. The assertion then pairs each row's content with
                // isOwner: the row starting with "first" must be the user's own, the reply must
                // not.
                list.getAdapter().getView(i, null, list);
                assertEquals(((ChatMessage) item).getContent().startsWith("first"), ((ChatMessage) item).isOwner());
            }
        }
        other.close();
    }

    /** 3001 signs in and 4002 sends him m1..m20, all still unread; returns them. */
    private static List<String> twentyUnreadFrom4002(ImPeer other) throws Exception {
        // Opening the home page rather than the chat leaves every incoming message unread. The
        // wait ends only when the stored conversation with 4002 reports all 20 unread, so callers
        // start from the complete set.
        PageHost.signIn(3001, "sid-h");
        FrameworkFacade.getInstance().getEnvironment().sendMessageSync("im_chat_enter_home", new Bundle());
        PageHost.follow();
        final ChatController chat = ChatController.getInstance(BrivoViaClientApplication.getInstance());
        PageHost.idleUntil(() -> chat.stateMachine.isReady());
        List<String> sent = new ArrayList<String>();
        for (int i = 1; i <= 20; i++) {
            sent.add("m" + i);
            other.sendText(3001, "m" + i);
        }
        // queryConversation is checked for null first because it has nothing to return until the
        // first message is stored.
        PageHost.idleUntil(() -> ConversationModel.InstanceHolder.getInstance().queryConversation(2, 4002, 3001) != null
                && ConversationModel.InstanceHolder.getInstance().queryConversation(2, 4002, 3001).getUnreadCount() == 20);
        return sent;
    }

    /** The history's first page is full and starts with an unread message: it is shown under the unread divider. */
    @Test
    public void theHistoryPageShowsAFullFirstPageOfUnreadMessages() throws Exception {
        ImPeer other = new ImPeer(4002, "sid-i");
        // subList(2, 20) keeps m3..m20, 18 messages, the newest page. The divider label goes in
        // front of them, giving 19 texts, so the divider row is itself a ChatMessage whose content
        // is that label.
        List<String> shown = new ArrayList<String>(twentyUnreadFrom4002(other).subList(2, 20));
        Bundle history = new Bundle();
        history.putSerializable("extra_args_target_type", ChatConstants.ChatType.SingleChat);
        history.putLong("extra_args_target_id", 4002);
        BrivoviaBizActivity page = PageHost.open(ChatHistoryFragment.class.getName(), history);
        shown.add(0, page.getString(R.string.im_chat_non_read_message_divider_label));
        final ListView list = (ListView) page.findViewById(R.id.lv_chat_list);
        PageHost.idleUntil(() -> contents(list).size() >= 19);
        assertEquals(shown, contents(list));
        other.close();
    }

    @Test
    public void theChatPageLoadsOlderMessagesWhenPulledAtTheTop() throws Exception {
        ImPeer other = new ImPeer(4002, "sid-i");
        List<String> sent = twentyUnreadFrom4002(other);

        BrivoviaBizActivity chatPage = openChatWith4002();
        // The presenter's listView is the chat page's message list.
        final ListView list = ((ChatFragment) chatPage.getCurrentFragment()).getPresenter().listView;
        // the newest page of 18 first, with the spinner above it
        PageHost.idleUntil(() -> contents(list).size() >= 18);
        // With 20 stored, the chat page first shows only the newest 18, m3..m20; pb_loading stays
        // visible above them while older messages remain.
        assertEquals(sent.subList(2, 20), contents(list));
        assertEquals(View.VISIBLE, chatPage.findViewById(R.id.pb_loading).getVisibility());

        // the user drags the list down until its top shows and lets go: the older two come above
        for (int drags = 0; drags < 30 && list.getFirstVisiblePosition() > 0; drags++) {
            long t = SystemClock.uptimeMillis();
            list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
            for (int y = 120; y <= 400; y += 20) {
                list.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
            }
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_UP, 100, 400, 0));
            shadowOf(Looper.getMainLooper()).idle();
        }
        // After the load m1 and m2 sit above the rest, all 20 in order, and the spinner is gone.
        PageHost.idleUntil(() -> contents(list).size() >= 20);
        assertEquals(sent, contents(list));
        assertEquals(View.GONE, chatPage.findViewById(R.id.pb_loading).getVisibility());
        other.close();
    }

    private static List<String> contents(ListView list) {
        // Keeps the texts of ChatMessage rows only, skipping other items and messages with null
        // content, so the sizes the waits compare count text rows.
        List<String> shown = new ArrayList<String>();
        for (int i = 0; i < list.getCount(); i++) {
            Object item = list.getItemAtPosition(i);
            if (item instanceof ChatMessage && ((ChatMessage) item).getContent() != null) {
                shown.add(((ChatMessage) item).getContent());
            }
        }
        return shown;
    }
}
