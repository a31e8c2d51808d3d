/*
 * Renders a system notification row whose text depends on who the notification is about. bind
 * reads the parsed NotificationContent from the message and compares its owner id with the current
 * user's id. It then picks the owner-facing or the other-facing HTML text, with link spans in the
 * shared link color and link taps going to a NotificationTagCallback. Two layouts are declared,
 * one per theme, and the holder needs only the container and the text view from either.
 */
package cn.brivovia.im.biz.chat.adapter.item;

import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import cn.brivovia.im.biz.chat.pojo.ChatMessage;

import jiuyou.gx.R;

import unnamed.AccountState;
import unnamed.BaseChatItem;
import unnamed.HtmlLinks;
import unnamed.ItemLayout;
import unnamed.ItemLayouts;
import unnamed.MessageContentParser;
import unnamed.NotificationTagCallback;
import unnamed.UrlSpan;
import unnamed.UserSession;

@ItemLayouts(
        value = {@ItemLayout(
                layoutId = R.layout.im_chat_list_item_notification,
                theme = "cn.brivovia.im.THEME_DEFAULT"
        ), @ItemLayout(
                layoutId = R.layout.im_chat_list_item_notification_float,
                theme = "cn.brivovia.im.THEME_FLOAT_WINDOW"
        )}
)
public class NotificationChatItem extends BaseChatItem {
    UrlSpan.LinkClickListener linkClickListener = new NotificationTagCallback(this);

    public NotificationChatItem() {
    }

    @Override
    public final BaseChatItem.ViewHolder createHolder(View itemView, ChatMessage chatMessage) {
        return new NotificationViewHolder(itemView);
    }

    @Override
    public final void bind(BaseChatItem.ViewHolder holder, ChatMessage chatMessage) {
        NotificationChatItem.NotificationViewHolder viewHolder = (NotificationChatItem.NotificationViewHolder)holder;
        MessageContentParser.NotificationContent notificationInfo = (MessageContentParser.NotificationContent)chatMessage.getMessageContentInfo();
        // A message with no parsed content gets an empty NotificationContent, so the fields below
        // can be read without a null check.
        if (notificationInfo == null) {
            notificationInfo = new MessageContentParser.NotificationContent();
        }

        boolean showNotification = false;
        int linkColor = viewHolder.notificationText.getContext().getResources().getColor(R.color.color_308);
        long senderUid = notificationInfo.ownerId;
        AccountState.getInstance().getAccountInfo();
        // Example: ownerId 1001 with current user 1001 and an empty ownerText leaves
        // showNotification false, so the whole row is hidden. Any other user is always shown
        // otherText.
        if (senderUid == UserSession.getUcid()) {
            if (!TextUtils.isEmpty(notificationInfo.ownerText)) {
                showNotification = true;
                CharSequence text = HtmlLinks.parseHtmlLinks(notificationInfo.ownerText, linkColor, this.linkClickListener);
                viewHolder.notificationText.setText(text);
            }
        } else {
            showNotification = true;
            CharSequence text = HtmlLinks.parseHtmlLinks(notificationInfo.otherText, linkColor, this.linkClickListener);
            viewHolder.notificationText.setText(text);
        }

        // Both branches are set because holders are reused.
        if (showNotification) {
            viewHolder.notificationLayout.setVisibility(View.VISIBLE);
        } else {
            viewHolder.notificationLayout.setVisibility(View.GONE);
        }

        // Set on every bind so the link spans in the text respond to taps.
        viewHolder.notificationText.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public final void updateSelection(BaseChatItem.ViewHolder holder, boolean selection, ChatMessage chatMessage) {
    }

    @Override
    public final void release() {
    }

    public final class NotificationViewHolder extends BaseChatItem.ViewHolder {
        View notificationLayout;
        public TextView notificationText;

        NotificationViewHolder(View itemView) {
            // Both views must exist in each themed layout, because bind uses them without null
            // checks.
            this.notificationLayout = itemView.findViewById(R.id.layout_notification);
            this.notificationText = (TextView)itemView.findViewById(R.id.tv_notification);
        }
    }
}
