package unnamed;

import cn.brivovia.im.biz.chat.pojo.ChatMessage;

/**
 * Links the recorder to the record button and sends each finished recording as a voice message.
 */
final class VoiceRecordCallback implements VoiceManager.RecordListener {
    final ChatView presenter;

    VoiceRecordCallback(ChatView presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void onInitComplete(final VoiceRecordControl callback) {

        // The button uses this control object to drive the recorder.
        presenter.recordButton.callback = callback;
    }

    @Override
    public final void onRecordComplete(final String path, final int duration) {
        final MessageContentParser.AudioContentInfo audioInfo = new MessageContentParser.AudioContentInfo(path, duration);
        // Content type 2 is used for voice messages. The message carries the file path and
        // duration.
        final ChatMessage message = ChatMessage.makeSendMessage(presenter.currentUid, presenter.targetId, presenter.getBizType(), 2, audioInfo);
        presenter.sendMessage(message);
        // The duration callback is optional and is called after the message is sent.
        if (presenter.durationCallback != null) {
            presenter.durationCallback.accept(duration);
        }
    }
}
