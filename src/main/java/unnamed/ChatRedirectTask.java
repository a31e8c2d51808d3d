/*
 * Performs the redirect that ChatRedirectRunnable schedules for login. It reads the fragment's
 * arguments and copies the auto-join and entry-type values onto the fragment. It then opens a
 * group chat, checks whether a single chat is allowed, or pops the fragment for any other
 * biz_type.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.im.biz.redirect.ChatRedirectFragment;

final class ChatRedirectTask implements Runnable {

    final ChatRedirectRunnable parent;

    ChatRedirectTask(ChatRedirectRunnable parent) {
        this.parent = parent;
    }

    @Override
    public final void run() {
        // A fragment without an activity is detached, so nothing is read or started.
        if (this.parent.fragment.getActivity() != null) {
            Bundle arguments = this.parent.fragment.getBundleArguments();
            // Bundle getters return 0 for an absent target_id or biz_type. auto_join_group
            // defaults to false and redirect_from to -1.
            long targetId = arguments.getLong("target_id");
            int bizType = arguments.getInt("biz_type");
            ChatRedirectFragment.setAutoJoin(this.parent.fragment, arguments.getBoolean("auto_join_group", false));
            ChatRedirectFragment.setEntryType(this.parent.fragment, arguments.getInt("redirect_from", -1));
            if (bizType == ChatConstants.ChatType.GroupChat.value) {
                ChatRedirectFragment.redirectToGroupChat(this.parent.fragment, targetId);
            } else if (bizType == ChatConstants.ChatType.SingleChat.value) {
                ChatRedirectFragment.checkCanChat(this.parent.fragment, targetId);
            } else {
                this.parent.fragment.popIfForeground();
            }
        }
    }
}
