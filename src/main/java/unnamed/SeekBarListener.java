/*
 * Remembers the last progress set by the user and, when touch tracking stops after a user change,
 * asks the media controller's listener to seek to that progress.
 */
package unnamed;

import android.widget.SeekBar;

import cn.brivovia.gamemanager.video.view.MediaControllerView;

public final class SeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final MediaControllerView controller;
    int progress;
    boolean fromUser;

    public SeekBarListener(MediaControllerView controllerView) {
        controller = controllerView;
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
        if (fromUser && MediaControllerView.getListener(controller) != null) {
            MediaControllerView.getListener(controller).seekTo(progress);
        }
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // fromUser is overwritten on every change, so a programmatic update during tracking clears
        // it and suppresses the seek on release.
        this.fromUser = fromUser;
        if (fromUser) {
            this.progress = progress;
        }
    }
}
