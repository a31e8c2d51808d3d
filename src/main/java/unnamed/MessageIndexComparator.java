package unnamed;

import cn.brivovia.im.biz.chat.pojo.ChatMessage;

import java.util.Comparator;

/**
 * Orders chat messages by index, oldest first.
 */
final class MessageIndexComparator implements Comparator {

    final ChatView presenter;

    MessageIndexComparator(ChatView presenter) {
        this.presenter = presenter;
    }

    @Override
    public final int compare(Object first, Object second) {
        final ChatMessage chatMessage1 = (ChatMessage) first;
        final ChatMessage chatMessage2 = (ChatMessage) second;

        // Subtraction is correct only while the index difference fits in an int.
        return chatMessage1.getIndex() - chatMessage2.getIndex();
    }
}
