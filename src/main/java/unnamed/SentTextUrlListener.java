/*
 * Routes a URL tap in a sent text message to the item's own click handling, passing the URL
 * through a tag on the content view.
 */
package unnamed;

import cn.brivovia.im.biz.chat.adapter.item.SentTextMsgChatItem;

import jiuyou.gx.R;

public final class SentTextUrlListener implements UrlSpan.LinkClickListener {
    final SentTextMsgChatItem item;

    public SentTextUrlListener(SentTextMsgChatItem item) {
        this.item = item;
    }

    @Override
    public final void onLinkClick(String url) {
        // The click right after a long press is swallowed.
        if (this.item.longPressed) {
            this.item.longPressed = false;
            return;
        }
        SentTextMsgChatItem.TextHolder textHolder = (SentTextMsgChatItem.TextHolder) this.item.holder;
        textHolder.contentView.setTag(R.id.im_chat_text_item_url_span, url);
        // Clearing the number tag leaves only the URL for the handler to read, even if an earlier
        // tap had set a number.
        textHolder.contentView.setTag(R.id.im_chat_text_item_number_span, null);
        SentTextMsgChatItem.dispatchSuperClickSecondary(this.item, textHolder.contentView);
    }
}
