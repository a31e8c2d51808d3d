/*
 * Shows a received image message. bind first lets the base class fill the avatar, names and
 * selection state, then sets the image view's click tags and size and hands loading to
 * ImageDisplayHelper. The holder finds its image view inside the content layout that the base
 * holder locates.
 */
package cn.brivovia.im.biz.chat.adapter.item;

import android.view.View;

import cn.brivovia.im.biz.chat.pojo.ChatMessage;
import cn.brivovia.im.biz.chat.ui.BubbleImageView;
import cn.brivovia.library.uilib.adapter.ngimageview.NGImageView;

import jiuyou.gx.R;

import unnamed.BaseChatItem;
import unnamed.MessageContentParser;
import unnamed.ImageDisplayHelper;
import unnamed.ItemContentLayout;
import unnamed.ItemContentLayouts;

@ItemContentLayouts(
        value = {@ItemContentLayout(
                containerId = R.id.layout_content,
                layoutId = R.layout.im_chat_list_item_received_image_content,
                theme = "cn.brivovia.im.THEME_DEFAULT"
        )}
)
public class ReceivedImageMsgChatItem extends ReceivedMsgChatItem {
    public ReceivedImageMsgChatItem() {
    }

    @Override
    public final BaseChatItem.ViewHolder createHolder(View itemView, ChatMessage chatMessage) {
        return new ReceivedImageMsgChatItem.ReceivedImageViewHolder(itemView, chatMessage);
    }

    @Override
    public final void bind(BaseChatItem.ViewHolder holder, ChatMessage chatMessage) {
        ReceivedImageMsgChatItem.ReceivedImageViewHolder viewHolder = (ReceivedImageMsgChatItem.ReceivedImageViewHolder)holder;
        this.bindMessage(viewHolder, chatMessage);
        MessageContentParser.ImageInfo imageInfo = (MessageContentParser.ImageInfo)chatMessage.getMessageContentInfo();
        // A message without parsed image info gets a placeholder ImageInfo, so the tag and display
        // calls below always receive an object.
        if (imageInfo == null) {
            imageInfo = new MessageContentParser.ImageInfo("");
        }

        boolean showPreImage = false;
        // The plain tag carries the image info for taps, while the keyed tag carries the message
        // for long presses, so one view serves both listeners.
        viewHolder.contentImage.setTag(imageInfo);
        viewHolder.contentImage.setOnClickListener(this);
        viewHolder.contentImage.setTag(R.id.im_chat_image_item_long_click_tag, chatMessage);
        viewHolder.contentImage.setOnLongClickListener(this);
        if (viewHolder.contentImage instanceof BubbleImageView) {
            BubbleImageView imageView = (BubbleImageView)viewHolder.contentImage;
            // With known dimensions such as 640 and 480, the bubble is fixed at 640 × 480 with the
            // prepare-picture clip, and showPreImage becomes true. A negative value resets the
            // reused view to 0 × 0 and leaves it false.
            if (imageInfo.width >= 0 && imageInfo.height >= 0) {
                showPreImage = true;
                imageView.setFixedSize(imageInfo.width, imageInfo.height);
                imageView.setClipResource(R.drawable.bubble_in_prepare_picture);
            } else {
                imageView.setFixedSize(0, 0);
            }
        }

        // The save-flow setting is read on every bind, so a changed setting applies to the next
        // row bound.
        boolean shouldSaveFlow = ImageDisplayHelper.isSaveFlowEnabled();
        ImageDisplayHelper.displayImageWithSaveFlow(viewHolder.contentImage, imageInfo.url, imageInfo.thumbnailUrl, shouldSaveFlow,showPreImage );
    }

    static final class ReceivedImageViewHolder extends ReceivedMsgChatItem.ReceivedMsgViewHolder {
        NGImageView contentImage;

        ReceivedImageViewHolder(View itemView, ChatMessage message) {
            super(itemView, message);
        }

        @Override
        final void findContentViews(View contentView) {
            this.contentImage = (NGImageView)contentView.findViewById(R.id.iv_content_image);
        }
    }
}
