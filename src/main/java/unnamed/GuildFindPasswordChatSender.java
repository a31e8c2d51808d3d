/*
 * Once the guild id has loaded, formats the forget_password_default_send_msg string with that id
 * and the current account's ucid. It then sends the text as a single-chat message through
 * ChatController.
 */
package unnamed;

import cn.brivovia.guild.biz.management.settings.GuildFindPasswordFragment;
import cn.brivovia.im.biz.controller.ChatController;

import jiuyou.gx.R;

/**
 * 公会找回密码会话数据回调
 */
public final class GuildFindPasswordChatSender
        implements GuildInfoManager.GuildIdCallback {
    final GuildFindPasswordFragment fragment;

    public GuildFindPasswordChatSender(GuildFindPasswordFragment fr) {
        fragment = fr;
    }

    @Override
    public final void onGuildIdLoaded(long groupId) {
        // 发送找回密码消息
        String msg = String.format(GuildFindPasswordFragment.getAppInstance(fragment)
                .getString(R.string.forget_password_default_send_msg), groupId, AccountState.getInstance().getAccountInfo().getUcid());
        // The fixed target id 40010009 is the same value recorded in the submit listener's stat
        // event.
        ChatController.getInstance(fragment.getActivity()).sendChatMessage(ChatConstants.ChatType.SingleChat, 40010009L, true, 4, msg, "gh_all");
    }
}
