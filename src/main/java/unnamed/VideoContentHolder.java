/*
 * Extends the photo content holder for topics that may be videos. On each TopicInfo update it
 * shows the photos. For a video topic it shows a play icon sized to the screen and sends taps on
 * the media area and the icon to a VideoContentClickListener, turning off per-photo taps. For
 * other topics it hides the icon, clears those click listeners and uses VideoPhotoClickListener
 * for photo taps.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import cn.brivovia.sns.feed.model.pojo.TopicInfo;

import java.util.List;
import java.util.Observable;

import jiuyou.gx.R;

public final class VideoContentHolder extends TopicContentHolder {
    /**
     * A second views object: it looks up the same grid and container as the parent's, plus the
     * play icon, so both objects refer to the same widgets.
     */
    private VideoContentViews views;

    public VideoContentHolder(View view) {
        super(view);
        this.views = new VideoContentViews(view);
    }

    @Override
    public final void update(Observable observable, Object data) {
        if (data instanceof TopicInfo) {
            List<String> urlList = ((TopicInfo) data).getPhotos();
            showPhotos(urlList);
            if (((TopicInfo) data).getPublishType() == TopicInfo.TYPE_VIDEO) {
                this.views.videoPlayIcon.setVisibility(View.VISIBLE);
                Context context = this.views.videoPlayIcon.getContext();
                // The icon size is two thirds of the screen width minus dpToPx(110), capped at
                // dpToPx(160). Example: with width 1080, and dpToPx giving 330 and 480, (1080 -
                // 330) * 2 / 3 = 500 is capped to 480.
                int playIconSize = (ToastUtil.getScreenWidth(context) - ToastUtil.dpToPx(context, 110F)) * 2 / 3;
                playIconSize = Math.min(playIconSize, ToastUtil.dpToPx(context, 160F));
                // The icon's parent must be a FrameLayout for this cast; the width and height are
                // changed in place on the existing params.
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) this.views.videoPlayIcon.getLayoutParams();
                params.width = playIconSize;
                params.height = playIconSize;
                VideoContentClickListener videoClickListener = new VideoContentClickListener(this, data);
                this.views.mediaContainer.setOnClickListener(videoClickListener);
                this.views.videoPlayIcon.setOnClickListener(videoClickListener);
                // Clearing the grid listener makes photo taps do nothing for videos; the container
                // and the icon take the tap instead.
                this.views.photoGrid.listener = null;
            } else {
                this.views.videoPlayIcon.setVisibility(View.GONE);    // 隐藏视频播放icon
                this.views.photoGrid.listener = new VideoPhotoClickListener(this, data);
                this.views.mediaContainer.setOnClickListener(null);
                this.views.videoPlayIcon.setOnClickListener(null);
            }
        }
    }

    @Override
    protected final void showPhotos(List<String> urlList) {
        if (urlList == null || urlList.size() == 0) {
            // An empty photo list also hides the play icon before the parent hides the container.
            this.views.videoPlayIcon.setVisibility(View.GONE);
        }
        super.showPhotos(urlList);
    }

    final static class VideoContentViews extends TopicContentViews {
        ImageView videoPlayIcon;

        public VideoContentViews(View view) {
            super(view);
            this.videoPlayIcon = (ImageView) view.findViewById(R.id.iv_topic_item_video_play_icon);
        }
    }
}
