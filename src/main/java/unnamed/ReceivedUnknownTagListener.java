/*
 * Forwards a link tapped in an unknown-type message to the item's listener as a click on the
 * content view. The link tag is stored as that view's tag first.
 */
package unnamed;

import cn.brivovia.im.biz.chat.adapter.item.ReceivedUnknownChatItem;

public final class ReceivedUnknownTagListener implements UrlSpan.LinkClickListener {

    final ReceivedUnknownChatItem item;

    public ReceivedUnknownTagListener(ReceivedUnknownChatItem item) {
        this.item = item;
    }

    @Override
    public void onLinkClick(String tag) {
        ReceivedUnknownChatItem.UnknownHolder holder = (ReceivedUnknownChatItem.UnknownHolder) item.holder;
        holder.contentView.setTag(tag);
        if (item.listener != null) {
            item.listener.onItemClick(holder.contentView);
        }
    }

}
