/*
 * Binds a sent HTML message into a chat row. bind fills the shared parts through bindCommon, then
 * ChatLinkifier.linkifyAll turns the content into link spans whose clicks go to two listener
 * objects built with this item. The static helpers expose the long-press flag, its reset and the
 * inherited onClick to code outside the class.
 */
package cn.brivovia.im.biz.chat.adapter.item;

import android.view.View;
import android.widget.TextView;

import cn.brivovia.im.biz.chat.pojo.ChatMessage;

import jiuyou.gx.R;

import unnamed.ChatLinkifier;
import unnamed.ItemContentLayout;
import unnamed.ItemContentLayouts;
import unnamed.SentRichTextSpanTagListener;
import unnamed.SentRichTextTagListener;
import unnamed.UrlSpan;

/**
 * A rich text (HTML) message the user sent: its anchors, URLs and numbers are links, and a long
 * press opens the menu.
 */
@ItemContentLayouts(value = {
        @ItemContentLayout(containerId = R.id.layout_content, layoutId = R.layout.im_chat_list_item_sent_rich_text_content, theme = "cn.brivovia.im.THEME_DEFAULT") })
public class SentRichTextChatItem extends SentMsgChatItem implements View.OnLongClickListener {

    // Set when a long press went to the listener, so the click that follows is dropped.
    private boolean longPressed;
    // -1 means the color is not loaded yet; the first bind reads color_308 from resources and
    // later binds reuse it.
    private int textColor = -1;

    // Built once per item and shared by every row this item binds.
    UrlSpan.LinkClickListener linkCallback = new SentRichTextTagListener(this);
    UrlSpan.LinkClickListener numberCallback = new SentRichTextSpanTagListener(this);

    public static boolean isLongPressed(SentRichTextChatItem item) {
        return item.longPressed;
    }

    public static void clearLongPressed(SentRichTextChatItem item) {
        item.longPressed = false;
    }

    public static void dispatchSuperClick(SentRichTextChatItem item, View view) {
        item.onClick(view);
    }

    // Not static, so each holder keeps a reference to the item that created it.
    public final class RichTextHolder extends SentBaseHolder {
        public TextView contentView;

        RichTextHolder(View view, ChatMessage message) {
            super(view, message);
        }

        @Override
        final void bindViews(View contentView) {
            this.contentView = (TextView) contentView.findViewById(R.id.tv_rich_message_content);
        }
    }

    @Override
    public final ViewHolder createHolder(View itemView, ChatMessage message) {
        return new RichTextHolder(itemView, message);
    }

    @Override
    public final void bind(ViewHolder holder, ChatMessage message) {
        RichTextHolder richTextHolder = (RichTextHolder) holder;
        bindCommon(richTextHolder, message);
        TextView contentView = richTextHolder.contentView;
        if (textColor == -1) {
            textColor = contentView.getContext().getResources().getColor(R.color.color_308);
        }
        ChatLinkifier.linkifyAll(contentView, message.getContent(), textColor, linkCallback, numberCallback);
        contentView.setTag(message);
        contentView.setOnLongClickListener(this);
    }

    @Override
    public boolean onLongClick(View v) {
        if (listener == null) {
            // Without a listener the press is not consumed.
            return false;
        }
        // Only a press on the rich text view sets the flag, and a press on any other view resets
        // it to false.
        longPressed = v.getId() == R.id.tv_rich_message_content;
        listener.onItemLongClick(v);
        return true;
    }
}
