package unnamed;

import cn.brivovia.im.biz.chat.pojo.ChatMessage;

/**
 * Sends one queued message per run, then flushes to continue with the next.
 */
final class DrainQueueRunnable implements Runnable {
    final ChatView.SendQueue owner;

    DrainQueueRunnable(ChatView.SendQueue owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        //逐个发送
        ChatView.SendQueue queue = owner;
        if (!queue.pending.isEmpty()) {
            // A null entry ends the chain without flushing.
            final ChatMessage message = queue.pending.poll();
            if (message != null) {
                queue.send(message);
                queue.flush();
            }
        }
    }
}
