/*
 * Plays one local audio file at a time through a shared instance created on first use. Each clip
 * requests transient audio focus, and start, stop, error and completion events go out to softly
 * referenced listeners. play stops any current clip, records the clip's id and path, then builds a
 * prepared MediaPlayer. onCompletion and stop release the player, give up focus, unmute the music
 * stream and clear the id and path. When streamType is not STREAM_MUSIC, the music stream stays
 * muted while the clip plays.
 */
package unnamed;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;

import java.io.FileInputStream;
import java.io.IOException;
import java.lang.ref.SoftReference;
import java.util.ArrayList;

public final class AudioPlayer implements AudioManager.OnAudioFocusChangeListener, MediaPlayer.OnCompletionListener {

    /**
     * onCompletion receives the same number and path that were given to play, not values read from
     * the player.
     */
    public interface PlayListener {
        void onPlayStarted();

        void onPlayStopped();

        void onError();

        void onCompletion(int duration, String path);
    }

    /**
     * Created by the first getInstance call and kept afterwards; later calls ignore their context.
     */
    private static AudioPlayer instance;
    private AudioManager audioManager;
    private MediaPlayer mediaPlayer;

    /**
     * Holds the int passed to play as duration until the clip completes or is stopped; -1 means
     * idle.
     */
    private int playingId = -1;
    private String playingPath;

    /**
     * Stream the next player is built on. Any value other than STREAM_MUSIC also mutes the music
     * stream during playback. stop() puts it back to STREAM_MUSIC, while stop(false) keeps it.
     */
    public int streamType = AudioManager.STREAM_MUSIC;

    /**
     * Every dispatch loop below calls get() on each entry and skips entries whose referent is
     * gone.
     */
    private ArrayList<SoftReference<PlayListener>> listeners = new ArrayList<>();

    /**
     * Only the first call's context is used, and only to fetch the audio service from its
     * application context.
     */
    public static AudioPlayer getInstance(Context context) {
        if (instance == null) {
            instance = new AudioPlayer(context);
        }
        return instance;
    }

    private AudioPlayer(Context context) {
        audioManager = (AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
    }

    public final AudioPlayer addListener(PlayListener listener) {
        // Entries whose referent is collected stay in the list and are skipped.
        listeners.add(new SoftReference<PlayListener>(listener));

        return this;
    }

    /**
     * Matches each live referent by identity and removes every match, so a listener added twice is
     * dropped in one call.
     */
    public final void removeListener(PlayListener listener) {
        for (java.util.Iterator<SoftReference<PlayListener>> it = listeners.iterator(); it.hasNext(); ) {
            if (it.next().get() == listener) {
                it.remove();
            }
        }
    }

    /**
     * Undoes the mute that play applies, and only when the current streamType would have caused
     * one.
     */
    private void unmuteStream() {
        // 取消对扬声器的静音操作
        if (streamType != AudioManager.STREAM_MUSIC) {
            audioManager.setStreamMute(AudioManager.STREAM_MUSIC, false);
        }
    }

    /**
     * Returns true only when the path matches, a player exists and that player reports playing. A
     * finished or failed clip gives false.
     */
    public final boolean isPlaying(String filePath) {
        return playingPath != null && playingPath.equals(filePath)
                && mediaPlayer != null && mediaPlayer.isPlaying();
    }

    /**
     * duration is stored in playingId and handed back unchanged to listeners in onCompletion.
     */
    public final void play(int duration, String filePath) {
        // The previous clip is stopped without restoring streamType, so a stream chosen for this
        // clip survives. Listeners get onPlayStopped before this clip's own events.
        if (playingPath != null) {
            stop(false);
        }

        playingId = duration;
        playingPath = filePath;
        // Transient focus; it is abandoned again on start failure, on denial, on completion and in
        // stop.
        int result = audioManager.requestAudioFocus(AudioPlayer.this, streamType, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);

        if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
            if (streamType != AudioManager.STREAM_MUSIC) {
                audioManager.setStreamMute(AudioManager.STREAM_MUSIC, true);
            }
            mediaPlayer = startPlayer(playingPath);
            // The player could not start: everything set above is undone so the player looks idle,
            // then every live listener gets onError.
            if (mediaPlayer == null) {
                playingId = -1;
                playingPath = null;
                audioManager.abandonAudioFocus(this);
                unmuteStream();

                for (SoftReference<PlayListener> listenerRef : listeners) {
                    if (listenerRef != null) {
                        PlayListener listener = listenerRef.get();
                        if (listener != null) {
                            listener.onError();
                        }
                    }
                }
            } else {
                duration = mediaPlayer.getDuration();
                for (SoftReference<PlayListener> listenerRef : listeners) {
                    if (listenerRef != null) {
                        PlayListener listener = listenerRef.get();
                        if (listener != null) {
                            listener.onPlayStarted();
                        }
                    }
                }
            }
        } else {
            // Focus was denied: listeners get onError and the request is abandoned.
            for (SoftReference<PlayListener> listenerRef : listeners) {
                if (listenerRef != null) {
                    PlayListener listener = listenerRef.get();
                    if (listener != null) {
                        listener.onError();
                    }
                }
            }
            audioManager.abandonAudioFocus(this);
        }
    }

