/*
 * Handles a tapped URL in received text: the link is stored under the URL-span key, the
 * number-span key is cleared, and the item's link click handling runs.
 */
package unnamed;

import cn.brivovia.im.biz.chat.adapter.item.ReceivedTextMsgChatItem;

import jiuyou.gx.R;

public final class ReceivedTextUrlSpanListener implements UrlSpan.LinkClickListener {

    final ReceivedTextMsgChatItem item;

    public ReceivedTextUrlSpanListener(ReceivedTextMsgChatItem item) {
        this.item = item;
    }

    @Override
    public void onLinkClick(String link) {
        // When longClicked is set, this tap only resets it, so one tap after the flag is set does
        // nothing more.
        if (item.longClicked) {
            item.longClicked = false;
        } else {
            ReceivedTextMsgChatItem.TextHolder holder = (ReceivedTextMsgChatItem.TextHolder) item.holder;
            holder.contentView.setTag(R.id.im_chat_text_item_url_span, link);
            holder.contentView.setTag(R.id.im_chat_text_item_number_span, null);
            ReceivedTextMsgChatItem.performSuperLinkClick(item, holder.contentView);
        }
    }

}
