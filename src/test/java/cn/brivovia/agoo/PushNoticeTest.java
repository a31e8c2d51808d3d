package cn.brivovia.agoo;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import cn.brivovia.agoo.adapt.BrivoViaIntentService;
import cn.brivovia.gamemanager.PageHost;

import jiuyou.gx.LaunchApp;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.server.ApiStubServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * S7: after the start, a push message the push SDK hands the app (a "US005" activity notice) goes through
 * AgooMessageReceiver, PushMsgObserver and PushMessageController and is posted as a notification.
 */
@RunWith(RobolectricTestRunner.class)
public class PushNoticeTest {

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
    public void pushedNoticeIsPosted() throws Exception {
        LaunchApp.startToHome();
        Application app = RuntimeEnvironment.getApplication();
        // What the push SDK delivers to the app's intent service: a body whose text names the module and its data.
        JSONObject notice = new JSONObject().put("type", "005")
                .put("data", new JSONObject().put("id", "9").put("title", "Open beta").put("summary", "Starts today"));
        JSONObject text = new JSONObject().put("module", "US").put("moduleData", notice.toString());
        Intent push = new Intent().putExtra("command", "message").putExtra("body", new JSONObject().put("text", text.toString()).toString());
        Robolectric.buildIntentService(BrivoViaIntentService.class, push).create().handleIntent();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        PageHost.idleUntil(() -> !shadowOf(manager).getAllNotifications().isEmpty());
        Notification posted = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("Open beta", String.valueOf(posted.tickerText));
    }
}
