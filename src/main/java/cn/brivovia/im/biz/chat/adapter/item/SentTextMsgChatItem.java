/*
 * Binds a sent plain-text message into a chat row. bindCommon fills the shared parts, then
 * ChatLinkifier.linkify marks URLs and numbers using two listener objects built once with this
 * item. The public longPressed flag and the two static dispatch helpers expose state and the
 * inherited onClick outside the class, and both helpers make the same onClick call.
 */
package cn.brivovia.im.biz.chat.adapter.item;

import android.view.View;
import android.widget.TextView;

import cn.brivovia.im.biz.chat.pojo.ChatMessage;

import jiuyou.gx.R;

import unnamed.ChatLinkifier;
import unnamed.ItemContentLayout;
import unnamed.ItemContentLayouts;
import unnamed.SentTextNumberSpanListener;
import unnamed.SentTextUrlListener;
import unnamed.UrlSpan;

/**
 * A text message the user sent: its URLs and numbers are links, and a long press opens the menu.
 */
@ItemContentLayouts(value = {
        @ItemContentLayout(containerId = R.id.layout_content, layoutId = R.layout.im_chat_list_item_sent_text_content, theme = "cn.brivovia.im.THEME_DEFAULT") })
public class SentTextMsgChatItem extends SentMsgChatItem implements View.OnLongClickListener {

    // Set when a long press went to the listener; the span listeners drop the click that follows
    // and clear it.
    public boolean longPressed;
    // -1 means the color is not read yet; the first bind loads color_308 once and later binds
    // reuse it.
    private int textColor = -1;

    UrlSpan.LinkClickListener numberCallback = new SentTextNumberSpanListener(this);
    UrlSpan.LinkClickListener urlCallback = new SentTextUrlListener(this);

    public static void dispatchSuperClick(SentTextMsgChatItem item, View view) {
        item.onClick(view);
    }

    public static void dispatchSuperClickSecondary(SentTextMsgChatItem item, View view) {
        item.onClick(view);
    }

    // Static, unlike the rich text holder, so it keeps no reference to the item.
    public final static class TextHolder extends SentBaseHolder {
        public TextView contentView;

        TextHolder(View view, ChatMessage message) {
            super(view, message);
        }

        @Override
        final void bindViews(View contentView) {
            this.contentView = (TextView) contentView.findViewById(R.id.tv_message_content);
        }
    }

    @Override
    public final ViewHolder createHolder(View itemView, ChatMessage message) {
        return new TextHolder(itemView, message);
    }

    @Override
    public final void bind(ViewHolder holder, ChatMessage message) {
        TextHolder textHolder = (TextHolder) holder;
        bindCommon(textHolder, message);
        TextView contentView = textHolder.contentView;
        if (textColor == -1) {
            textColor = contentView.getContext().getResources().getColor(R.color.color_308);
        }
        ChatLinkifier.linkify(contentView, message.getContent(), textColor, urlCallback, numberCallback);
        contentView.setTag(message);
        contentView.setOnLongClickListener(this);
    }

    @Override
    public boolean onLongClick(View v) {
        if (listener == null) {
            // Without a listener the press is not consumed.
            return false;
        }
        // True only for presses on the message text view; a press on any other view resets it to
        // false.
        longPressed = v.getId() == R.id.tv_message_content;
        listener.onItemLongClick(v);
        return true;
    }
}
