/*
 * Forwards a link tapped in a notification item's text to the item's listener as a click on that
 * text view. The link tag is stored as the view's tag first.
 */
package unnamed;

import cn.brivovia.im.biz.chat.adapter.item.NotificationChatItem;

public final class NotificationTagCallback implements UrlSpan.LinkClickListener {

    final NotificationChatItem item;

    public NotificationTagCallback(NotificationChatItem item) {
        this.item = item;
    }

    @Override
    public void onLinkClick(String tag) {
        NotificationChatItem.NotificationViewHolder holder = (NotificationChatItem.NotificationViewHolder) item.holder;
        holder.notificationText.setTag(tag);
        if (item.listener != null) {
            item.listener.onItemClick(holder.notificationText);
        }
    }

}
