/*
 * Click handler for a received message that flips its multi-select flag and mirrors the result on
 * the holder's checkbox, so model and checkbox always agree after a click.
 */
package unnamed;

import android.view.View;

import cn.brivovia.im.biz.chat.adapter.item.ReceivedMsgChatItem;
import cn.brivovia.im.biz.chat.pojo.ChatMessage;

public final class ReceivedMsgSelectToggleListener implements View.OnClickListener {

    final ReceivedMsgChatItem item;
    final ChatMessage message;
    final ReceivedMsgChatItem.ReceivedMsgViewHolder holder;

    public ReceivedMsgSelectToggleListener(ReceivedMsgChatItem item, ChatMessage message, ReceivedMsgChatItem.ReceivedMsgViewHolder holder) {
        this.item = item;
        this.message = message;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        // The new state is the opposite of the current flag, so two clicks return the message to
        // where it started.
        if (message.isMultiSelectState()) {
            message.setMultiSelectState(false);
            holder.selectCheckBox.setChecked(false);
        } else {
            message.setMultiSelectState(true);
            holder.selectCheckBox.setChecked(true);
        }
    }

}
