/*
 * Finishes a page load started by command 2 of BizMessageHandler.tryHandle. It receives the query
 * result from MessageLoader, appends the draft pseudo message, moves stale sending states to 512
 * and hands the list to the UnreadMessagesListener.
 */
package unnamed;

import cn.brivovia.im.push.model.message.MessageInfo;

import java.util.Collections;
import java.util.List;

final class MessageLoadCallback implements MessageQueryHelper.Computation {
    final BizMessageHandler handler;
    final MessageInfo draft;
    final UnreadMessagesListener listener;
    final int bizType;
    final long targetId;
    final int msgIndex;
    final int pageSize;

    MessageLoadCallback(BizMessageHandler handler, MessageInfo draft, UnreadMessagesListener unreadMessagesListener, int bizType, long targetId, int msgIndex, int pageSize) {
        this.handler = handler;
        this.draft = draft;
        this.listener = unreadMessagesListener;
        this.bizType = bizType;
        this.targetId = targetId;
        this.msgIndex = msgIndex;
        this.pageSize = pageSize;
    }

    @Override
    public final Object compute(Object result) {
        // A null result becomes an immutable singleton or empty list, which nothing adds to
        // afterwards. A non-null result gets the draft appended in place, at the end of the page.
        List list = (List) result;
        if (list == null) {
            if (this.draft != null) {
                list = Collections.singletonList(this.draft);
            } else {
                list = Collections.emptyList();
            }
        } else if (this.draft != null) {
            list.add(this.draft);
        }
        // Messages still marked as sending but no longer pending in the cache count as sent
        for (MessageInfo info : (List<MessageInfo>) list) {
            if (info != null && info.getMessageState() == 256 && this.handler.store.getMessage(info) == null) {
                info.setMessageState(512);
            }
        }
        if (this.listener != null) {
            this.listener.onMessagesLoaded(this.bizType, this.targetId, this.msgIndex, this.pageSize, list);
        }
        // The page reaches the caller only through the listener; the null return is not used for
        // it.
        return null;
    }
}
