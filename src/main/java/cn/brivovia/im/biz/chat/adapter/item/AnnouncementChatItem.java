/*
 * Renders an announcement message as one chat row. bind puts a header string resource in front of
 * the message content, turns its HTML links into clickable spans in the link color, and sends link
 * taps to an AnnouncementTagCallback. Selection updates and release do nothing for this row.
 */
package cn.brivovia.im.biz.chat.adapter.item;

import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import cn.brivovia.im.biz.chat.pojo.ChatMessage;

import jiuyou.gx.R;

import unnamed.AnnouncementTagCallback;
import unnamed.BaseChatItem;
import unnamed.HtmlLinks;
import unnamed.ItemLayout;
import unnamed.ItemLayouts;
import unnamed.UrlSpan;

@ItemLayouts(
        value = {@ItemLayout(
                layoutId = R.layout.im_chat_list_item_notice,
                theme = "cn.brivovia.im.THEME_DEFAULT"
        )}
)
public class AnnouncementChatItem extends BaseChatItem {
    // One link listener per item instance, shared by every bind of that item.
    UrlSpan.LinkClickListener linkClickListener = new AnnouncementTagCallback(this);

    public AnnouncementChatItem() {
    }

    @Override
    public final BaseChatItem.ViewHolder createHolder(View itemView, ChatMessage chatMessage) {
        return new AnnouncementChatItem.AnnouncementViewHolder(itemView);
    }

    @Override
    public final void bind(BaseChatItem.ViewHolder holder, ChatMessage chatMessage) {
        AnnouncementChatItem.AnnouncementViewHolder viewHolder = (AnnouncementChatItem.AnnouncementViewHolder)holder;
        String noticeHeader = viewHolder.noticeText.getContext().getString(R.string.im_chat_item_announcement_head);
        int linkColor = viewHolder.noticeText.getContext().getResources().getColor(R.color.color_308);
        CharSequence text = HtmlLinks.parseHtmlLinks(noticeHeader + chatMessage.getContent(), linkColor, this.linkClickListener);
        viewHolder.noticeText.setText(text);
        // Without LinkMovementMethod the TextView does not pass touches to the link spans, so taps
        // on them would do nothing.
        viewHolder.noticeText.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public final void updateSelection(BaseChatItem.ViewHolder holder, boolean selection, ChatMessage chatMessage) {
    }

    @Override
    public final void release() {
    }

    public final class AnnouncementViewHolder extends BaseChatItem.ViewHolder {
        public TextView noticeText;

        AnnouncementViewHolder(View itemView) {
            // Only the notice TextView is looked up, since bind uses no other view.
            this.noticeText = (TextView)itemView.findViewById(R.id.tv_notice);
        }
    }
}
