/*
 * Checks that a ChatGroupMemberModel change notification reaches a typed ModelCallback through a
 * CallbackAdapter as exactly one onSuccess call. loadMember registers the adapter for member 2002
 * in group 5001. notifyDataChanged then fires under the key that buildKey makes from the same
 * pair, and the main looper is drained so the posted delivery runs.
 */
package unnamed;

import android.os.Looper;

import cn.brivovia.im.biz.group.pojo.GroupMemberInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** A member's model update reaches the typed callback that observes it as a success. */
@RunWith(RobolectricTestRunner.class)
public class CallbackAdapterTest {
    @Test
    public void aMemberUpdateReachesTheCallbackAsSuccess() {
        final List<String> calls = new ArrayList<String>();
        CallbackAdapter adapter = new CallbackAdapter();
        adapter.callback = new ModelCallback<GroupMemberInfo>() {
            @Override
            public void onSuccess(GroupMemberInfo member) {
                calls.add("success " + member.userName);
            }

            @Override
            public void onError(GroupMemberInfo member) {
                calls.add("error " + member.userName);
            }
        };
        ChatGroupMemberModel model = ChatGroupMemberModel.getInstance();
        model.loadMember(2002, 5001, adapter);
        GroupMemberInfo bob = new GroupMemberInfo();
        bob.ucid = 2002;
        bob.groupId = 5001;
        bob.userName = "Bob";
        model.notifyDataChanged(ChatGroupMemberModel.buildKey(2002, 5001), bob);
        shadowOf(Looper.getMainLooper()).idle();
        // refreshMember with the same adapter runs after the looper drain, and the assertion
        // follows without another drain. The list must still hold only the single success entry.
        model.refreshMember(2002, 5001, adapter);
        assertEquals(Arrays.asList("success Bob"), calls);
    }
}
