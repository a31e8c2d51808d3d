/*
 * Renders the unread divider row. The label text is the content of the ChatMessage the divider was
 * built from, so whoever creates that message sets the wording. The selection and release hooks do
 * nothing.
 */
package cn.brivovia.im.biz.chat.adapter.item;

import android.view.View;
import android.widget.TextView;

import cn.brivovia.im.biz.chat.pojo.ChatMessage;

import jiuyou.gx.R;

import unnamed.BaseChatItem;
import unnamed.ItemLayout;
import unnamed.ItemLayouts;

/**
 * The divider row UnreadDividerFactory puts before the unread messages; it shows its label.
 */
@ItemLayouts(value = {@ItemLayout(layoutId = R.layout.im_chat_list_item_unread_divider, theme = "cn.brivovia.im.THEME_DEFAULT")})
public class UnReadDividerChatItem extends BaseChatItem {

    @Override
    public final BaseChatItem.ViewHolder createHolder(View itemView, ChatMessage chatMessage) {
        return new DividerViewHolder(itemView);
    }

    // A null content shows as empty text, since TextView.setText treats null as empty.
    @Override
    public final void bind(BaseChatItem.ViewHolder holder, ChatMessage chatMessage) {
        ((DividerViewHolder) holder).labelText.setText(chatMessage.getContent());
    }

    @Override
    public final void updateSelection(BaseChatItem.ViewHolder holder, boolean selection, ChatMessage chatMessage) {
    }

    @Override
    public final void release() {
    }

    static final class DividerViewHolder extends BaseChatItem.ViewHolder {
        final TextView labelText;

        DividerViewHolder(View itemView) {
            // The divider layout reuses the id tv_message_content; the view is looked up once per
            // holder.
            labelText = (TextView) itemView.findViewById(R.id.tv_message_content);
        }
    }
}
