/*
 * Forwards each checked-state change of the stick toggle to
 * BaseGroupInfoFragment.updateConversationFlag, reaching the fragment through the
 * ConversationInfoCallback that created this listener.
 */
package unnamed;

import android.widget.CompoundButton;

import cn.brivovia.im.biz.group.fragment.BaseGroupInfoFragment;

final class MuteCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    final ConversationInfoCallback callback;

    MuteCheckedChangeListener(ConversationInfoCallback conversationInfoCallback) {
        this.callback = conversationInfoCallback;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        BaseGroupInfoFragment.updateConversationFlag(this.callback.fragment, isChecked);
    }
}
