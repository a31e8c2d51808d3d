/*
 * Applies an updated ConversationInfo to BaseGroupInfoFragment. It stores the info, sets the stick
 * toggle from flag 4 when info is present, enables the toggle and attaches a
 * MuteCheckedChangeListener that passes later changes back to the fragment.
 */
package unnamed;

import cn.brivovia.im.biz.group.fragment.BaseGroupInfoFragment;
import cn.brivovia.im.core.model.conversation.ConversationInfo;

public final class ConversationInfoCallback implements ConversationChangeListener {
    final BaseGroupInfoFragment fragment;

    public ConversationInfoCallback(BaseGroupInfoFragment baseGroupInfoFragment) {
        this.fragment = baseGroupInfoFragment;
    }

    @Override
    public final void onConversationUpdated(int bizType, long targetId, ConversationInfo conversationInfo) {
        BaseGroupInfoFragment.setConversationInfo(this.fragment, conversationInfo);
        // With null info, the toggle keeps its current checked state but is still enabled below.
        if (conversationInfo != null) {
            this.fragment.stickToggle.setChecked(conversationInfo.hasFlag(4));
        }
        this.fragment.stickToggle.setEnabled(true);
        // The new listener is attached after setChecked, so this call's own state change does not
        // reach it.
        this.fragment.stickToggle.setOnCheckedChangeListener(new MuteCheckedChangeListener(this));
    }
}
