/*
 * Renders a received rich-text message bubble. bind fills the shared received-message parts, runs
 * the text through ChatLinkifier.linkifyAll with two link callbacks, and makes this item the
 * content view's long-click listener. For @ messages it also plays a background transition whose
 * length shrinks by the time already passed since the message's recorded animation start, and it
 * clears the @ flag once nothing is left to play. A long click on the content view sets
 * longClickPending before reporting to the listener; the static helpers let the span listener
 * objects built with this item read and clear that flag and reach the inherited click handler.
 */
package cn.brivovia.im.biz.chat.adapter.item;

import android.graphics.drawable.TransitionDrawable;
import android.view.View;
import android.widget.TextView;

import cn.brivovia.im.biz.chat.pojo.ChatMessage;

import jiuyou.gx.R;

import unnamed.ChatLinkifier;
import unnamed.ItemContentLayout;
import unnamed.ItemContentLayouts;
import unnamed.ReceivedRichTextSpanTagListener;
import unnamed.ReceivedRichTextTagListener;
import unnamed.UrlSpan;

@ItemContentLayouts(value = {
        @ItemContentLayout(containerId = R.id.layout_content, layoutId = R.layout.im_chat_list_item_received_rich_text_content, theme = "cn.brivovia.im.THEME_DEFAULT"),
        @ItemContentLayout(containerId = R.id.layout_content,
                layoutId = R.layout.im_chat_list_item_received_rich_text_content_float, theme = "cn.brivovia.im.THEME_FLOAT_WINDOW")
})
public class ReceivedRichTextChatItem extends ReceivedMsgChatItem implements View.OnLongClickListener {

    // Grace period in milliseconds: if an @ message is bound again within this long after its
    // animation started, the full duration is played again rather than only the remainder.
    final int defaultDelay = 1000;
    // Set when a long click on the rich-text view has been passed to the listener; it stays set
    // until clearLongClickPending is called from outside.
    private boolean longClickPending;
    // -1 marks "not yet resolved"; the link colour is looked up from resources on the first bind
    // and reused for every later bind.
    private int textColor = -1;

    // Both callbacks are built with this item and handed to ChatLinkifier.linkifyAll on every
    // bind.
    UrlSpan.LinkClickListener clickCallback = new ReceivedRichTextTagListener(this);
    UrlSpan.LinkClickListener linkCallback = new ReceivedRichTextSpanTagListener(this);

    // The static accessors give outside listener objects access to the private superOnClick and
    // the private pending flag, which they could not reach directly.
    public static void performSuperClick(ReceivedRichTextChatItem item, View view) {
        item.superOnClick(view);
    }

    public static boolean isLongClickPending(ReceivedRichTextChatItem item) {
        return item.longClickPending;
    }

    // Always returns false after clearing the flag.
    public static boolean clearLongClickPending(ReceivedRichTextChatItem item) {
        item.longClickPending = false;
        return false;
    }

    @Override
    public final ViewHolder createHolder(View itemView,ChatMessage message) {
        return new RichTextHolder(itemView,message);
    }

    @Override
    public final void bind(ViewHolder holder, ChatMessage message) {
        final RichTextHolder richTextHolder = (RichTextHolder) holder;
        bindMessage(richTextHolder, message);

        final String content = message.getContent();
        final TextView contentView = richTextHolder.contentView;

        if (textColor == -1) {
            textColor = contentView.getContext().getResources().getColor(R.color.color_308);
        }
        
        // Linkify runs before the tag and listener are set, so each bind replaces the spans left
        // by the message that last used this recycled view.
        ChatLinkifier.linkifyAll(contentView, content, textColor, clickCallback, linkCallback);
        contentView.setTag(message);
        contentView.setOnLongClickListener(this);

        // The padding is read before any background change and restored at the end, because
        // setBackgroundResource applies the new drawable's padding and would otherwise shift the
        // text.
        int paddingLeft = contentView.getPaddingLeft();
        int paddingRight = contentView.getPaddingRight();
        int paddingTop = contentView.getPaddingTop();
        int paddingBottom = contentView.getPaddingBottom();

        // Example with a 3000 ms duration: 500 ms after the start, 500 is not over defaultDelay,
        // so the full 3000 plays again; after 1800 ms, 1200 remain; after 4000 ms the duration
        // drops to 0 and the plain background is used. With no start time recorded (0 or less),
        // the full duration plays.
        if (message.isAtMsg()) {
            long duration = message.getAnimDuration();
            long startTime = message.getAnimStartTime();
            if (startTime > 0) {
                final long pastTime = System.currentTimeMillis() - message.getAnimStartTime();
                if (pastTime > defaultDelay) {
                    if (pastTime < duration) {
                        duration -= pastTime;
                    } else {
                        duration = 0;
                    }
                }
            }

            if (duration > 0) {
                // 背景动画
                message.setAnimStartTime(System.currentTimeMillis());
                // If the view already has a transition background from an earlier bind, it is
                // rewound and reused; otherwise the @ selector is set first, and its background is
                // expected to be a TransitionDrawable for the cast to succeed.
                if (contentView.getBackground() instanceof TransitionDrawable) {
                    TransitionDrawable transD = (TransitionDrawable) contentView.getBackground();
                    transD.resetTransition();
                    transD.startTransition((int) duration);
                } else {
                    contentView.setBackgroundResource(R.drawable.im_chat_list_item_received_at_msg_selector);
                    TransitionDrawable transD = (TransitionDrawable) contentView.getBackground();
                    transD.startTransition((int) duration);
                }
            } else {
                contentView.setBackgroundResource(R.drawable.im_chat_list_item_received_msg_selector);
                // 处于@消息状态，但是动画已经播放完毕，更新标记
                message.setAtMsgFlag(false);
            }
        } else {
            contentView.setBackgroundResource(R.drawable.im_chat_list_item_received_msg_selector);
        }
        contentView.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
    }

    @Override
    public boolean onLongClick(View v) {
        boolean handled = true;
        if (listener != null && v.getId() == R.id.tv_rich_message_content) {
        	// The flag is set before the listener call, so code running inside onItemLongClick
        	// already sees the pending state.
        	longClickPending = true;
        	listener.onItemLongClick(v);
        } else {
        	handled = super.onLongClick(v);
        }
        return handled;
    }

    public final class RichTextHolder extends ReceivedMsgViewHolder {
        public TextView contentView;

        RichTextHolder(View view,ChatMessage message) {
            super(view,message);
        }

        @Override
        final void findContentViews(View layout) {
            contentView = (TextView) layout.findViewById(R.id.tv_rich_message_content);
        }
    }

    private void superOnClick(View view) {
        super.onClick(view);
    }
}
