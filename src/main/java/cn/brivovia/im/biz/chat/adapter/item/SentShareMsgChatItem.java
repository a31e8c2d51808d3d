/*
 * Binds a sent share card into a chat row. After bindCommon fills the shared parts, the parsed
 * ShareInfo supplies the title, summary and thumbnail, and its URL is stored on the container
 * under a keyed tag. The container sends taps to the inherited onClick and long presses to the
 * item listener.
 */
package cn.brivovia.im.biz.chat.adapter.item;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.brivovia.im.biz.chat.pojo.ChatMessage;
import cn.brivovia.library.uilib.adapter.ngimageview.NGImageView;

import jiuyou.gx.R;

import unnamed.ItemContentLayout;
import unnamed.ItemContentLayouts;
import unnamed.MessageContentParser;

/**
 * A share the user sent: its title, summary and thumbnail; a tap opens its URL.
 */
@ItemContentLayouts(value = {
        @ItemContentLayout(containerId = R.id.layout_content, layoutId = R.layout.im_chat_list_item_sent_share_content, theme = "cn.brivovia.im.THEME_DEFAULT") })
public class SentShareMsgChatItem extends SentMsgChatItem implements View.OnLongClickListener {

    static final class ShareHolder extends SentBaseHolder {
        View container;
        TextView title;
        TextView summary;
        NGImageView thumb;

        ShareHolder(View view, ChatMessage message) {
            super(view, message);
        }

        @Override
        final void bindViews(View contentView) {
            container = contentView.findViewById(R.id.share_container);
            title = (TextView) contentView.findViewById(R.id.share_title);
            summary = (TextView) contentView.findViewById(R.id.share_summary);
            thumb = (NGImageView) contentView.findViewById(R.id.share_thumb);
        }
    }

    @Override
    public final ViewHolder createHolder(View itemView, ChatMessage message) {
        return new ShareHolder(itemView, message);
    }

    @Override
    public final void bind(ViewHolder holder, ChatMessage message) {
        ShareHolder shareHolder = (ShareHolder) holder;
        bindCommon(shareHolder, message);
        MessageContentParser.ShareInfo shareInfo = (MessageContentParser.ShareInfo) message.getMessageContentInfo();
        // A message with no parsed content gets an empty ShareInfo, so the row still binds instead
        // of failing on null fields.
        if (shareInfo == null) {
            shareInfo = new MessageContentParser.ShareInfo();
        }
        shareHolder.title.setText(shareInfo.title);
        // An empty or null title hides the title view; the summary's visibility is never changed
        // here.
        shareHolder.title.setVisibility(TextUtils.isEmpty(shareInfo.title) ? View.GONE : View.VISIBLE);
        shareHolder.summary.setText(shareInfo.summary);
        shareHolder.thumb.setImageUrlWithStyle(shareInfo.thumbUrl, R.drawable.ic_default_attachment);
        // The URL goes under a keyed tag and the message under the plain tag, so neither
        // overwrites the other.
        shareHolder.container.setTag(R.id.im_chat_share_item_url_span, shareInfo.url);
        shareHolder.container.setTag(message);
        shareHolder.container.setOnClickListener(this);
        shareHolder.container.setOnLongClickListener(this);
    }

    @Override
    public boolean onLongClick(View v) {
        // Without a listener the press is left unconsumed. Unlike the text items, no long-press
        // flag is kept.
        if (listener == null) {
            return false;
        }
        listener.onItemLongClick(v);
        return true;
    }
}
