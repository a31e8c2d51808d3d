/*
 * Outbound side used by MessageManager: receives deduplicated messages singly or in batches with a
 * ReplyListener, plus send success and failure reports.
 */
package unnamed;

import cn.brivovia.im.push.model.message.MessageInfo;

import java.util.List;

public abstract interface MessageDispatcher {

    void send(MessageInfo message, ReplyListener callback);

    void sendBatch(List<MessageInfo> messages, ReplyListener callback);

    void reportFailure(MessageInfo message, int errorCode, String errorMessage);

    void reportSuccess(MessageInfo message);
}
