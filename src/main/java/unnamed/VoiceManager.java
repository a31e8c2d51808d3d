/*
 * Holds the single voice manager for the process. It uses the application context and one caching
 * playback controller for all playback. Remote playback passes a PlayCallback, so a finished
 * download is played locally. Recorders are created with a callback that wraps the caller's
 * listener.
 */
package unnamed;

import android.content.Context;

import cn.brivovia.im.biz.common.voice.ui.VoicePlayButton;

public final class VoiceManager {
    private static VoiceManager instance;
    Context appContext;
    CachingVoicePlayController playbackController;

    public static VoiceManager getInstance(Context context) {
        // Only the first caller's context is used; later contexts are ignored. The singleton keeps
        // that context's application context, not the context itself.
        if (instance == null) {
            instance = new VoiceManager(context);
        }

        return instance;
    }

    private VoiceManager(Context context) {
        this.appContext = context.getApplicationContext();
        this.playbackController = new CachingVoicePlayController(this.appContext);
    }

    public final void play(VoicePlayButton playButton, VoiceMessage message, AudioPlayer.PlayListener listener) {
        this.playbackController.addListener(listener);
        // The listener is registered before playback starts, so it sees every event of this
        // playback.
        this.playbackController.play(playButton, message, new PlayCallback(this, playButton, message));
    }

    public final void playLocal(VoicePlayButton playButton, VoiceMessage message, AudioPlayer.PlayListener listener) {
        this.playbackController.addListener(listener);
        this.playbackController.playLocal(playButton, message);
    }

    public final VoiceRecordHelper createRecorder(RecordIndicatorBase indicator, int maxDurationSeconds, int minDuration, RecordListener listener) {
        if (indicator == null) {
            throw new NullPointerException("recording view can not be null");
        } else {
            VoiceRecordHelper recorder = new VoiceRecordHelper(this.appContext, indicator, maxDurationSeconds, minDuration);
            recorder.callback = new VoiceManagerRecordCallback(this, listener);
            // The listener must not be null. onInitComplete is called before the recorder is
            // returned, so the listener receives the recorder before the caller does.
            listener.onInitComplete(recorder);
            return recorder;
        }
    }

    public interface RecordListener {
        void onInitComplete(VoiceRecordControl recorder);

        void onRecordComplete(String filePath, int durationSeconds);
    }
}
