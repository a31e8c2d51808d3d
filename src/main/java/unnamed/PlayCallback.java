/*
 * Receives the outcome of a voice message download. On success, it plays the downloaded file
 * through the manager's playback controller with the same button and message. On failure, it shows
 * a toast saying the voice download failed.
 */
package unnamed;

import cn.brivovia.im.biz.common.voice.ui.VoicePlayButton;

final class PlayCallback implements Downloads.DownloadCallback {
    final VoiceManager manager;
    final VoicePlayButton button;
    final VoiceMessage voice;

    PlayCallback(VoiceManager manager, VoicePlayButton button, VoiceMessage voice) {
        this.manager = manager;
        this.button = button;
        this.voice = voice;
    }

    @Override
    public final void onSuccess() {
        this.manager.playbackController.playLocal(this.button, this.voice);
    }

    @Override
    public final void onFailure() {
        ToastUtil.show("语音下载失败");
    }
}
