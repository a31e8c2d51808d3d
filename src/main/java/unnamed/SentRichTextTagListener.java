/*
 * Handles a tapped link in sent rich text: the tag becomes the content view's plain tag, the
 * number-span slot is cleared, and the item's listener gets the view.
 */
package unnamed;

import cn.brivovia.im.biz.chat.adapter.item.SentRichTextChatItem;

import jiuyou.gx.R;

public final class SentRichTextTagListener implements UrlSpan.LinkClickListener {

    final SentRichTextChatItem item;

    public SentRichTextTagListener(SentRichTextChatItem item) {
        this.item = item;
    }

    @Override
    public void onLinkClick(String tag) {
        // A long-pressed mark makes this tap only clear it.
        if (SentRichTextChatItem.isLongPressed(item)) {
            SentRichTextChatItem.clearLongPressed(item);
        } else {
            SentRichTextChatItem.RichTextHolder holder = (SentRichTextChatItem.RichTextHolder) item.holder;
            holder.contentView.setTag(tag);
            // With only one slot set, the receiver can tell this link from a number span.
            holder.contentView.setTag(R.id.im_chat_text_item_number_span, null);
            if (item.listener != null) {
                item.listener.onItemClick(holder.contentView);
            }
        }
    }

}
