package unnamed;

import cn.brivovia.im.biz.common.voice.ui.VoiceRecordButton;

import jiuyou.gx.R;

/**
 * Switches the record button label between its pressed and released texts.
 */
final class RecordButtonTextUpdater implements VoiceRecordButton.OnRecordStateListener {
    final ChatView presenter;

    RecordButtonTextUpdater(ChatView presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void onRecordingChanged(final boolean recording) {
        // True while recording, so the pressed text is shown.
        if (recording) {
            presenter.recordButton.setText(presenter.context.getString(R.string.im_chat_msg_editor_bar_record_button_pressed));
        } else {
            presenter.recordButton.setText(presenter.context.getString(R.string.im_chat_msg_editor_bar_record_button));
        }
    }
}
