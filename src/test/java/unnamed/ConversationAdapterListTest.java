/*
 * Checks how ConversationAdapter binds to a SortedConversationList. setList detaches the adapter
 * from the old list and follows only the new one, and setList(null) unbinds it entirely. The
 * adapter's count and the number of changeListener calls show which list it is hearing.
 * conversation and list make single-chat entries and lists that hold only the single-chat type.
 */
package unnamed;

import android.app.Application;

import cn.brivovia.im.core.model.conversation.ConversationInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** The float chat home unbinds its conversation page's adapter while hidden and binds it again on entry. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ConversationAdapterListTest {

    private static ConversationInfo conversation(long targetId) {
        ConversationInfo info = new ConversationInfo();
        info.setBizType(ChatConstants.ChatType.SingleChat.value);
        info.setTargetId(targetId);
        return info;
    }

    private static SortedConversationList list() {
        // The int array names the chat types the list keeps; conversation() uses the same type, so
        // every add in the test is kept.
        return new SortedConversationList(new ArrayList<ConversationInfo>(), new int[]{ChatConstants.ChatType.SingleChat.value});
    }

    @Test
    public void rebindingFollowsOnlyTheNewList() {
        SortedConversationList first = list();
        first.add(conversation(1));
        // The adapter starts bound to first, which already holds one conversation.
        ConversationAdapter adapter = new ConversationAdapter(RuntimeEnvironment.getApplication(), first, 7L, 0);
        final int[] changes = {0};
        adapter.changeListener = new ConversationAdapter.ConversationChangeListener() {
            @Override
            public void onListChanged() {
                changes[0]++;
            }
        };

        SortedConversationList second = list();
        adapter.setList(second);
        // Rebinding clears the adapter's listener from the old list.
        assertNull(first.listener);
        // The count now comes from the new, empty list, even though the old list still holds one
        // entry.
        assertEquals(0, adapter.getCount());

        first.add(conversation(2));
        // An add to the old list no longer reaches the adapter, so no change is counted.
        assertEquals(0, changes[0]);
        second.add(conversation(3));
        assertEquals(1, changes[0]);
        assertEquals(1, adapter.getCount());

        // After unbinding, the count is 0 and adds to the former list leave the change counter at
        // 1.
        adapter.setList(null);
        assertEquals(0, adapter.getCount());
        second.add(conversation(4));
        assertEquals(1, changes[0]);
    }
}
