/*
 * Renders a received plain-text message. bind fills the shared received-message parts, runs the
 * text through ChatLinkifier.linkify with a URL callback and a number callback, tags the view with
 * the message and listens for long clicks. A long click on the text view sets the public
 * longClicked flag before reporting to the listener; any other view falls through to the inherited
 * handler. The static helpers give the span listener objects, which are built with this item,
 * access to the inherited click handler.
 */
package cn.brivovia.im.biz.chat.adapter.item;

import android.view.View;
import android.widget.TextView;

import cn.brivovia.im.biz.chat.pojo.ChatMessage;

import jiuyou.gx.R;

import unnamed.ChatLinkifier;
import unnamed.ItemContentLayout;
import unnamed.ItemContentLayouts;
import unnamed.ReceivedTextNumberSpanListener;
import unnamed.ReceivedTextUrlSpanListener;
import unnamed.UrlSpan;

@ItemContentLayouts(value = {
        @ItemContentLayout(containerId = R.id.layout_content, layoutId = R.layout.im_chat_list_item_received_text_content, theme = "cn.brivovia.im.THEME_DEFAULT"),
        @ItemContentLayout(containerId = R.id.layout_content,
                layoutId = R.layout.im_chat_list_item_received_text_content_float, theme = "cn.brivovia.im.THEME_FLOAT_WINDOW")
})
public class ReceivedTextMsgChatItem extends ReceivedMsgChatItem implements View.OnLongClickListener {

    // Public and never reset here; outside code reads and clears it.
    public boolean longClicked;
    // -1 marks an unresolved link colour; it is looked up once on the first bind and then reused.
    private int textColor = -1;

    UrlSpan.LinkClickListener linkCallback = new ReceivedTextNumberSpanListener(this);
    UrlSpan.LinkClickListener clickCallback = new ReceivedTextUrlSpanListener(this);

    // The two static helpers do the same thing: each forwards the view to the inherited onClick
    // through superOnClick.
    public static void performSuperClick(ReceivedTextMsgChatItem item, View view) {
        item.superOnClick(view);
    }

    public static void performSuperLinkClick(ReceivedTextMsgChatItem item, View view) {
        item.superOnClick(view);
    }

    @Override
    public final ViewHolder createHolder(View itemView,ChatMessage message) {
        return new TextHolder(itemView,message);
    }

    @Override
    public final void bind(ViewHolder holder, ChatMessage message) {
        final TextHolder textHolder = (TextHolder) holder;
        bindMessage(textHolder, message);
        final String content = message.getContent();
        final TextView contentView = textHolder.contentView;
        if (textColor == -1) {
            textColor = contentView.getContext().getResources().getColor(R.color.color_308);
        }
        // ChatLinkifier.linkify is used here, while the rich-text item uses linkifyAll with the
        // same arguments.
        ChatLinkifier.linkify(contentView, content, textColor, clickCallback, linkCallback);
        contentView.setTag(message);
        contentView.setOnLongClickListener(this);
    }

    @Override
    public boolean onLongClick(View v) {
        boolean handled = true;
        // The id check limits the custom path to the text view; a long click anywhere else, or one
        // with no listener set, goes to the inherited handler, and its result becomes this
        // method's return value.
        if (listener != null && v.getId() == R.id.tv_message_content) {
            longClicked = true;
            listener.onItemLongClick(v);
        } else {
            handled = super.onLongClick(v);
        }
        return handled;
    }

    public final static class TextHolder extends ReceivedMsgViewHolder {

        public TextView contentView;

        TextHolder(View view,ChatMessage message) {
            super(view,message);
        }

        @Override
        final void findContentViews(View layout) {
            contentView = (TextView) layout.findViewById(R.id.tv_message_content);
        }
    }

    private void superOnClick(View view) {
        super.onClick(view);
    }
}
