/*
 * Signs in as 9001, opens the home page and waits for the chat controller. It then builds the
 * PULLUP action intent with pullup_name im_enter and JSON params naming target 9002 and a draft
 * text. The intent is resolved to the activity the app registers for it, and that activity is
 * built. The main looper is idled for three seconds so it can start the chat page. That started
 * BrivoviaBizActivity is then built, and its ChatFragment is checked for the target and the
 * prefilled input.
 */
package cn.brivovia.im.biz.chat;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.gamemanager.BrivoviaBizActivity;
import cn.brivovia.gamemanager.PageHost;
import cn.brivovia.im.biz.controller.ChatController;

import jiuyou.gx.LaunchApp;
import jiuyou.gx.R;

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

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** M20: a link from elsewhere (another app's pull-up) opens the chat with its user and the text it carries. */
@RunWith(RobolectricTestRunner.class)
public class ChatFromLinkTest {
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
    public void pullUpLinkOpensTheChat() throws Exception {
        PageHost.signIn(9001, "sid-l");
        LaunchApp.startToHome();
        final ChatController chat = ChatController.getInstance(BrivoViaClientApplication.getInstance());
        // The link is only sent once the controller is ready, so the chat can open at once.
        PageHost.idleUntil(() -> chat.stateMachine.isReady());

        Intent link = new Intent("cn.brivovia.gamemanager.action.PULLUP").setPackage(RuntimeEnvironment.getApplication().getPackageName());
        link.putExtra("pullup_name", "im_enter").putExtra("pullup_action", "view")
                .putExtra("pullup_params", "{\"bizType\":2,\"targetId\":9002,\"content\":\"about the raid\"}");
        // The first activity the package manager resolves for the action receives the link; get(0)
        // throws if none is registered.
        Intent resolved = link.setClassName(RuntimeEnvironment.getApplication(),
                RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(link, 0).get(0).activityInfo.name);
        // The activity is built by reflection from the resolved class name, as the system would
        // start it.
        Robolectric.buildActivity(Class.forName(resolved.getComponent().getClassName()).asSubclass(Activity.class), resolved).setup();
        // Three seconds of looper time allow the delayed work that leads on to the chat page.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        // The next started intent is the chat page the link asked for.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        BrivoviaBizActivity page = Robolectric.buildActivity(BrivoviaBizActivity.class, next).setup().get();
        ChatView view = ((ChatFragment) page.getCurrentFragment()).getPresenter();
        // Both the target and the draft text come from the link's pullup_params JSON.
        assertEquals(9002, view.getTargetId());
        assertEquals("about the raid", ((EditText) page.findViewById(R.id.et_input)).getText().toString());
    }
}
