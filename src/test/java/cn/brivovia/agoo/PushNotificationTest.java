/*
 * Exercises the push path under Robolectric. A broadcast starts the notification service, push
 * messages are handed straight to the app's intent service, and posted notifications are read
 * through the shadow NotificationManager. The first test sends one operations message inside its
 * time window and one outside, then follows the tap on the shown notification through every
 * started activity to the target web page. The second test mutes one group on its info page,
 * pushes IM messages from two groups and checks which one notifies. Each test destroys the service
 * it started so its background work ends.
 */
package cn.brivovia.agoo;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.ToggleButton;

import cn.brivovia.agoo.adapt.BrivoViaIntentService;
import cn.brivovia.gamemanager.ApiSeed;
import cn.brivovia.gamemanager.PageHost;
import cn.brivovia.gamemanager.system.service.NotificationsPushService;
import cn.brivovia.im.biz.group.fragment.GroupInfoFragment;

import java.util.List;
import java.util.concurrent.TimeUnit;

import jiuyou.gx.LaunchApp;
import jiuyou.gx.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;

import stub.server.ApiStubServer;
import unnamed.GuideStateManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * P1: an agoo message (module OP, type 001) reaches the push service the app started, which posts a notification
 * with its title and summary; an expired one is dropped. Tapping the notification opens its target page.
 */
@RunWith(RobolectricTestRunner.class)
public class PushNotificationTest {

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
    public void opMessageShowsNotificationThatOpensItsPage() throws Exception {
        GuideStateManager.clearOpenGuide(); // a returning user: no first-run guide ahead of the tap
        LaunchApp.startToHome();
        Application app = RuntimeEnvironment.getApplication();
        ServiceController<NotificationsPushService> pushService = startNotificationService(app);

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        long now = System.currentTimeMillis();
        // Message 6's window ended an hour ago, so it is dropped; message 7's window runs from an
        // hour before now to an hour after, so it is shown.
        push(6, "Old news", now - 7200000L, now - 3600000L);
        push(7, "New season", now - 3600000L, now + 3600000L);
        // Waits until at least one notification is posted before counting them.
        PageHost.idleUntil(() -> !shadowOf(manager).getAllNotifications().isEmpty());
        List<Notification> shown = shadowOf(manager).getAllNotifications();
        assertEquals(1, shown.size());
        // The notification uses custom RemoteViews, so they are inflated to read the title and
        // summary.
        View content = shown.get(0).contentView.apply(app, null);
        assertEquals("New season", ((TextView) content.findViewById(R.id.tvNotifTitle)).getText().toString());
        assertEquals("Summary of New season", ((TextView) content.findViewById(R.id.tvNotifText)).getText().toString());

        // The tap starts the launcher trampoline, which goes through the splash to the target page.
        Intent tap = shadowOf(shown.get(0).contentIntent).getSavedIntent();
        Robolectric.buildActivity(Class.forName(tap.getComponent().getClassName()).asSubclass(Activity.class), tap).setup();
        Activity page = null;
        Intent next;
        // Each started activity is built and set up in turn, with the main looper idled for up to
        // 3 seconds so delayed starts fire; the last one built is the target page.
        while ((next = shadowOf(app).getNextStartedActivity()) != null) {
            page = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        }
        WebView web = find(page.getWindow().getDecorView());
        assertTrue(shadowOf(web).getLastLoadedUrl(), shadowOf(web).getLastLoadedUrl().startsWith("http://127.0.0.1:8080/season"));
        pushService.destroy(); // its socket server and app monitor timer end with it
    }

