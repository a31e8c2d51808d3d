/*
 * Renders a sent image message inside the common sent-message frame. bind calls bindCommon, then
 * sets the image view up from the message's ImageInfo, using an empty one when it is missing. Long
 * clicks are allowed only once the message is no longer sending. When the view is a
 * BubbleImageView, a known size fixes its dimensions and a clip shape and marks the load as a
 * cache hit. Clicks go to the inherited SentMsgChatItem.onClick, and the image is then loaded
 * through ImageDisplayHelper together with its thumbnail URL.
 */
package cn.brivovia.im.biz.chat.adapter.item;

import android.view.View;

import cn.brivovia.im.biz.chat.pojo.ChatMessage;
import cn.brivovia.im.biz.chat.ui.BubbleImageView;
import cn.brivovia.library.uilib.adapter.ngimageview.NGImageView;

import jiuyou.gx.R;

import unnamed.MessageContentParser;
import unnamed.ImageDisplayHelper;
import unnamed.ItemContentLayout;
import unnamed.ItemContentLayouts;

@ItemContentLayouts(value = {
        @ItemContentLayout(containerId = R.id.layout_content, layoutId = R.layout.im_chat_list_item_sent_image_content, theme = "cn.brivovia.im.THEME_DEFAULT") })
public class SentImageMsgChatItem extends SentMsgChatItem implements View.OnLongClickListener {

    static final class SentImageHolder extends SentBaseHolder {
        NGImageView imageView;

        SentImageHolder(View view, ChatMessage message) {
            super(view, message);
        }

        /**
         * This runs from inside the SentBaseHolder constructor, before this class's own field
         * initializers, which is why imageView has no initializer that would overwrite it.
         */
        @Override
        final void bindViews(View contentView) {
            imageView = (NGImageView) contentView.findViewById(R.id.iv_content_image);
        }
    }

    @Override
    public final ViewHolder createHolder(View itemView, ChatMessage message) {
        return new SentImageHolder(itemView, message);
    }

    @Override
    public final void bind(ViewHolder holder, ChatMessage message) {
        final SentImageHolder imageHolder = (SentImageHolder) holder;
        bindCommon(imageHolder, message);

        final MessageContentParser.ImageInfo imageInfo = (MessageContentParser.ImageInfo) message.getMessageContentInfo();
        boolean hitCache = false;
        MessageContentParser.ImageInfo info = imageInfo == null ? new MessageContentParser.ImageInfo("") : imageInfo;
        // While sending, both the keyed tag and the long-click listener are cleared, so a recycled
        // view cannot keep a long-press target from an earlier message.
        if (message.isSending()) {
            imageHolder.imageView.setTag(R.id.im_chat_image_item_long_click_tag, null);
            imageHolder.imageView.setOnLongClickListener(null);
        } else {
            imageHolder.imageView.setTag(R.id.im_chat_image_item_long_click_tag, message);
            imageHolder.imageView.setOnLongClickListener(this);
        }

        if (imageHolder.imageView instanceof BubbleImageView) {
            final BubbleImageView bubble = (BubbleImageView) imageHolder.imageView;
            // Only a negative value counts as an unknown size; a width and height of 0 still pass
            // this check and set a fixed size of 0 by 0.
            if (info.width >= 0 && info.height >= 0) {
                bubble.setFixedSize(info.width, info.height);
                bubble.setClipResource(R.drawable.bubble_out_prepare_picture);
                hitCache = true;
            } else {
                bubble.setFixedSize(0, 0);
            }
        }

        // The plain tag holds the ImageInfo here, not the message, so the click handler receives
        // image data; the message itself is on the keyed long-click tag.
        imageHolder.imageView.setTag(info);
        imageHolder.imageView.setOnClickListener(this);
        ImageDisplayHelper.displayImageWithSaveFlow(imageHolder.imageView, info.url, info.thumbnailUrl, false, hitCache);
    }

    // The result is true only when a listener exists to receive the long press; otherwise it is
    // false, so the press is not consumed.
    @Override
    public boolean onLongClick(View v) {
        boolean handled = false;
        if (this.listener != null) {
            this.listener.onItemLongClick(v);
            handled = true;
        }
        return handled;
    }

}
