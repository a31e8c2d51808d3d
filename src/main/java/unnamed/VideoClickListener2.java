package unnamed;

import android.view.View;

import cn.brivovia.sns.feed.model.pojo.TopicInfo;

/**
 * Hands the topic's remote video url to onVideoUrl.
 */
final class VideoClickListener2 implements View.OnClickListener {
    final VideoContentHolder owner;
    final Object data;

    VideoClickListener2(VideoContentHolder owner, Object data) {
        this.owner = owner;
        this.data = data;
    }

    @Override
    public final void onClick(View v) {
        // Taps before setData are ignored.
        if (this.owner.data != null) {
            TopicActionListener2<TopicInfo> listener = (TopicActionListener2) this.owner.data;
            ((TopicInfo) this.data).getVideoUrl();
            listener.onVideoUrl(((TopicInfo) this.data).getVideoRemoteUrl());
        }
    }
}
