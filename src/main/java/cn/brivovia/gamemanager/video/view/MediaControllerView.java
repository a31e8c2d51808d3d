/*
 * A playback control bar that inflates its layout, wires the play/pause, share, fullscreen and
 * resolution buttons to itself, and forwards taps to a VideoActionListener assigned by the owner.
 * Seek bar changes go to a SeekBarListener built around this view. playbackState starts as PLAYING
 * and is read on each play/pause tap to choose between resuming and pausing; this class reads it
 * but does not change it. The child views are public so outside code can update the times,
 * progress and icons.
 */
package cn.brivovia.gamemanager.video.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import jiuyou.gx.R;

import unnamed.PlaybackState;
import unnamed.SeekBarListener;
import unnamed.VideoActionListener;

public class MediaControllerView extends RelativeLayout implements View.OnClickListener {

    public ImageButton playButton;
    public View portraitTimeLayout;
    public TextView totalTimeText;
    public TextView currentTimeText;

    public ImageButton fullscreenButton;
    public Button resolutionButton;
    public SeekBar seekBar;

    private ImageButton shareButton;

    /**
     * Stays null until the owner assigns it. Every click branch checks for null first, so taps
     * before that point do nothing.
     */
    public VideoActionListener listener;

    public PlaybackState playbackState = new PlaybackState(PlaybackState.PlayState.PLAYING);

    public static VideoActionListener getListener(MediaControllerView view) {
        return view.listener;
    }

    public MediaControllerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public MediaControllerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MediaControllerView(Context context) {
        super(context);
        init(context);
    }

    /**
     * All three constructors call init, so the child views and click wiring exist however the view
     * is created. The casts assume the layout's widget types.
     */
    private void init(Context context) {
        inflate(context, R.layout.media_controller, this);

        totalTimeText = (TextView) findViewById(R.id.time_total_por);
        currentTimeText = (TextView) findViewById(R.id.time_current_por);
        portraitTimeLayout = findViewById(R.id.time_portrait_container);
        seekBar = (SeekBar) findViewById(R.id.media_controller_progress);

        playButton = (ImageButton) findViewById(R.id.pause);
        playButton.setOnClickListener(this);

        shareButton = (ImageButton) findViewById(R.id.share);
        shareButton.setOnClickListener(this);

        fullscreenButton = (ImageButton) findViewById(R.id.fullscreen);
        fullscreenButton.setOnClickListener(this);

        resolutionButton = (Button) findViewById(R.id.resolution);
        resolutionButton.setOnClickListener(this);

        seekBar.setOnSeekBarChangeListener(new SeekBarListener(this));
    }

    /**
     * Lets the owner grey out the resolution button, for example when only one resolution is
     * available, so its taps stop reaching onClick.
     */
    public final void setResolutionEnabled(boolean isEnabled) {
        resolutionButton.setEnabled(isEnabled);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pause:
                if (null != listener) {
                    // LOADING counts as playing, so tapping while buffering pauses. Only the
                    // icon changes here; playbackState is not updated in this method.
                    if (playbackState.playState != PlaybackState.PlayState.PLAYING && playbackState.playState != PlaybackState.PlayState.LOADING) {
                        // In any state other than PLAYING or LOADING, the tap shows the pause icon
                        // and asks the listener to resume through togglePlayback.
                        playButton.setBackgroundResource(R.drawable.video_icon_pause_selector);
                        listener.togglePlayback();
                    } else {
                        // While playing or loading, the tap shows the play icon and calls pause.
                        playButton.setBackgroundResource(R.drawable.video_icon_play_selector);
                        listener.pause();
                    }
                }
                break;
            case R.id.fullscreen:
                if (null != listener) {
                    listener.toggleFullscreen();
                }
                break;
            case R.id.resolution:
                if (null != listener) {
                    listener.toggleResolutionPopup();
                }
                getParent().getParent();
                break;
            case R.id.share:
                break;
        }
    }

}
