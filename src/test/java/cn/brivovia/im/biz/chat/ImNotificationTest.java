/*
 * Checks the notifications raised by incoming IM messages and where tapping one leads. Each test
 * signs 1001 in, seeds the other user or the group through ApiSeed, starts the app to its home
 * page, and waits for the chat state machine before a peer sends anything. The notification is
 * then read from the NotificationManager's shadow and its title and text are compared. The
 * single-chat test also replays the notification's content intent through each activity it starts
 * and checks the chat page it ends on.
 */
package cn.brivovia.im.biz.chat;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.gamemanager.ApiSeed;
import cn.brivovia.gamemanager.BrivoviaBizActivity;
import cn.brivovia.gamemanager.PageHost;
import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.im.ImPeer;
import cn.brivovia.im.biz.controller.ChatController;

import jiuyou.gx.LaunchApp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import stub.server.ApiStubServer;
import stub.server.ImStubServer;
import unnamed.ChatView;
import unnamed.GuideStateManager;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** M19: a message from a followed user raises a notification; tapping it while the app is open opens the chat. */
@RunWith(RobolectricTestRunner.class)
public class ImNotificationTest {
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
    public void messageFromAFollowedUserIsNotifiedAndOpensTheChat() throws Exception {
        PageHost.signIn(1001, "sid-a");
        // The seeded user name is what the notification must show as its title.
        ApiSeed.post("user.basic.save", "{\"ucid\":2002,\"basic\":{\"userName\":\"Bob\"}}");
        ImPeer other = new ImPeer(2002, "sid-b");
        // a returning user (no first-run guide queued ahead of the tap) starts the app: the tap comes while it is open
        GuideStateManager.clearOpenGuide();
        LaunchApp.startToHome();
        FrameworkFacade.getInstance().getEnvironment().sendMessageSync("im_chat_enter_home", new Bundle());
        Activity home = PageHost.follow();
        final ChatController chat = ChatController.getInstance(BrivoViaClientApplication.getInstance());
        PageHost.idleUntil(() -> chat.stateMachine.isReady());

        Bundle follow = new Bundle();
        follow.putLong("targetUcid", 2002);
        // The follow is added by message, and the wait polls the check message's result until it
        // reads true, so the sender is followed before he writes.
        FrameworkFacade.getInstance().getEnvironment().sendMessage("sns_relationship_follow_user_add", follow);
        PageHost.idleUntil(() -> FrameworkFacade.getInstance().getEnvironment().sendMessageSync("sns_relationship_check_follow", follow).getBoolean("result"));

        other.sendText(1001, "are you there?");
        final NotificationManager notifications = (NotificationManager) home.getSystemService(Context.NOTIFICATION_SERVICE);
        // Any posted notification ends the wait; the first one must carry the seeded name as title
        // and the message as text.
        PageHost.idleUntil(() -> !shadowOf(notifications).getAllNotifications().isEmpty());
        Notification shown = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("Bob", String.valueOf(shadowOf(shown).getContentTitle()));
        assertEquals("are you there?", String.valueOf(shadowOf(shown).getContentText()));

        // the tap starts the launcher activity with the notification's request; through the splash it opens the chat
        Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
        Robolectric.buildActivity(Class.forName(tap.getComponent().getClassName()).asSubclass(Activity.class), tap).setup();
        Activity chatPage = null;
        // Each activity started along the way is built in turn with 3 s of looper time idled after
        // it; the last one built is taken as the chat page.
        for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            chatPage = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        }
        final ChatView view = ((ChatFragment) ((BrivoviaBizActivity) chatPage).getCurrentFragment()).getPresenter();
        PageHost.idleUntil(() -> view.adapter.getCount() > 0);
        // The chat it opens must show the received message as its last row.
        assertEquals("are you there?", view.adapter.getMessage(view.adapter.getCount() - 1).getContent());
        other.close();
    }

    @Test
    public void groupMessageIsNotifiedUnderTheGroupNameWithTheSendersGroupNickname() throws Exception {
        PageHost.signIn(1001, "sid-a");
        // Group 5301 has 1001 as owner and 2002 as a member; 2002 has both a name and a
        // groupNickName.
        ApiSeed.post("group.basic.save", "{\"id\":5301,\"type\":1,\"name\":\"Raiders\",\"ownerUcid\":1001,\"joinPermission\":2}");
        ApiSeed.post("group.member.save", "{\"groupId\":5301,\"ucid\":1001,\"roleType\":1,\"name\":\"Ann\"}");
        ApiSeed.post("group.member.save", "{\"groupId\":5301,\"ucid\":2002,\"roleType\":3,\"name\":\"Bob\",\"groupNickName\":\"Bobby\"}");
        ImPeer other = new ImPeer(2002, "sid-b");
        LaunchApp.startToHome();
        FrameworkFacade.getInstance().getEnvironment().sendMessageSync("im_chat_enter_home", new Bundle());
        Activity home = PageHost.follow();
        final ChatController chat = ChatController.getInstance(BrivoViaClientApplication.getInstance());
        PageHost.idleUntil(() -> chat.stateMachine.isReady());

        other.sendToGroup(5301, "raid at nine");
        final NotificationManager notifications = (NotificationManager) home.getSystemService(Context.NOTIFICATION_SERVICE);
        PageHost.idleUntil(() -> !shadowOf(notifications).getAllNotifications().isEmpty());
        Notification shown = shadowOf(notifications).getAllNotifications().get(0);
        // The title is the group name, and the text prefixes the message with the sender's
        // groupNickName, not his member name.
        assertEquals("Raiders", String.valueOf(shadowOf(shown).getContentTitle()));
        assertEquals("Bobby: raid at nine", String.valueOf(shadowOf(shown).getContentText()));
        other.close();
    }
}
