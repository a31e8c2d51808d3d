/*
 * Click handler for a sent message that flips its multi-select flag and mirrors the new value on
 * the holder's checkbox, so both show the same state.
 */
package unnamed;

import android.view.View;

import cn.brivovia.im.biz.chat.adapter.item.SentMsgChatItem;
import cn.brivovia.im.biz.chat.pojo.ChatMessage;

public final class SentMsgSelectToggleListener implements View.OnClickListener {

    final SentMsgChatItem item;
    final ChatMessage message;
    final SentMsgChatItem.SentBaseHolder holder;

    public SentMsgSelectToggleListener(SentMsgChatItem item, ChatMessage message, SentMsgChatItem.SentBaseHolder holder) {
        this.item = item;
        this.message = message;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        // The next state is always the opposite of the current flag, so two clicks leave the
        // message as it was.
        if (message.isMultiSelectState()) {
            message.setMultiSelectState(false);
            holder.selectCheckBox.setChecked(false);
        } else {
            message.setMultiSelectState(true);
            holder.selectCheckBox.setChecked(true);
        }
    }

}
