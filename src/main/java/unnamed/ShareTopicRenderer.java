/*
 * Binds rows for shared-link topics. The base class binds the header and footer first; this
 * renderer then fills an expandable text block and a share card made of a thumbnail, an optional
 * play icon, a title and a content line. The card is updated only when the topic carries share
 * info, and all of its clickable parts report to the adapter's item click listener.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.brivovia.library.uilib.adapter.ngimageview.NGImageView;
import cn.brivovia.library.uilib.generic.ExpandableTextLayout;
import cn.brivovia.sns.feed.model.pojo.TopicInfo;

import jiuyou.gx.R;

public final class ShareTopicRenderer extends TopicBaseRenderer {

    public ShareTopicRenderer() {
    }

    public final BaseViewHolder createHolder(View convertView) {
        return new ShareViewHolder(convertView);
    }

    public final int getLayoutId() {
        return R.layout.topic_item_view_share;
    }

    public final void bind(BaseViewHolder holder, final TopicInfo topic) {
        super.bind(holder, topic);
        final ShareViewHolder viewHolder = (ShareViewHolder) holder;

        // 文本
        final ExpandableTextLayout contentView = viewHolder.contentView;
        // Empty or null text hides the text block and skips link formatting and listeners.
        if (TextUtils.isEmpty(topic.getText())) {
            contentView.setVisibility(View.GONE);
        } else {
            contentView.setVisibility(View.VISIBLE);

            CharSequence text = topic.getText();

            CopyMenuHelper.setupTextMenu(contentView.expandableText);
            // Without a text helper, the topic text goes to the view unchanged.
            if (textHelper != null) {
                text = textHelper.linkify(contentView.getContext(), text);
                textHelper.attachTo(contentView.expandableText);
            }

            contentView.setOnClickListener(itemClickListener);
            // The stored expandState is restored, and the new listener writes toggles back to the
            // topic.
            contentView.setTextWithListener(text, topic.expandState, new ShareExpandStateListener(this, topic));
        }

        // 图片
        if (topic.getShareInfo() != null) {
            final NGImageView shareIcon = viewHolder.shareIcon;
            final ImageView sharePlayIcon = viewHolder.sharePlayIcon;
            String imageUrl = topic.getShareInfo().getShareImageUrl();
            int shareType = topic.getShareInfo().getShareType();
            // An empty or null image URL picks the attachment placeholder, otherwise the general
            // placeholder; the same id fills all three image option slots.
            int defImgId = TextUtils.isEmpty(imageUrl) ? R.drawable.ic_default_attachment : R.drawable.default_img_130;
            // Setting the placeholder first replaces any image left from a previous binding of
            // this row.
            shareIcon.setImageResource(defImgId);
            shareIcon.setImageUrlWithOptions(ImageUrlBuilder.toMiddle(imageUrl),
                    ImageOptionsRegistry.createOptions(defImgId, defImgId, defImgId));
            shareIcon.setOnClickListener(itemClickListener);

            // Share type 1 shows the play icon; every other type hides it.
            switch (shareType) {
                case 1:
                    sharePlayIcon.setVisibility(View.VISIBLE);
                    break;
                default:
                    sharePlayIcon.setVisibility(View.GONE);
                    break;
            }

            // 标题和内容
            RelativeLayout shareLayout = viewHolder.shareLayout;
            LinearLayout shareContentLayout = viewHolder.shareContentLayout;
            TextView shareTitleView = viewHolder.shareTitleView;
            TextView shareContentView = viewHolder.shareContentView;
            String shareTitle = topic.getShareInfo().getShareTitle();
            String shareContent = topic.getShareInfo().getShareContent();
            String shareUrl = topic.getShareInfo().getShareUrl();
            // With a title, the title and content are shown as given. Without one, the title view
            // hides and the content line shows the content, or the URL if the content is also
            // empty; for example, empty title and empty content with a URL present shows the URL.
            if (TextUtils.isEmpty(shareTitle)) {
                shareTitleView.setVisibility(View.GONE);
                if (TextUtils.isEmpty(shareContent)) {
                    shareContentView.setText(shareUrl);
                } else {
                    shareContentView.setText(shareContent);
                }
            } else {
                shareTitleView.setVisibility(View.VISIBLE);
                shareTitleView.setText(shareTitle);
                shareContentView.setText(shareContent);
            }

            // Both the card and its content area send taps to the item listener, which tells them
            // apart by view id.
            shareLayout.setOnClickListener(itemClickListener);
            shareContentLayout.setOnClickListener(itemClickListener);
        }

    }

    /**
     * Adds the text and share-card views to the shared topic views; initViews fills them during
     * the base constructor.
     */
    final static class ShareViewHolder extends TopicBaseRenderer.TopicViewHolder {
        protected ExpandableTextLayout contentView;
        protected RelativeLayout shareLayout;
        protected NGImageView shareIcon;
        protected ImageView sharePlayIcon;
        protected LinearLayout shareContentLayout;
        protected TextView shareTitleView;
        protected TextView shareContentView;

        public ShareViewHolder(View holder) {
            super(holder);
        }

        public final TopicViewHolder initViews(View holder) {
            this.contentView = (ExpandableTextLayout) holder.findViewById(R.id.tv_topic_item_content);
            this.shareLayout = (RelativeLayout) holder.findViewById(R.id.rl_share);
            this.shareIcon = (NGImageView) holder.findViewById(R.id.iv_topic_item_share_icon);
            this.sharePlayIcon = (ImageView) holder.findViewById(R.id.iv_topic_item_share_play_icon);
            this.shareContentLayout = (LinearLayout) holder.findViewById(R.id.ll_topic_item_share_content);
            this.shareTitleView = (TextView) holder.findViewById(R.id.tv_topic_item_share_title);
            this.shareContentView = (TextView) holder.findViewById(R.id.tv_topic_item_share_content);
            return this;
        }

    }
}
