/*
 * Handles a tap on a topic's video. owner.data holds the action listener, and data holds the
 * TopicInfo captured when the listener was built. On a tap, both are cast and the remote url is
 * passed on.
 */
package unnamed;

import android.view.View;

import cn.brivovia.sns.feed.model.pojo.TopicInfo;

/**
 * Hands the topic's remote video url to onVideoUrl.
 */
final class VideoContentClickListener implements View.OnClickListener {
    final VideoContentHolder owner;
    final Object data;

    VideoContentClickListener(VideoContentHolder owner, Object data) {
        this.owner = owner;
        this.data = data;
    }

    @Override
    public final void onClick(View v) {
        // Taps before setData are ignored.
        if (this.owner.data != null) {
            // These casts are unchecked: owner.data must be a TopicDetailActionListener and data a
            // TopicInfo, or the tap throws ClassCastException.
            TopicDetailActionListener<TopicInfo> listener = (TopicDetailActionListener) this.owner.data;
            ((TopicInfo) this.data).getVideoUrl();
            listener.onVideoUrl(((TopicInfo) this.data).getVideoRemoteUrl());
        }
    }
}
