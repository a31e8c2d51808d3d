/*
 * Routes a link tapped in an announcement item's notice text to the item's listener. The link tag
 * is first stored on that text view so the receiver can read it.
 */
package unnamed;

import cn.brivovia.im.biz.chat.adapter.item.AnnouncementChatItem;

public final class AnnouncementTagCallback implements UrlSpan.LinkClickListener {

    final AnnouncementChatItem item;

    public AnnouncementTagCallback(AnnouncementChatItem item) {
        this.item = item;
    }

    @Override
    public void onLinkClick(String tag) {
        AnnouncementChatItem.AnnouncementViewHolder holder = (AnnouncementChatItem.AnnouncementViewHolder) item.holder;
        holder.noticeText.setTag(tag);
        if (item.listener != null) {
            item.listener.onItemClick(holder.noticeText);
        }
    }

}
