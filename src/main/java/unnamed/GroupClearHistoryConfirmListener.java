/*
 * Dialog confirm action that clears the stored messages of one group chat through ImManager.
 */
package unnamed;

import cn.brivovia.im.biz.group.fragment.BaseGroupInfoFragment;

/**
 * Clears this group's chat history after the user confirms. It needs the fragment's groupInfo to
 * be set.
 */
public final class GroupClearHistoryConfirmListener implements MessageDialog.ActionCallback {
    final BaseGroupInfoFragment fragment;

    public GroupClearHistoryConfirmListener(BaseGroupInfoFragment baseGroupInfoFragment) {
        this.fragment = baseGroupInfoFragment;
    }

    @Override
    public final void onAction() {
        // The chat is keyed by the GroupChat type value and the group id. The outcome goes to
        // ClearHistoryCallback, which receives this listener.
        ImManager.SingletonHolder.getInstance().clearMessages(ChatConstants.ChatType.GroupChat.value, this.fragment.groupInfo.groupId, new ClearHistoryCallback(this));
    }
}
