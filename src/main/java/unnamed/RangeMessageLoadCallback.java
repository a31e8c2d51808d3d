/*
 * Second half of a range message load. It receives the list the query step produced and corrects
 * the state of messages in state 256. It then passes the list to the listener with the same
 * bizType, target, index and page size that the request used.
 */
package unnamed;

import cn.brivovia.im.push.model.message.MessageInfo;

import java.util.Collections;
import java.util.List;

/**
 * Hands the page RangeMessageLoader found to the listener; sending messages no longer pending in
 * the cache count as sent.
 */
final class RangeMessageLoadCallback implements MessageQueryHelper.Computation {
    final BizMessageHandler handler;
    final UnreadMessagesListener listener;
    final int bizType;
    final long targetId;
    final int msgIndex;
    final int pageSize;

    RangeMessageLoadCallback(BizMessageHandler handler, UnreadMessagesListener listener, int bizType, long targetId,
                             int msgIndex, int pageSize) {
        this.handler = handler;
        this.listener = listener;
        this.bizType = bizType;
        this.targetId = targetId;
        this.msgIndex = msgIndex;
        this.pageSize = pageSize;
    }

    @Override
    public final Object compute(Object result) {
        // A null result becomes an empty list, so the listener is still called, with no messages.
        List list = result == null ? Collections.emptyList() : (List) result;
        for (MessageInfo info : (List<MessageInfo>) list) {
            // Only messages in state 256 that the handler's store no longer holds are changed to
            // 512; all others keep their state.
            if (info != null && info.getMessageState() == 256 && this.handler.store.getMessage(info) == null) {
                info.setMessageState(512);
            }
        }
        if (this.listener != null) {
            this.listener.onMessagesLoaded(this.bizType, this.targetId, this.msgIndex, this.pageSize, list);
        }
        // The value is delivered only through the listener; the returned null carries nothing.
        return null;
    }
}
