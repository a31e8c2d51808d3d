/*
 * Runs on the main thread to play one chosen voice message: it builds a VoiceMessage from the
 * message's audio info and either plays it at once or waits for a download.
 */
package unnamed;

import android.content.Context;

import cn.brivovia.im.biz.chat.pojo.ChatMessage;

final class AutoPlayVoiceTask implements Runnable {

    final VoicePlayController controller;
    final ChatMessage message;
    final Context context;

    AutoPlayVoiceTask(VoicePlayController voicePlayController, ChatMessage chatMessage, Context context) {
        this.controller = voicePlayController;
        this.message = chatMessage;
        this.context = context;
    }

    @Override
    public final void run() {
        MessageContentParser.AudioContentInfo audioInfo = (MessageContentParser.AudioContentInfo) this.message.getMessageContentInfo();
        if (audioInfo != null) {
            VoiceMessage voice = VoiceMessageFactory.create(this.context, this.message.getIndex(), audioInfo.url, audioInfo.duration);
            // A false result plays immediately; otherwise the VoiceDownloadCallback plays on
            // success or moves on to the next voice on failure.
            if (!VoicePlayController.downloadIfNeeded(voice, new VoiceDownloadCallback(this, voice))) {
                VoicePlayController.playVoiceAndMarkPlayed(this.controller, this.message, voice);
            }
        }
    }
}
