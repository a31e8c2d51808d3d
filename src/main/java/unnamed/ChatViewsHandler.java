package unnamed;

import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;
import android.widget.EditText;

import cn.brivovia.im.biz.chat.AnnouncementResultListener;
import cn.brivovia.im.biz.chat.ChatFragment;
import cn.brivovia.im.biz.chat.ChatViewsHandlerResultListener;
import cn.brivovia.im.biz.group.fragment.GroupMemberListFragment;

import jiuyou.gx.R;

/**
 * The client chat page's presenter: the alert bar with the group announcement, the "@" member
 * picker of group chats and the stat tag of the chat target.
 */
public final class ChatViewsHandler extends ChatInputFragment {

    /**
     * The chat target's stat tag: the refer the chat was opened with.
     */
    public static final class TargetInfo {
        String statTag;

        public final String getStatTag() {
            return statTag;
        }
    }

    public final TargetInfo targetInfo = new TargetInfo();

    public ChatViewsHandler(ChatFragment fragment) {
        super(fragment);
    }

    @Override
    public void onViewCreated(View view) {
        if (alertView == null) {
            alertView = new AlertViewHolder((ViewStub) view.findViewById(R.id.vs_alert_view));
        }
        super.onViewCreated(view);
    }

    /**
     * A group chat loads the group's announcement into the alert bar.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState, Bundle args) {
        super.onActivityCreated(savedInstanceState, args);
        if (args != null) {
            targetInfo.statTag = args.getString("extra_args_stat_refer");
        }
        if (getChatType() == ChatConstants.ChatType.GroupChat) {
            Bundle bundle = new Bundle();
            bundle.putLong("group_id", getTargetId());
            fragmentWrapper.sendMessageForResult("im_group_announcement_load", bundle, new AnnouncementResultListener(this));
        }
    }

    /**
     * Opens the member picker: army and guild groups pick from the guild's members, other groups
     * from the group's.
     */
    @Override
    protected void onMentionTyped(CharSequence text) {
        if (groupInfo == null) {
            return;
        }
        if (groupInfo.isArmyGroup()) {
            GuildInfoManager.getInstance().getGuildId(new ArmyGuildSelectCallback(this));
        } else if (groupInfo.isGuildGroup()) {
            GuildInfoManager.getInstance().getGuildId(new GuildMemberAtSelectCallback(this));
        } else {
            Bundle args = new Bundle();
            args.putLong("groupId", getTargetId());
            args.putBoolean("selected_mode", true);
            fragmentWrapper.startFragmentForResult(GroupMemberListFragment.class, args, new ChatViewsHandlerResultListener(this));
        }
    }

    /**
     * Puts the picked member into the input as a mention, in place of the "@" that opened the
     * picker. A null result (nothing picked) changes nothing.
     */
    public static void handleResult(ChatViewsHandler owner, Bundle bundle) {
        if (bundle == null) {
            return;
        }
        EditText edit = owner.inputEditText;
        int cursor = edit.getSelectionStart();
        if (cursor > 0 && edit.getText().charAt(cursor - 1) == '@') {
            edit.getText().delete(cursor - 1, cursor);
        }
        ChatMessageStore.insertAtMention(owner.context, edit, bundle.getString("at_target_name"), bundle.getLong("uc_id"), owner.currentUid);
        edit.requestFocus();
        owner.showSoftInput();
    }
}
