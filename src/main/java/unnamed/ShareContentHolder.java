/*
 * Renders a shared-link topic as a card: a thumbnail, an optional play badge, a title and a body
 * line, all clickable. It acts only on TopicInfo updates that carry share info. Each such update
 * reloads the image with placeholders and picks which text to show. It then binds one
 * ShareClickListener to the icon, the card root and the text block, which forwards to the action
 * listener set through setData.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.brivovia.library.uilib.adapter.ngimageview.NGImageView;
import cn.brivovia.sns.feed.model.pojo.TopicInfo;
import cn.brivovia.sns.feed.model.pojo.TopicShareInfo;

import java.util.Observable;

import jiuyou.gx.R;

/**
 * 分享帖子
 */
public final class ShareContentHolder extends AbstractFeedHolder<TopicDetailActionListener<TopicInfo>> {
    ShareContentViews views;

    public ShareContentHolder(View view) {
        super(view);
        this.views = new ShareContentViews(view);
    }

    @Override
    public final void update(Observable observable, Object data) {
        // 更新分享内容
        if (data instanceof TopicInfo && ((TopicInfo) data).getShareInfo() != null) {
            TopicShareInfo shareInfo = ((TopicInfo) data).getShareInfo();
            NGImageView iconImage = this.views.shareIcon;
            ImageView playIcon = this.views.playIcon;

            String iconUrl = shareInfo.getShareImageUrl();
            int shareType = shareInfo.getShareType();
            // A missing image URL uses the attachment placeholder in all three option slots;
            // otherwise the generic image placeholder fills them. The URL passes through toMiddle
            // before loading.
            int defIcon = TextUtils.isEmpty(iconUrl) ? R.drawable.ic_default_attachment : R.drawable.default_img_130;
            iconImage.setImageUrlWithOptions(ImageUrlBuilder.toMiddle(iconUrl),
                    ImageOptionsRegistry.createOptions(defIcon, defIcon, defIcon));

            // Only share type 1 shows the play badge; every other type hides it.
            switch (shareType) {
                case 1:
                    playIcon.setVisibility(View.VISIBLE);
                    break;
                default:
                    playIcon.setVisibility(View.GONE);
                    break;
            }

            // 更新分享的文字
            TextView titleText = this.views.titleText;
            TextView contentText = this.views.contentText;
            String title = shareInfo.getShareTitle();
            String content = shareInfo.getShareContent();
            String url = shareInfo.getShareUrl();
            // With no title, the title view is hidden and the body shows the content, or the share
            // URL when the content is empty too. With a title, both are shown, and the body gets
            // the content even if it is empty. Example: title "", content "", url "u" shows just
            // "u".
            if (TextUtils.isEmpty(title)) {
                titleText.setVisibility(View.GONE);
                if (TextUtils.isEmpty(content)) {
                    contentText.setText(url);
                } else {
                    contentText.setText(content);
                }
            } else {
                titleText.setVisibility(View.VISIBLE);
                titleText.setText(title);
                contentText.setText(content);
            }

            // click listeners
            ShareClickListener l = new ShareClickListener(this, data);
            this.views.shareIcon.setOnClickListener(l);
            this.views.shareRoot.setOnClickListener(l);
            this.views.contentLayout.setOnClickListener(l);
        }
    }

    final static class ShareContentViews {
        protected RelativeLayout shareRoot;
        protected NGImageView shareIcon;
        protected ImageView playIcon;    // 播放图标
        protected LinearLayout contentLayout;
        protected TextView titleText;
        protected TextView contentText;

        public ShareContentViews(View view) {
            this.shareRoot = (RelativeLayout) view.findViewById(R.id.rl_share);
            this.shareIcon = (NGImageView) view.findViewById(R.id.iv_topic_item_share_icon);
            this.playIcon = (ImageView) view.findViewById(R.id.iv_topic_item_share_play_icon);
            this.contentLayout = (LinearLayout) view.findViewById(R.id.ll_topic_item_share_content);
            this.titleText = (TextView) view.findViewById(R.id.tv_topic_item_share_title);
            this.contentText = (TextView) view.findViewById(R.id.tv_topic_item_share_content);
        }
    }
}
