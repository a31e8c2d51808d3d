/*
 * Renders a placeholder for message types the client cannot display. Instead of the message
 * content, bind shows a fixed hint string from resources, turned into clickable link spans by
 * HtmlLinks with a link colour and a callback built with this item. The link colour is looked up
 * on each bind. Setting LinkMovementMethod is what lets taps on those spans reach the callback.
 */
package cn.brivovia.im.biz.chat.adapter.item;

import android.content.res.Resources;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import cn.brivovia.im.biz.chat.pojo.ChatMessage;

import jiuyou.gx.R;

import unnamed.HtmlLinks;
import unnamed.ItemContentLayout;
import unnamed.ItemContentLayouts;
import unnamed.ReceivedUnknownTagListener;
import unnamed.UrlSpan;

@ItemContentLayouts(value = { 
        @ItemContentLayout(containerId = R.id.layout_content, layoutId = R.layout.im_chat_list_item_unknown_layout, theme = "cn.brivovia.im.THEME_DEFAULT"),
        @ItemContentLayout(containerId = R.id.layout_content,
                layoutId = R.layout.im_chat_list_item_unknown_layout_float, theme = "cn.brivovia.im.THEME_FLOAT_WINDOW"),
})
public class ReceivedUnknownChatItem extends ReceivedMsgChatItem {

	// Passed to HtmlLinks.parseHtmlLinks on each bind so the links in the hint call back into this
	// item.
	UrlSpan.LinkClickListener linkCallback = new ReceivedUnknownTagListener(this);

	@Override
	public final ViewHolder createHolder(View itemView, ChatMessage message) {
		return new UnknownHolder(itemView, message);
	}

	@Override
	public final void bind(ViewHolder holder, ChatMessage message) {
		final UnknownHolder unknownHolder = (UnknownHolder) holder;
		bindMessage(unknownHolder, message);
		final TextView contentView = unknownHolder.contentView;
		final Resources res = contentView.getContext().getResources();
		// Unlike the text items, the colour is not cached, so it is looked up again on every bind.
		final int color = res.getColor(R.color.color_308);
		// The shown text comes only from this string resource; the message itself supplies just
		// the shared parts filled by bindMessage.
		final String messageHint = res.getString(R.string.im_chat_item_unknown_type_clickable);
		contentView.setText(HtmlLinks.parseHtmlLinks(messageHint, color, linkCallback));
		// Without a movement method, a TextView does not send taps to its clickable spans, so the
		// hint's links would do nothing.
		contentView.setMovementMethod(LinkMovementMethod.getInstance());
	}

	public final static class UnknownHolder extends ReceivedMsgViewHolder {

		public TextView contentView;

		UnknownHolder(View content, ChatMessage message) {
			super(content, message);
		}

		@Override
		final void findContentViews(View layout) {
			contentView = (TextView) layout.findViewById(R.id.tv_unknown_message_content);
		}
	}
	
}
