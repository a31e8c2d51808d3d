/*
 * Renders a favorited feed item that may carry photos. After the base bind, it hides the media
 * area when there are no photos. Otherwise it fills the nine-grid with image URLs. For publishType
 * 2 it shows a sized square play icon and routes taps to clickListener. Other types hand grid taps
 * to imageClickListener.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import cn.brivovia.sns.base.widget.ninegridlayout.NineGridlayout;
import cn.brivovia.sns.favorite.model.pojo.FeedFavoriteInfo;

import java.util.ArrayList;
import java.util.List;

import jiuyou.gx.R;

public final class NormalFeedItemBinder extends FeedItemBinder {
    /**
     * Assigned from outside; only items whose publishType is not 2 attach it to the grid.
     */
    public NineGridlayout.OnItemClickListener imageClickListener;

    @Override
    public final BaseItemRenderer.BaseViewHolder createHolder(View container) {
        return new NormalFeedItemBinder.NormalViewHolder(container);
    }

    @Override
    public final int getLayoutId() {
        return R.layout.favorite_feed_item_view_normal;
    }

    @Override
    public final void bind(BaseItemRenderer.BaseViewHolder holder, FeedFavoriteInfo data) {
        super.bind(holder, data);
        NormalFeedItemBinder.NormalViewHolder h = (NormalFeedItemBinder.NormalViewHolder) holder;
        FrameLayout mediaContainer = h.mediaContainer;
        NineGridlayout imageGrid = h.imageGrid;
        ImageView videoPlayIcon = h.videoPlayIcon;

        List<String> photos = data.photos;
        int publishType = data.publishType;
        if (photos == null || photos.size() == 0) {
            mediaContainer.setVisibility(View.GONE);
            imageGrid.setVisibility(View.GONE);
            videoPlayIcon.setVisibility(View.GONE);
        } else {
            mediaContainer.setVisibility(View.VISIBLE);
            List<ImageItemInfo> list = new ArrayList<>(photos.size());
            // A single photo uses the toLarge360 URL; several photos each use toLarge.
            if (photos.size() == 1) {
                list.add(new ImageItemInfo(ImageUrlBuilder.toLarge360(photos.get(0))));
            } else {
                for (String photo : photos) {
                    list.add(new ImageItemInfo(ImageUrlBuilder.toLarge(photo)));
                }
            }
            imageGrid.setImages(list);
            if (publishType == 2) {
                videoPlayIcon.setVisibility(View.VISIBLE);
                Context context = videoPlayIcon.getContext();
                // Example: with a screen width of 1080 and dpToPx giving 330 for 110 and 480 for
                // 160, 2*750/3 = 500, which is capped to 480.
                int screenWidth = ToastUtil.getScreenWidth(context) - ToastUtil.dpToPx(context, 110f);
                int width = 2 * screenWidth / 3;
                int maxSize = ToastUtil.dpToPx(context, 160f);
                if (width > maxSize) {
                    width = maxSize;
                }
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) videoPlayIcon.getLayoutParams();
                // Width and height are set equal, so the play icon is square.
                layoutParams.width = width;
                layoutParams.height = width;
                mediaContainer.setOnClickListener(clickListener);
                videoPlayIcon.setOnClickListener(clickListener);
                // Clearing the grid listener makes taps on video items reach only clickListener on
                // the container and icon.
                imageGrid.listener = null;
            } else {
                videoPlayIcon.setVisibility(View.GONE);
                imageGrid.listener = imageClickListener;
            }
        }
    }

    static final class NormalViewHolder extends FeedItemBinder.FeedViewHolder {
        protected NineGridlayout imageGrid;
        protected FrameLayout mediaContainer;
        protected ImageView videoPlayIcon;

        public NormalViewHolder(View container) {
            super(container);
        }

        @Override
        final FeedItemBinder.FeedViewHolder findViews(View container) {
            this.imageGrid = container.findViewById(R.id.gv_topic_item_images);
            this.mediaContainer = container.findViewById(R.id.fl_topic_item_media);
            // The play icon is looked up inside mediaContainer, so mediaContainer must be found
            // first.
            this.videoPlayIcon = mediaContainer.findViewById(R.id.iv_topic_item_video_play_icon);
            return this;
        }
    }
}
