/*
 * On click, toggles a received message's multi-select flag and sets the holder's checkbox to the
 * new value, so the message model and the checkbox stay in step.
 */
package unnamed;

import android.view.View;

import cn.brivovia.im.biz.chat.adapter.item.ReceivedMsgChatItem;
import cn.brivovia.im.biz.chat.pojo.ChatMessage;

public final class ReceivedMsgSelectClickListener implements View.OnClickListener {

    final ReceivedMsgChatItem item;
    final ChatMessage message;
    final ReceivedMsgChatItem.ReceivedMsgViewHolder holder;

    public ReceivedMsgSelectClickListener(ReceivedMsgChatItem item, ChatMessage message, ReceivedMsgChatItem.ReceivedMsgViewHolder holder) {
        this.item = item;
        this.message = message;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        // Each click flips the flag, from selected to unselected or the reverse, whichever view
        // was clicked.
        if (message.isMultiSelectState()) {
            message.setMultiSelectState(false);
            holder.selectCheckBox.setChecked(false);
        } else {
            message.setMultiSelectState(true);
            holder.selectCheckBox.setChecked(true);
        }
    }

}
