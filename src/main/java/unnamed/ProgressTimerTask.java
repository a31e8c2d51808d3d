/*
 * On each timer tick, posts empty message 1 to the video activity's UI handler, so the handling
 * runs on the handler's thread instead of the timer thread.
 */
package unnamed;

import cn.brivovia.gamemanager.video.VideoActivity;

import java.util.TimerTask;

public final class ProgressTimerTask extends TimerTask {
    
    final VideoActivity activity;
    
    public ProgressTimerTask(VideoActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void run() {
        VideoActivity.getUiHandler(this.activity).sendEmptyMessage(1);
    }
}
