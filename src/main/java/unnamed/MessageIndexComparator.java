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
    public final int compare(Object obj1, Object obj2) {
        final ChatMessage chatMessage1 = (ChatMessage) obj1;
        final ChatMessage chatMessage2 = (ChatMessage) obj2;

        // Subtraction is correct only while the index difference fits in an int.
        return chatMessage1.getIndex() - chatMessage2.getIndex();
    }
}
