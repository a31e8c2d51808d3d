package unnamed;

import cn.brivovia.im.push.model.message.MessageInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Marks only messages from the other side as read, state 1280, and sends them in one request.
 */
final class MarkSentRunnable implements Runnable {
    final HistoryMessageLoader owner;
    final List messages;

    MarkSentRunnable(HistoryMessageLoader owner, List messages) {
        this.owner = owner;
        this.messages = messages;
    }

    @Override
    public final void run() {
        // A null or empty list does nothing.
        if (this.messages != null && !this.messages.isEmpty()) {
            final int count = messages.size();
            // 只处理对方的消息
            final List<MessageInfo> temp = new ArrayList<>(count);
            for (int i = 0; i < count; i++) {
                final MessageInfo info = (MessageInfo) this.messages.get(i);
                if (!info.isOwner()) {
                    // The state is changed on the shared objects themselves, so lists holding them
                    // show them as read at once.
                    info.setMessageState(1280);
                    temp.add(info);
                }
            }

            if (temp.size() > 0) {
                ImManager manager = ((ImManager.SingletonHolder) null).getInstance();
                ImManager.create();
                if (temp.size() == 0) {
                    ImLog.warn("IMManager", "Argument 'infoList' is null or empty.");
                } else {
                    // One request, type 29, carries every updated message.
                    manager.sender.handleCommand(29, ImMessageBuilder.create().setMessageListField(temp));
                }
            }
        }
    }
}
