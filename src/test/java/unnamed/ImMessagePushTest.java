/*
 * Feeds a JSON action result into the IM core's receive entry point and checks that MessageManager
 * forwards the decoded message to its dispatcher. start builds a manager from StartupOptions,
 * replaces its sender with a stub that records every single or batched message and ignores
 * reports, then starts it. stop runs after each test. push builds the payload and passes it to
 * CoreApi.out_ActionResult as raw UTF-8 bytes.
 */
package unnamed;

import android.app.Application;

import cn.brivovia.gamemanager.PageHost;
import cn.brivovia.im.push.coreapi.CoreApi;
import cn.brivovia.im.push.model.message.MessageInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** A message the IM core pushes (CoreApi) reaches the dispatcher through MessageManager. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ImMessagePushTest {
    private final List<MessageInfo> dispatched = new ArrayList<MessageInfo>();
    private MessageManager manager;

    private void start() {
        manager = new MessageManager(new StartupOptions(RuntimeEnvironment.getApplication()));
        // The sender is replaced before start, so every dispatched message lands in the dispatched
        // list.
        manager.sender = new MessageDispatcher() {
            @Override
            public void send(MessageInfo message, ReplyListener callback) {
                dispatched.add(message);
            }

            @Override
            public void sendBatch(List<MessageInfo> messages, ReplyListener callback) {
                dispatched.addAll(messages);
            }

            // Failure and success reports are ignored; only dispatch is checked.
            @Override
            public void reportFailure(MessageInfo message, int errorCode, String errorMessage) {
            }

            @Override
            public void reportSuccess(MessageInfo message) {
            }
        };
        manager.start();
    }

    @After
    public void stop() {
        manager.stop();
    }

    private static void push(long serverId, String content) {
        // target_id and server_msg_id carry the values the test asserts, and content is inserted
        // without escaping, so it must not contain quotes.
        String json = "{\"SEQ\":0,\"ACTIONID\":200,\"DATA\":{\"uid\":7,\"target_id\":99,\"msg_type\":2,\"type\":1,"
                + "\"send_time\":1000,\"server_msg_id\":" + serverId + ",\"content\":\"" + content + "\"}}";
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        // The length passed is that of the whole array.
        CoreApi.out_ActionResult(bytes, bytes.length);
    }

    @Test
    public void pushedMessageIsDispatchedWithItsFields() throws Exception {
        start();
        push(501L, "hello");
        // The receive handler runs on its own thread; the manager on the main looper.
        PageHost.idleUntil(() -> dispatched.size() >= 1);
        // Exactly one, so the pushed message was dispatched once and not twice.
        assertEquals(1, dispatched.size());
        MessageInfo message = dispatched.get(0);
        assertEquals("hello", message.getContent());
        // target_id 99 and server_msg_id 501 from the JSON come back as the target id and server
        // id.
        assertEquals(99L, message.getTargetId());
        assertEquals(501L, message.getServerID());
    }
}
