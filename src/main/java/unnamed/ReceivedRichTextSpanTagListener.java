/*
 * Handles a tapped span in received rich text: the tag goes into the content view's number-span
 * tag slot, the plain tag is cleared, and the item's own click handling runs.
 */
package unnamed;

import cn.brivovia.im.biz.chat.adapter.item.ReceivedRichTextChatItem;

import jiuyou.gx.R;

public final class ReceivedRichTextSpanTagListener implements UrlSpan.LinkClickListener {

    final ReceivedRichTextChatItem item;

    public ReceivedRichTextSpanTagListener(ReceivedRichTextChatItem item) {
        this.item = item;;
    }

    @Override
    public void onLinkClick(String tag) {
        // While a long click is pending, the tap only clears that state and triggers nothing else.
        if (ReceivedRichTextChatItem.isLongClickPending(item)) {
            ReceivedRichTextChatItem.clearLongClickPending(item);
        } else {
            ReceivedRichTextChatItem.RichTextHolder holder = (ReceivedRichTextChatItem.RichTextHolder) item.holder;
            holder.contentView.setTag(R.id.im_chat_text_item_number_span, tag);
            holder.contentView.setTag(null);
            ReceivedRichTextChatItem.performSuperClick(item, holder.contentView);
        }
    }

}
