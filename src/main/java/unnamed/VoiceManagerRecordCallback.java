/*
 * The VoiceManager hands this adapter to its VoiceRecordHelper. At the start of recording it stops
 * the shared AudioPlayer, it asks AudioPlayer for the durations of recorded files, and it passes
 * each finished clip's path and seconds to the caller's RecordListener. The manager's appContext
 * must be set before any of these events arrive, because both player calls use it.
 */
package unnamed;

/**
 * Connects recorder events to the manager's audio player and the caller's listener.
 */
final class VoiceManagerRecordCallback implements VoiceRecordHelper.RecordCallback {
    final VoiceManager manager;
    final VoiceManager.RecordListener listener;

    VoiceManagerRecordCallback(VoiceManager manager, VoiceManager.RecordListener listener) {
        this.manager = manager;
        this.listener = listener;
    }

    @Override
    public final void onRecordStart() {
        // Stops any playback before recording starts.
        AudioPlayer.getInstance(this.manager.appContext).stop(true);
    }

    @Override
    public final int getRecordedDuration(String fileName) {
        // The instance call makes sure the player exists before the static duration lookup.
        AudioPlayer.getInstance(this.manager.appContext);
        return AudioPlayer.getFileDuration(fileName);
    }

    @Override
    public final void onRecordSuccess(String filePath, int durationSeconds) {
        // The path and duration reach the listener exactly as the recorder reported them.
        this.listener.onRecordComplete(filePath, durationSeconds);
    }
}
