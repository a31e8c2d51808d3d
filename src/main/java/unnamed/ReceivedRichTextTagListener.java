/*
 * Handles a tapped link in received rich text: the tag becomes the content view's plain tag, the
 * number-span slot is cleared, and the view is passed to the item's listener.
 */
package unnamed;

import cn.brivovia.im.biz.chat.adapter.item.ReceivedRichTextChatItem;

import jiuyou.gx.R;

public final class ReceivedRichTextTagListener implements UrlSpan.LinkClickListener {

    final ReceivedRichTextChatItem item;

    public ReceivedRichTextTagListener(ReceivedRichTextChatItem item) {
        this.item = item;
    }

    @Override
    public void onLinkClick(String tag) {
        // A pending long click makes this tap only clear that state.
        if (ReceivedRichTextChatItem.isLongClickPending(item)) {
            ReceivedRichTextChatItem.clearLongClickPending(item);
        } else {
            ReceivedRichTextChatItem.RichTextHolder holder = (ReceivedRichTextChatItem.RichTextHolder) item.holder;
            holder.contentView.setTag(tag);
            // Clearing the other slot leaves just one tag set, so the receiver can tell this case
            // from a number span.
            holder.contentView.setTag(R.id.im_chat_text_item_number_span, null);
            if (item.listener != null) {
                item.listener.onItemClick(holder.contentView);
            }
        }
    }

}