    @Override
    public final void onAudioFocusChange(int focusChange) {
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_GAIN:
                break;
            case AudioManager.AUDIOFOCUS_LOSS:
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                break;
        }
    }

    /**
     * Opens the file, gives its descriptor to a new player and prepares synchronously, so a
     * returned player is ready to start. Open or prepare failures propagate as exceptions.
     */
    private static MediaPlayer createPlayer(String path, int streamType) throws IOException {
        MediaPlayer player = new MediaPlayer();
        player.setAudioStreamType(streamType);
        FileInputStream fis = null;
        fis = new FileInputStream(path);
        player.setDataSource(fis.getFD());
        player.prepare();
        fis.close();
        return player;
    }

    /**
     * Builds a throwaway prepared player only to read its length in milliseconds. It returns -1
     * when the file cannot be opened or prepared, and releases any player it got back.
     */
    public static int getFileDuration(String path) {
        int duration = -1;
        MediaPlayer mp = null;
        try {
            mp = createPlayer(path, AudioManager.STREAM_MUSIC);
            duration = mp.getDuration();
        } catch (Exception e) {
        } finally {
            if (mp != null) {
                mp.release();
            }
        }
        return duration;
    }

    /**
     * Returns null instead of throwing, which play treats as a start failure. The completion
     * listener is attached before start, so even a very short clip reaches onCompletion.
     */
    private MediaPlayer startPlayer(String path) {
        MediaPlayer player = null;
        try {
            player = createPlayer(path, streamType);
            player.setOnCompletionListener(this);
            player.start();
        } catch (Exception e) {
            player = null;
        }
        return player;
    }

    /**
     * The finished player is released here. The field is cleared only if it still points to that
     * same player, so another clip's player is left alone.
     */
    @Override
    public final void onCompletion(MediaPlayer mp) {
        mp.reset();
        mp.release();

        if (mediaPlayer != null && mediaPlayer.equals(mp)) {
            mediaPlayer = null;
        }
        audioManager.abandonAudioFocus(this);
        unmuteStream();

        // Copied before the loop so every listener receives the values of the clip that just
        // ended.
        final int playDuration = playingId;
        final String playPath = playingPath;

        for (SoftReference<PlayListener> listenerRef : listeners) {
            if (listenerRef != null) {
                PlayListener listener = listenerRef.get();
                if (listener != null) {
                    listener.onCompletion(playDuration, playPath);
                }
            }
        }

        playingId = -1;
        playingPath = null;
    }

    public final void stop() {
        stop(true);
    }

    /**
     * Releases any player, abandons focus and unmutes, then tells every live listener
     * onPlayStopped even when nothing was playing. Finally it clears the id and path. Passing true
     * also resets streamType to STREAM_MUSIC.
     */
    public final void stop(boolean restoreStreamType) {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        audioManager.abandonAudioFocus(this);
        unmuteStream();
        if (restoreStreamType) { // 恢复播放设备
            if (streamType != AudioManager.STREAM_MUSIC) {
                streamType = AudioManager.STREAM_MUSIC;
            }
        }
        for (SoftReference<PlayListener> listenerRef : listeners) {
            if (listenerRef != null) {
                PlayListener listener = listenerRef.get();
                if (listener != null) {
                    listener.onPlayStopped();
                }
            }
        }
        playingId = -1;
        playingPath = null;
    }
}
