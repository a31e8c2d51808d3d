/*
 * User 1001 opens a chat with 2002, played by an ImPeer, through the im_chat_enter_chat message,
 * builds the started activity and waits for the chat controller. It types and sends a text, then
 * checks the peer receives it with target_id 1001 and that the input is cleared. It waits for the
 * row's state to reach 512, then has the peer reply and waits for that reply to be the last row.
 * Both stub servers run for each test only.
 */
package cn.brivovia.im.biz.chat;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.EditText;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.gamemanager.BrivoviaBizActivity;
import cn.brivovia.gamemanager.PageHost;
import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.im.ImPeer;
import cn.brivovia.im.biz.controller.ChatController;


import jiuyou.gx.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.server.ApiStubServer;
import stub.server.ImStubServer;
import unnamed.ChatView;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** M2: user 1001 opens a chat with 2002, sends a text that reaches 2002, and 2002's answer shows on the page. */
@RunWith(RobolectricTestRunner.class)
public class ChatTextTest {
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
    public void textTravelsBothWaysThroughTheChatPage() throws Exception {
        PageHost.signIn(1001, "sid-a");
        final ImPeer other = new ImPeer(2002, "sid-b");

        Bundle args = new Bundle();
        args.putInt("biz_type", 2);
        args.putLong("target_id", 2002);
        args.putBoolean("back_to_home", false);
        FrameworkFacade.getInstance().getEnvironment().sendMessageSync("im_chat_enter_chat", args);
        // Idling lets the message start the chat activity, whose intent is fetched next.
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        BrivoviaBizActivity host = Robolectric.buildActivity(BrivoviaBizActivity.class, intent).setup().get();
        ChatFragment page = (ChatFragment) host.getCurrentFragment();
        final ChatController chat = ChatController.getInstance(BrivoViaClientApplication.getInstance());
        // The text is only sent once the controller's state machine is ready.
        PageHost.idleUntil(() -> chat.stateMachine.isReady());

        final ChatView view = page.getPresenter();
        EditText input = (EditText) host.findViewById(R.id.et_input);
        input.setText("hello 2002");
        host.findViewById(R.id.btn_send).performClick();
        PageHost.idleUntil(() -> other.received.size() > 0);
        JSONObject push = other.received.get(0).getJSONObject("DATA");
        assertEquals("hello 2002", push.getString("content"));
        // As the peer receives it, target_id holds the sender, 1001, not the peer's own 2002.
        assertEquals(1001, push.getLong("target_id"));
        // The input is emptied once the text is sent.
        assertEquals("", input.getText().toString());
        // shown as sent once the server has acked it
        PageHost.idleUntil(() -> view.adapter.getMessage(0).getMessageState() == 512);
        assertEquals(512, view.adapter.getMessage(0).getMessageState());

        other.sendText(1001, "hi 1001");
        // The reply is awaited as the last row, since it arrives after the sent one.
        PageHost.idleUntil(() -> "hi 1001".equals(view.adapter.getMessage(view.adapter.getCount() - 1).getContent()));
        assertEquals("hi 1001", view.adapter.getMessage(view.adapter.getCount() - 1).getContent());
        other.close();
    }
}
