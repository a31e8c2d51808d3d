/*
 * Listener that the dialog registers with VoiceManager. Once the recorder is initialised it
 * attaches the control and enables the record layout. When a clip finishes it clears the old voice
 * info, makes play and done tappable, keeps the path and duration, and refills the dialog's voice
 * model from them.
 */
package unnamed;

/**
 * Recorder events for VoiceRecordDialog: enables recording once ready and stores the finished
 * clip.
 */
final class VoiceRecordDialogCallback implements VoiceManager.RecordListener {
    final VoiceRecordDialog dialog;

    VoiceRecordDialogCallback(VoiceRecordDialog voiceRecordDialog) {
        dialog = voiceRecordDialog;
    }

    @Override
    public final void onInitComplete(VoiceRecordControl voiceRecordControl) {
        dialog.recordLayout.recordListener = voiceRecordControl;
        // Enabling follows the assignment, so the layout never takes a press before it has a
        // control to forward it to.
        dialog.recordLayout.setEnabled(true);
    }

    @Override
    public final void onRecordComplete(String path, int duration) {
        // Clearing voiceInfo makes playback and the hint texts use the new recording instead of
        // the old tag.
        dialog.voiceInfo = null;
        // Play and done become tappable only after a clip exists.
        dialog.playButton.setClickable(true);
        dialog.doneLayout.setClickable(true);
        dialog.recordPath = path;
        dialog.recordDuration = duration;
        // The voice model is refilled from the new path and duration, so it shows the fresh clip
        // rather than the old tag.
        VoiceMessageFactory.fill(dialog.context, dialog.voiceModel, -1, path, duration);
    }
}
