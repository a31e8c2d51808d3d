/*
 * Handles a tapped span in sent rich text: the tag goes into the number-span tag slot, the plain
 * tag is cleared, and the item's click dispatch runs.
 */
package unnamed;

import cn.brivovia.im.biz.chat.adapter.item.SentRichTextChatItem;

import jiuyou.gx.R;

public final class SentRichTextSpanTagListener implements UrlSpan.LinkClickListener {

    final SentRichTextChatItem item;

    public SentRichTextSpanTagListener(SentRichTextChatItem item) {
        this.item = item;
    }

    @Override
    public void onLinkClick(String tag) {
        // If the item is marked long-pressed, the tap only clears that mark and does nothing else.
        if (SentRichTextChatItem.isLongPressed(item)) {
            SentRichTextChatItem.clearLongPressed(item);
        } else {
            SentRichTextChatItem.RichTextHolder holder = (SentRichTextChatItem.RichTextHolder) item.holder;
            holder.contentView.setTag(R.id.im_chat_text_item_number_span, tag);
            holder.contentView.setTag(null);
            SentRichTextChatItem.dispatchSuperClick(item, holder.contentView);
        }
    }

}
