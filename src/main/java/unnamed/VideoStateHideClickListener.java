/*
 * Holds a VideoStateView, fixed at construction, so that a click on the attached view acts on that
 * state view without looking it up.
 */
package unnamed;

import android.view.View;

import cn.brivovia.gamemanager.video.view.VideoStateView;

public final class VideoStateHideClickListener implements View.OnClickListener {
    final VideoStateView stateView;

    public VideoStateHideClickListener(VideoStateView stateView) {
        this.stateView = stateView;
    }

    /**
     * Delegates the replay click to VideoStateView.retry.
     */
    @Override
    public final void onClick(View v) {
        VideoStateView.retry(stateView);
    }
}
