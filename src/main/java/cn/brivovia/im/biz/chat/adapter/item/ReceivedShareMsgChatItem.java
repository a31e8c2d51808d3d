/*
 * Renders a received share card that has two layouts, each held in a ViewStub. bind reads the
 * message's ShareInfo (using an empty one when it is missing) and picks the voucher layout for
 * type 1 and the default layout for any other type. Each layout is inflated the first time it is
 * needed and kept in the holder, so a recycled holder can switch between them by visibility alone.
 * The chosen container carries the share URL and the message as tags and routes clicks and long
 * clicks to this item's inherited handlers.
 */
package cn.brivovia.im.biz.chat.adapter.item;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import cn.brivovia.im.biz.chat.pojo.ChatMessage;
import cn.brivovia.library.uilib.adapter.ngimageview.NGImageView;

import jiuyou.gx.R;

import unnamed.ItemContentLayout;
import unnamed.ItemContentLayouts;
import unnamed.MessageContentParser;

@ItemContentLayouts(value = {
        @ItemContentLayout(containerId = R.id.layout_content, layoutId = R.layout.im_chat_list_item_received_share_content, theme = "cn.brivovia.im.THEME_DEFAULT"),
        @ItemContentLayout(containerId = R.id.layout_content,
                layoutId = R.layout.im_chat_list_item_received_share_content_float, theme = "cn.brivovia.im.THEME_FLOAT_WINDOW")
})
public class ReceivedShareMsgChatItem extends ReceivedMsgChatItem implements View.OnLongClickListener {

    // Both the stub and the inflated-view fields are kept: a stub can inflate only once, so the
    // inflated view is what gets reused on later binds.
    static final class ShareHolder extends ReceivedMsgViewHolder {
        ViewStub voucherStub;
        ViewStub defaultStub;

        View voucherView;
        TextView voucherTitle;
        TextView voucherSummary;
        View voucherContainer;

        View defaultView;
        View defaultContainer;
        TextView defaultTitle;
        TextView defaultSummary;
        NGImageView defaultThumb;

        /**
         * findContentViews looks up only the two stubs; every other field stays null until bind
         * inflates the matching stub.
         */
        ShareHolder(View view, ChatMessage message) {
            super(view, message);
        }

        @Override
        final void findContentViews(View layout) {
            voucherStub = (ViewStub) layout.findViewById(R.id.share_content_vochers_view);
            defaultStub = (ViewStub) layout.findViewById(R.id.share_content_default_view);
        }
    }

    @Override
    public final ViewHolder createHolder(View itemView, ChatMessage message) {
        return new ShareHolder(itemView, message);
    }

    @Override
    public final void bind(ViewHolder holder, ChatMessage message) {
        final ShareHolder shareHolder = (ShareHolder) holder;
        bindMessage(shareHolder, message);
        // The parsed content is cast to ShareInfo, so this item expects the message's content info
        // to be a share record or null.
        MessageContentParser.ShareInfo shareInfo = (MessageContentParser.ShareInfo) message.getMessageContentInfo();
        if (shareInfo == null) {
            shareInfo = new MessageContentParser.ShareInfo();
        }

        switch (shareInfo.type) {

            // vouchers share
            case 1:
                // A null voucherView means this holder has never shown a voucher, so the stub is
                // inflated and its child views are looked up once here.
                if (shareHolder.voucherView == null) {
                    shareHolder.voucherView = shareHolder.voucherStub.inflate();
                    shareHolder.voucherContainer = shareHolder.voucherView.findViewById(R.id.vochers_container);
                    shareHolder.voucherTitle = (TextView) shareHolder.voucherView.findViewById(R.id.share_title);
                    shareHolder.voucherSummary = (TextView) shareHolder.voucherView.findViewById(R.id.share_summary);
                }
                shareHolder.voucherView.setVisibility(View.VISIBLE);
                // The default layout is hidden only if it was inflated and is showing, which
                // covers a recycled holder that last showed a default share.
                if (shareHolder.defaultView != null && shareHolder.defaultView.getVisibility() == View.VISIBLE) {
                    shareHolder.defaultView.setVisibility(View.GONE);
                }
                shareHolder.voucherTitle.setText(shareInfo.title);
                // The title is hidden when empty, while the summary is always set, even to null or
                // empty text.
                shareHolder.voucherTitle.setVisibility(TextUtils.isEmpty(shareInfo.title) ? View.GONE : View.VISIBLE);
                shareHolder.voucherSummary.setText(shareInfo.summary);
                // The URL goes under a keyed tag and the message under the plain tag, so a click
                // handler can read both from the same container.
                shareHolder.voucherContainer.setTag(R.id.im_chat_share_item_url_span, shareInfo.url);
                shareHolder.voucherContainer.setTag(message);
                // The container receives the clicks; this class defines neither onClick nor
                // onLongClick, so both go to ReceivedMsgChatItem.
                shareHolder.voucherContainer.setOnClickListener(this);
                shareHolder.voucherContainer.setOnLongClickListener(this);
                break;

            default:
                // Mirrors the voucher branch for every other type, and also loads a thumbnail with
                // a default attachment image as the placeholder style.
                if (shareHolder.defaultView == null) {
                    shareHolder.defaultView = shareHolder.defaultStub.inflate();
                    shareHolder.defaultContainer = shareHolder.defaultView.findViewById(R.id.share_container);
                    shareHolder.defaultTitle = (TextView) shareHolder.defaultView.findViewById(R.id.share_title);
                    shareHolder.defaultSummary = (TextView) shareHolder.defaultView.findViewById(R.id.share_summary);
                    shareHolder.defaultThumb = (NGImageView) shareHolder.defaultView.findViewById(R.id.share_thumb);
                }
                shareHolder.defaultView.setVisibility(View.VISIBLE);
                // Hides a voucher view left visible from an earlier bind of this recycled holder.
                if (shareHolder.voucherView != null && shareHolder.voucherView.getVisibility() == View.VISIBLE) {
                    shareHolder.voucherView.setVisibility(View.GONE);
                }
                shareHolder.defaultTitle.setText(shareInfo.title);
                shareHolder.defaultTitle.setVisibility(TextUtils.isEmpty(shareInfo.title) ? View.GONE : View.VISIBLE);
                shareHolder.defaultSummary.setText(shareInfo.summary);
                shareHolder.defaultThumb.setImageUrlWithStyle(shareInfo.thumbUrl, R.drawable.ic_default_attachment);
                shareHolder.defaultContainer.setTag(R.id.im_chat_share_item_url_span, shareInfo.url);
                shareHolder.defaultContainer.setTag(message);
                shareHolder.defaultContainer.setOnClickListener(this);
                shareHolder.defaultContainer.setOnLongClickListener(this);
                break;

        }

    }

}