    /** P2: Ann mutes group 5001 on its info page; the IM push from that group raises no notification, one from 5002 does. */
    @Test
    public void mutedGroupsImPushIsNotNotified() throws Exception {
        // Seeds the stub with group 5001 owned by ucid 1001 and that user as a member, so the info
        // page can load it.
        ApiSeed.post("group.basic.save", "{\"id\":5001,\"type\":1,\"name\":\"Raiders\",\"ownerUcid\":1001}");
        ApiSeed.post("group.member.save", "{\"groupId\":5001,\"ucid\":1001,\"roleType\":1,\"name\":\"Ann\"}");
        GuideStateManager.clearOpenGuide();
        LaunchApp.startToHome();
        // Signed in as the group's member, 1001.
        PageHost.signIn(1001, "sid-a");
        Bundle args = new Bundle();
        args.putLong("groupId", 5001);
        args.putInt("type", 1);
        Activity info = PageHost.open(GroupInfoFragment.class.getName(), args);
        TextView name = (TextView) info.findViewById(R.id.tv_group_name);
        // The name arrives from the stub after the page opens.
        PageHost.idleUntil(() -> "Raiders".equals(name.getText().toString()));
        ToggleButton mute = (ToggleButton) info.findViewById(R.id.iv_group_msg_setting);
        // Tapping the setting row toggles the mute button, and the assertion proves the group is
        // muted before any push.
        info.findViewById(R.id.layout_group_setting).performClick();
        assertTrue(mute.isChecked());

        Application app = RuntimeEnvironment.getApplication();
        ServiceController<NotificationsPushService> pushService = startNotificationService(app);
        long now = System.currentTimeMillis();
        pushGroupMessage(5001, "Raiders", "muted news", now);
        // Group 5002 was never seeded or muted.
        pushGroupMessage(5002, "Larks", "good morning", now + 1);
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        PageHost.idleUntil(() -> !shadowOf(manager).getAllNotifications().isEmpty());
        // The first posted notification is from Larks, the unmuted group.
        assertEquals("Larks", String.valueOf(shadowOf(shadowOf(manager).getAllNotifications().get(0)).getContentTitle()));
        pushService.destroy();
    }

    /** The system's network broadcast reaches the app's receiver, which starts the notification service. */
    private static ServiceController<NotificationsPushService> startNotificationService(Application app) {
        // Sends the connectivity broadcast and idles, so the receiver runs and starts the service.
        app.sendBroadcast(new Intent("android.net.conn.CONNECTIVITY_CHANGE"));
        ShadowLooper.idleMainLooper();
        Intent service;
        // Discards other started services until it reaches the notification service's intent; the
        // loop body is empty.
        while (!(service = shadowOf(app).getNextStartedService()).getComponent().getClassName().equals(NotificationsPushService.class.getName())) {
        }
        // Builds the service from that intent and runs onCreate and onStartCommand with flags 0
        // and start id 1.
        return Robolectric.buildService(NotificationsPushService.class, service).create().startCommand(0, 1);
    }

    /** A group chat message as the IM module's push carries it. */
    private static void pushGroupMessage(long groupId, String groupName, String summary, long sendTime) throws Exception {
        // The payload is nested as JSON strings: data inside moduleData, inside text, inside the
        // body extra; module IM with type 2 marks a group chat message.
        String data = new JSONObject().put("groupId", groupId).put("groupName", groupName).put("sendSummary", summary)
                .put("senderNickName", "Bob").put("sendTime", sendTime).toString();
        String text = new JSONObject().put("module", "IM").put("moduleData", new JSONObject().put("type", "2").put("data", data).toString()).toString();
        Intent message = new Intent().putExtra("body", new JSONObject().put("text", text).toString());
        // handleIntent runs the service's work on the test thread.
        Robolectric.buildIntentService(BrivoViaIntentService.class, message).create().handleIntent();
    }

    /** The push SDK hands a message to the app's intent service, as its stand-in does. */
    private static void push(int id, String title, long start, long end) throws Exception {
        // Times are epoch milliseconds sent as strings; targetLocation is the page that the tap
        // must reach.
        JSONObject data = new JSONObject().put("id", String.valueOf(id)).put("subtype", 3).put("title", title)
                .put("summary", "Summary of " + title).put("targetLocation", "http://127.0.0.1:8080/season")
                .put("startTime", String.valueOf(start)).put("endTime", String.valueOf(end));
        String moduleData = new JSONObject().put("type", "001").put("data", data).toString();
        // Module OP with type 001 is the operations message that the service turns into a
        // notification.
        String text = new JSONObject().put("module", "OP").put("moduleData", moduleData).toString();
        Intent message = new Intent().putExtra("body", new JSONObject().put("text", text).toString());
        Robolectric.buildIntentService(BrivoViaIntentService.class, message).create().handleIntent();
    }

    private static WebView find(View v) {
        // Searches the view tree depth-first and returns the first WebView found, or null.
        if (v instanceof WebView) {
            return (WebView) v;
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                WebView w = find(((android.view.ViewGroup) v).getChildAt(i));
                if (w != null) {
                    return w;
                }
            }
        }
        return null;
    }
}
