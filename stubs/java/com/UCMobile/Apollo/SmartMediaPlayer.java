// Stand-in for the Apollo video SDK's SmartMediaPlayer (com.UCMobile.Apollo), which no registry serves: the player
// AutoVideoView hands to its listeners, over Android's MediaPlayer. Only the members the app reaches by reflection
// (unnamed.ApolloSmartMediaPlayer): getDuration, seekTo, release, the player type and the four listener interfaces.
package com.UCMobile.Apollo;

import android.media.MediaPlayer;

public class SmartMediaPlayer {

    /** Which engine plays; the stand-in has only Android's. */
    public enum PlayerType {
        R2_PLAYER
    }

    public interface OnCompletionListener {
        void onCompletion(SmartMediaPlayer player);
    }

    public interface OnErrorListener {
        boolean onError(SmartMediaPlayer player, int what, int extra);
    }

    public interface OnInfoListener {
        boolean onInfo(SmartMediaPlayer player, int what, int extra);
    }

    public interface OnPreparedListener {
        void onPrepared(SmartMediaPlayer player);
    }

    final MediaPlayer mediaPlayer = new MediaPlayer();

    public int getDuration() {
        return mediaPlayer.getDuration();
    }

    public void seekTo(int msec) {
        mediaPlayer.seekTo(msec);
    }

    public void release() {
        mediaPlayer.release();
    }
}
