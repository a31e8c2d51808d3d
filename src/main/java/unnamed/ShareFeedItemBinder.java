/*
 * Renders a favorite that shares an outside item. After the base bind, it fills a preview image, a
 * play marker, a title and a description from shareInfo, and puts clickListener on the share
 * views. When shareInfo is null, none of the share views is touched. Its holder finds the share
 * views through the findViews hook that the base holder constructor calls.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.brivovia.library.uilib.adapter.ngimageview.NGImageView;
import cn.brivovia.sns.favorite.model.pojo.FeedFavoriteInfo;

import jiuyou.gx.R;

public final class ShareFeedItemBinder extends FeedItemBinder {
    @Override
    public final BaseItemRenderer.BaseViewHolder createHolder(View container) {
        return new ShareFeedItemBinder.ShareViewHolder(container);
    }

    @Override
    public final int getLayoutId() {
        return R.layout.favorite_feed_item_view_share;
    }

    @Override
    public final void bind(BaseItemRenderer.BaseViewHolder holder, FeedFavoriteInfo data) {
        super.bind(holder, data);
        ShareFeedItemBinder.ShareViewHolder h = (ShareFeedItemBinder.ShareViewHolder) holder;
        // With no shareInfo the share views are left as they were, so they keep whatever they
        // showed before.
        if (data.shareInfo != null) {
            int typeBackground;
            NGImageView shareIcon = h.shareIcon;
            ImageView sharePlayIcon = h.sharePlayIcon;
            String shareImage = data.shareInfo.getShareImageUrl();
            int shareType = data.shareInfo.getShareType();
            // One drawable serves as placeholder, failure and empty image: the attachment icon
            // when there is no image URL, default_img_130 otherwise.
            if (TextUtils.isEmpty(shareImage)) {
                typeBackground = R.drawable.ic_default_attachment;
            } else {
                typeBackground = R.drawable.default_img_130;
            }
            shareIcon.setImageUrlWithOptions(ImageUrlBuilder.toMiddle(shareImage), ImageOptionsRegistry.createOptions(typeBackground, typeBackground, typeBackground));
            shareIcon.setOnClickListener(clickListener);
            // Only shareType 1 shows the play marker; every other value hides it.
            switch (shareType) {
                case 1:
                    sharePlayIcon.setVisibility(View.VISIBLE);
                    break;
                default:
                    sharePlayIcon.setVisibility(View.GONE);
                    break;
            }
            RelativeLayout shareContainer = h.shareContainer;
            LinearLayout shareContentLayout = h.shareContentLayout;
            TextView shareTitle = h.shareTitle;
            TextView shareDesc = h.shareDescription;
            String shareTitleStr = data.shareInfo.getShareTitle();
            String shareContentStr = data.shareInfo.getShareContent();
            String shareUrlStr = data.shareInfo.getShareUrl();

            // With no title, the description shows the content, or the URL when the content is
            // empty too; e.g. an empty title and content with a set URL shows only the URL. With a
            // title, the content is shown even if it is empty.
            if (TextUtils.isEmpty(shareTitleStr)) {
                shareTitle.setVisibility(View.GONE);
                if (TextUtils.isEmpty(shareContentStr)) {
                    shareDesc.setText(shareUrlStr);
                } else {
                    shareDesc.setText(shareContentStr);
                }
            } else {
                shareTitle.setVisibility(View.VISIBLE);
                shareTitle.setText(shareTitleStr);
                shareDesc.setText(shareContentStr);
            }
            // The container and the text block share one listener, so a tap on either reaches the
            // same handler.
            shareContainer.setOnClickListener(clickListener);
            shareContentLayout.setOnClickListener(clickListener);
        }
    }

    static final class ShareViewHolder extends FeedItemBinder.FeedViewHolder {
        protected RelativeLayout shareContainer;
        protected NGImageView shareIcon;
        protected ImageView sharePlayIcon;
        protected LinearLayout shareContentLayout;
        protected TextView shareTitle;
        protected TextView shareDescription;

        public ShareViewHolder(View container) {
            super(container);
        }

        @Override
        final FeedItemBinder.FeedViewHolder findViews(View container) {
            this.shareContainer = container.findViewById(R.id.rl_share);
            this.shareIcon = container.findViewById(R.id.iv_topic_item_share_icon);
            this.sharePlayIcon = container.findViewById(R.id.iv_topic_item_share_play_icon);
            this.shareContentLayout = container.findViewById(R.id.ll_topic_item_share_content);
            this.shareTitle = container.findViewById(R.id.tv_topic_item_share_title);
            this.shareDescription = container.findViewById(R.id.tv_topic_item_share_content);
            return this;
        }
    }
}
