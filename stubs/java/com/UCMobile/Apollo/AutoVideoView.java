// Stand-in for the Apollo video SDK's AutoVideoView (com.UCMobile.Apollo), which no registry serves: the view
// VideoActivity puts in its play frame, over Android's MediaPlayer and a SurfaceView (the SDK's own engine and renderer
// are not rebuilt). Only the members the app reaches by reflection (unnamed.AutoVideoViewWrapper, VideoActivity).
// Like android.widget.VideoView: a source is prepared at once; start() before it is prepared plays when it is;
// stopPlayback() releases the player; a source that can't be opened is reported to the error listener.
package com.UCMobile.Apollo;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.SurfaceHolder;
import android.widget.FrameLayout;
import android.widget.MediaController;

import java.util.Map;

public class AutoVideoView extends FrameLayout {

    public static final int VIDEO_SCALING_MODE_MIN = 1;

    private final VideoView videoView;
    private SmartMediaPlayer player;
    private boolean prepared;
    private boolean startWhenPrepared;
    private int seekWhenPrepared;
    private int bufferPercentage;
    private SmartMediaPlayer.OnCompletionListener onCompletion;
    private SmartMediaPlayer.OnErrorListener onError;
    private SmartMediaPlayer.OnInfoListener onInfo;
    private SmartMediaPlayer.OnPreparedListener onPrepared;

    public AutoVideoView(Context context) {
        super(context);
        videoView = new VideoView(context);
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        videoView.getHolder().addCallback(new SurfaceHolder.Callback() {
            public void surfaceCreated(SurfaceHolder holder) {
                if (player != null) {
                    player.mediaPlayer.setDisplay(holder);
                }
            }

            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            public void surfaceDestroyed(SurfaceHolder holder) {
            }
        });
    }

    public VideoView getVideoView() {
        return videoView;
    }

    public void setMediaController(MediaController controller) {
    }

    public void setPlayerType(SmartMediaPlayer.PlayerType type) {
    }

    public void setVideoScalingMode(int mode) {
    }

    public void setOnCompletionListener(SmartMediaPlayer.OnCompletionListener l) {
        onCompletion = l;
    }

    public void setOnErrorListener(SmartMediaPlayer.OnErrorListener l) {
        onError = l;
    }

    public void setOnInfoListener(SmartMediaPlayer.OnInfoListener l) {
        onInfo = l;
    }

    public void setOnPreparedListener(SmartMediaPlayer.OnPreparedListener l) {
        onPrepared = l;
    }

    public void setVideoPath(String path) {
        open(Uri.parse(path), null);
    }

    public void setVideoURI(Uri uri, Map<String, String> headers) {
        open(uri, headers);
    }

    private void open(Uri uri, Map<String, String> headers) {
        stopPlayback();
        final SmartMediaPlayer p = new SmartMediaPlayer();
        player = p;
        MediaPlayer mp = p.mediaPlayer;
        mp.setOnPreparedListener(m -> {
            prepared = true;
            if (seekWhenPrepared > 0) {
                m.seekTo(seekWhenPrepared);
            }
            if (onPrepared != null) {
                onPrepared.onPrepared(p);
            }
            if (startWhenPrepared) {
                m.start();
            }
        });
        mp.setOnCompletionListener(m -> {
            startWhenPrepared = false;
            if (onCompletion != null) {
                onCompletion.onCompletion(p);
            }
        });
        mp.setOnErrorListener((m, what, extra) -> {
            startWhenPrepared = false;
            return onError != null && onError.onError(p, what, extra);
        });
        mp.setOnInfoListener((m, what, extra) -> onInfo != null && onInfo.onInfo(p, what, extra));
        mp.setOnBufferingUpdateListener((m, percent) -> bufferPercentage = percent);
        try {
            mp.setDataSource(getContext(), uri, headers);
            mp.prepareAsync();
        } catch (Exception e) {
            if (onError != null) {
                onError.onError(p, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
            }
        }
    }

    public void start() {
        startWhenPrepared = true;
        if (prepared) {
            player.mediaPlayer.start();
        }
    }

    public void pause() {
        startWhenPrepared = false;
        if (prepared && player.mediaPlayer.isPlaying()) {
            player.mediaPlayer.pause();
        }
    }

    public void seekTo(int msec) {
        if (prepared) {
            player.mediaPlayer.seekTo(msec);
        } else {
            seekWhenPrepared = msec;
        }
    }

    public boolean isPlaying() {
        return prepared && player.mediaPlayer.isPlaying();
    }

    public int getCurrentPosition() {
        return prepared ? player.mediaPlayer.getCurrentPosition() : 0;
    }

    public int getBufferPercentage() {
        return bufferPercentage;
    }

    public void stopPlayback() {
        if (player != null) {
            player.mediaPlayer.release();
            player = null;
        }
        prepared = false;
        startWhenPrepared = false;
        seekWhenPrepared = 0;
        bufferPercentage = 0;
    }
}
