/*
 * Handler.Callback that routes each message's what code and its payload to the owning
 * ThreadedMessageProcessor's handle method, on the thread of the Handler's Looper.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

/**
 * 把消息交给所属处理器处理
 *
 */
final class BaseHandlerMessageCallback implements Handler.Callback {

    /**
     * The processor that receives every message.
     */
    final ThreadedMessageProcessor owner;

    BaseHandlerMessageCallback(ThreadedMessageProcessor processor) {
        owner = processor;
    }

    @Override
    public boolean handleMessage(Message msg) {
        // msg.obj is cast without a check, so messages must carry a ParamMap or null.
        owner.handle(msg.what, (ParamMap) msg.obj);
        // Always reports the message as handled, so the Handler's own handleMessage never runs.
        return true;
    }
}
