/*
 * Message-box callback: a result, whose checkbox value is ignored, loads the video source, and the
 * positive click exits with the animation.
 */
package unnamed;

import cn.brivovia.gamemanager.video.VideoActivity;

public final class VideoPlayerEventListener implements MessageBoxDialog.MessageBoxCallback {

    final VideoActivity activity;

    public VideoPlayerEventListener(VideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResult(boolean isChecked) {
        VideoActivity.loadVideoSource(activity);
    }

    @Override
    public final void onPositiveClick() {
        VideoActivity.exitWithAnimation(activity);
    }
}
