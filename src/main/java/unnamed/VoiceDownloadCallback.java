/*
 * Finishes an AutoPlayVoiceTask after its download. On success it plays and marks the message; on
 * failure it starts the search for the next voice, passing the VoiceMessage's type as the index.
 */
package unnamed;

final class VoiceDownloadCallback implements Downloads.DownloadCallback {

    final AutoPlayVoiceTask parent;
    final VoiceMessage voiceTag;

    VoiceDownloadCallback(AutoPlayVoiceTask autoPlayVoiceTask, VoiceMessage voiceMessage) {
        this.parent = autoPlayVoiceTask;
        this.voiceTag = voiceMessage;
    }

    @Override
    public final void onSuccess() {
        VoicePlayController.playVoiceAndMarkPlayed(this.parent.controller, this.parent.message, this.voiceTag);
    }

    @Override
    public final void onFailure() {
        VoicePlayController.autoPlayNextAfter(this.parent.controller, this.voiceTag.type);
    }
}
