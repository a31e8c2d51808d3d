/*
 * Opens ComplainFragment for the friend shown on the detail page, with the friend's ucid as the
 * report target and as the target of a single chat.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;

import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.im.biz.complain.ComplainFragment;
import cn.brivovia.im.biz.friend.fragment.ChatFriendDetailFragment;

public final class ChatFriendComplainClickListener implements View.OnClickListener {
    final ChatFriendDetailFragment fragment;

    public ChatFriendComplainClickListener(ChatFriendDetailFragment bDetailFragment) {
        fragment = bDetailFragment;
    }

    @Override
    public final void onClick(View v) {
        // Without loaded user info there is no ucid to report, so the click does nothing.
        if (ChatFriendDetailFragment.getUserInfo(fragment) != null) {
            Bundle bundle = new Bundle();
            bundle.putInt("complain_type", 1);
            bundle.putInt("reportType", 1);
            // The same ucid goes in under two keys: once as the report target, and once as the
            // chat target that goes with extra_args_target_type.
            bundle.putString("targetId", String.valueOf(ChatFriendDetailFragment.getUserInfo(fragment).getUcid()));
            bundle.putInt("sceneType", 1);
            bundle.putString("extra_args_target_id", String.valueOf(ChatFriendDetailFragment.getUserInfo(fragment).getUcid()));
            bundle.putSerializable("extra_args_target_type", ChatConstants.ChatType.SingleChat);
            FrameworkFacade.getInstance().getEnvironment().startFragment(ComplainFragment.class.getName(), bundle);
        }
    }
}
