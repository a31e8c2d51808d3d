/*
 * Tests sharing a link into an existing IM chat, with an API stub and an IM stub running for each
 * test. A second client, ImPeer 2002, sends a text first, so user 1001 has a recent conversation.
 * The test then posts the share bundle through the framework environment, which opens a chat
 * picker. Because 2002 is a stranger, the chat is found under the strangers' entry. Confirming in
 * the share dialog sends a link card and the typed text, and the peer's received messages are
 * checked in order.
 */
package cn.brivovia.im.biz.share;

import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.gamemanager.ApiSeed;
import cn.brivovia.gamemanager.BrivoviaBizActivity;
import cn.brivovia.gamemanager.PageHost;
import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.genericframework.ui.BaseActivity;
import cn.brivovia.im.ImPeer;
import cn.brivovia.im.biz.controller.ChatController;
import cn.brivovia.im.biz.group.JoinGroupTest;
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
import static org.robolectric.Shadows.shadowOf;

/** M17: a link shared into IM: pick a recent chat, the confirm dialog shows the link, Confirm sends it to that chat. */
@RunWith(RobolectricTestRunner.class)
public class ShareToChatTest {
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
    public void shareALinkIntoARecentChat() throws Exception {
        PageHost.signIn(1001, "sid-a");
        // Seeding user 2002 gives the peer a profile on the API stub before it sends anything.
        ApiSeed.post("user.basic.save", "{\"ucid\":2002,\"basic\":{\"userName\":\"Bob\"}}");
        final ImPeer other = new ImPeer(2002, "sid-b");
        PageHost.open(IMHomeFragment.class.getName(), new Bundle());
        final ChatController chat = ChatController.getInstance(BrivoViaClientApplication.getInstance());
        // The peer sends only once the controller is ready, so the text arrives as a conversation
        // instead of being sent before the client can receive it.
        PageHost.idleUntil(() -> chat.stateMachine.isReady());
        other.sendText(1001, "hi");
        // A non-empty conversation list means the picker will have a recent chat to show.
        PageHost.idleUntil(() -> chat.groupSession.conversationList.size() > 0);

        Bundle link = new Bundle();
        link.putString("title", "Dragon Raid");
        link.putString("summary", "A new raid");
        link.putString("url", "http://127.0.0.1/raid");
        // Sending this framework message with the title, summary and url bundle opens the picker
        // page, which JoinGroupTest.next then returns.
        FrameworkFacade.getInstance().getEnvironment().sendMessage("im_share_url_base_object", link);
        BrivoviaBizActivity picker = JoinGroupTest.next();
        ListView list = (ListView) picker.findViewById(R.id.list);
        int row = list.getHeaderViewsCount(); // the first chat: 2002 is a stranger, under the strangers' entry
        list.performItemClick(null, row, row);
        BrivoviaBizActivity strangers = JoinGroupTest.next();
        final ListView chats = (ListView) strangers.findViewById(R.id.list);
        PageHost.idleUntil(() -> chats.getAdapter() != null && chats.getAdapter().getCount() > 0);
        chats.performItemClick(null, 0, 0);
        // The confirm dialog is added as a fragment after the click, so the main looper is drained
        // before the fragment is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        // The dialog is found under the tag that BaseActivity uses for dialog fragments.
        ShareConfirmFragment confirm = (ShareConfirmFragment) strangers.getSupportFragmentManager().findFragmentByTag(BaseActivity.DIALOG_FRAGMENT_TAG);
        View dialog = confirm.getView();
        assertEquals("Dragon Raid", ((TextView) dialog.findViewById(R.id.share_title)).getText().toString());
        assertEquals("A new raid", ((TextView) dialog.findViewById(R.id.share_summary)).getText().toString());
        ((EditText) dialog.findViewById(R.id.et_input)).setText("join us");
        dialog.findViewById(R.id.btn_confirm).performClick();
        PageHost.idleUntil(() -> other.received.size() >= 3); // the ack of its own text, the card and the text
        // Index 1 is the card; its content field is itself a JSON string, so it is parsed again to
        // read the url.
        JSONObject card = other.received.get(1).getJSONObject("DATA");
        assertEquals(9, card.getInt("type"));
        assertEquals("http://127.0.0.1/raid", new JSONObject(card.getString("content")).getString("url"));
        // Index 2 carries the text typed into the dialog, sent after the card.
        assertEquals("join us", other.received.get(2).getJSONObject("DATA").getString("content"));
        // The peer is closed here and not in tearDown, so it is only closed if the test reaches
        // this point.
        other.close();
    }
}
