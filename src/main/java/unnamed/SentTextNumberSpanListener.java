/*
 * Handles a tapped number span in sent text: the tag is stored under the number-span key, the
 * URL-span key is cleared, and the item's click dispatch runs.
 */
package unnamed;

import cn.brivovia.im.biz.chat.adapter.item.SentTextMsgChatItem;

import jiuyou.gx.R;

public final class SentTextNumberSpanListener implements UrlSpan.LinkClickListener {

    final SentTextMsgChatItem item;

    public SentTextNumberSpanListener(SentTextMsgChatItem item) {
        this.item = item;
    }

    @Override
    public void onLinkClick(String tag) {
        // When longPressed is set, the tap only resets the flag and triggers nothing.
        if (item.longPressed) {
            item.longPressed = false;
        } else {
            SentTextMsgChatItem.TextHolder holder = (SentTextMsgChatItem.TextHolder) item.holder;
            holder.contentView.setTag(R.id.im_chat_text_item_number_span, tag);
            holder.contentView.setTag(R.id.im_chat_text_item_url_span, null);
            SentTextMsgChatItem.dispatchSuperClick(item, holder.contentView);
        }
    }

}
