/*
 * Dialog callback for the assembled conversation list. onResult clears each conversation through
 * ImManager and then reloads the fragment's list, while onPositiveClick does nothing.
 */
package unnamed;

import cn.brivovia.im.biz.conversation.fragment.AssembledConversationListFragment;
import cn.brivovia.im.core.model.conversation.ConversationInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The "clear" dialog of the assembled conversation list: its clear button (the dialog's negative
 * one) clears every conversation of the list and hides the clear header.
 */
public final class EmptyClickListener implements MessageBoxDialog.MessageBoxCallback {
    final AssembledConversationListFragment fragment;

    public EmptyClickListener(AssembledConversationListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    @SuppressWarnings("unchecked")
    public final void onResult(boolean isChecked) {
        // When the list is null, nothing is cleared but the list is still reloaded below.
        SortedConversationList conversations = AssembledConversationListFragment.getConversations(fragment);
        if (conversations != null) {
            // A copy is walked, since clearing removes the conversations from the list.
            for (ConversationInfo conversation : new ArrayList<ConversationInfo>((List<ConversationInfo>) conversations.delegate)) {
                ImManager.SingletonHolder.getInstance().clearConversationInfo(conversation);
            }
        }
        // The reload runs after the loop so the list shows the cleared state; it runs whatever
        // isChecked is, since that flag is not read here.
        AssembledConversationListFragment.reloadList(fragment);
    }

    @Override
    public final void onPositiveClick() {
    }
}
