/*
 * Sends a message through the ChatController singleton with no sign-in and no stub servers
 * running. It checks that the failure callback receives the same message object with error code 4
 * before sendMessage returns.
 */
package cn.brivovia.im.biz.controller;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.im.push.model.message.MessageInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.ImMessageSendCallback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

/** Before IM is ready (nobody has signed in), a message sent from a chat fails at once with code 4. */
@RunWith(RobolectricTestRunner.class)
public class ChatSendWithoutImCoreTest {

    @Test
    public void messageSentBeforeImIsReadyFailsWithCode4() {
        ChatController chat = ChatController.getInstance(BrivoViaClientApplication.getInstance());
        MessageInfo msg = new MessageInfo();
        msg.setTargetId(77);
        msg.setContent("hi");
        // The anonymous callback writes into this array because a local variable it captures must
        // be effectively final. Slot 0 holds the message, or "sent" on success, and slot 1 holds
        // the error code.
        final Object[] failed = new Object[2];
        chat.sendMessage(msg, new ImMessageSendCallback() {
            @Override
            public void onMessageSendSuccess(MessageInfo sent) {
                failed[0] = "sent";
            }

            @Override
            public void onMessageSendFailed(MessageInfo sent, int errorCode, String errorMessage) {
                failed[0] = sent;
                failed[1] = errorCode;
            }
        }, "test");

        // These asserts run right after sendMessage returns, so they pass only if the failure is
        // reported on the calling thread first. assertSame checks that the callback got the very
        // object that was passed in.
        assertFalse(chat.stateMachine.isReady());
        assertSame(msg, failed[0]);
        assertEquals(4, failed[1]);
    }
}
