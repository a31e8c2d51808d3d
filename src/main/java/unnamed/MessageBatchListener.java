/*
 * When a batch of messages loads, passes them with the stored tag and callback to a
 * MessageIndexTask on the thread pool. The class, timeline, load type and digested arguments are
 * not used.
 */
package unnamed;

import cn.brivovia.im.push.model.message.MessageInfo;

import java.util.List;

public final class MessageBatchListener implements UnreadMessagesListener {

    final String tag;
    final ChatIndexFinder.IndexCallback callback;

    public MessageBatchListener(String str, ChatIndexFinder.IndexCallback indexCallback) {
        this.tag = str;
        this.callback = indexCallback;
    }

    @Override
    public final void onMessagesLoaded(int messageClass, long timelineId, int loadType, int digested, List<MessageInfo> messages) {
        String str = this.tag;
        ChatIndexFinder.IndexCallback indexCallback = this.callback;
        ThreadPools.execute(new MessageIndexTask(messages, str, indexCallback));
    }
}
