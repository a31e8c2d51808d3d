/*
 * Handles a tapped number span in received text: the tag is stored under the number-span key, the
 * URL-span key is cleared, and the item's click handling runs.
 */
package unnamed;

import cn.brivovia.im.biz.chat.adapter.item.ReceivedTextMsgChatItem;

import jiuyou.gx.R;

public final class ReceivedTextNumberSpanListener implements UrlSpan.LinkClickListener {

    final ReceivedTextMsgChatItem item;

    public ReceivedTextNumberSpanListener(ReceivedTextMsgChatItem item) {
        this.item = item;
    }

    @Override
    public void onLinkClick(String tag) {
        // When longClicked is set, the tap only resets it and nothing else happens.
        if (item.longClicked) {
            item.longClicked = false;
        } else {
            ReceivedTextMsgChatItem.TextHolder holder = (ReceivedTextMsgChatItem.TextHolder) item.holder;
            holder.contentView.setTag(R.id.im_chat_text_item_number_span, tag);
            holder.contentView.setTag(R.id.im_chat_text_item_url_span, null);
            ReceivedTextMsgChatItem.performSuperClick(item, holder.contentView);
        }
    }

}
