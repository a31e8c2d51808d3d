/*
 * Click handler that asks the VideoStateView's listener to toggle playback; the call is skipped
 * while the view has no listener set.
 */
package unnamed;

import android.view.View;

import cn.brivovia.gamemanager.video.view.VideoStateView;

public final class VideoStateResumeClickListener implements View.OnClickListener {
    final VideoStateView stateView;

    public VideoStateResumeClickListener(VideoStateView stateView) {
        this.stateView = stateView;
    }

    @Override
    public final void onClick(View v) {
        if (VideoStateView.getListener(stateView) != null) {
            VideoStateView.getListener(stateView).togglePlayback();
        }
    }
}
