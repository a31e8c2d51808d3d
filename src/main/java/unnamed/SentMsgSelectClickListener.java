/*
 * On click, toggles a sent message's multi-select flag and sets the holder's checkbox to match, so
 * the model and the checkbox stay consistent.
 */
package unnamed;

import android.view.View;

import cn.brivovia.im.biz.chat.adapter.item.SentMsgChatItem;
import cn.brivovia.im.biz.chat.pojo.ChatMessage;

public final class SentMsgSelectClickListener implements View.OnClickListener {

    final SentMsgChatItem item;
    final ChatMessage message;
    final SentMsgChatItem.SentBaseHolder holder;

    public SentMsgSelectClickListener(SentMsgChatItem item, ChatMessage message, SentMsgChatItem.SentBaseHolder holder) {
        this.item = item;
        this.message = message;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        // Each click inverts the flag, selecting an unselected message or unselecting a selected
        // one, whichever view was clicked.
        if (message.isMultiSelectState()) {
            message.setMultiSelectState(false);
            holder.selectCheckBox.setChecked(false);
        } else {
            message.setMultiSelectState(true);
            holder.selectCheckBox.setChecked(true);
        }
    }

}
