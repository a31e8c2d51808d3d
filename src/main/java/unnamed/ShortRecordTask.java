/*
 * Main-thread follow-up to StopEncoderTask: it marks the recording too short, stops the timer and
 * indicator, and shows the too-short toast.
 */
package unnamed;

import jiuyou.gx.R;

final class ShortRecordTask implements Runnable {
    final StopEncoderTask t;

    ShortRecordTask(StopEncoderTask task) {
        t = task;
    }

    @Override
    public void run() {
        VoiceRecordHelper.tooShort = true;
        t.h.cancelRecord();
        ToastUtil.showToast(R.string.im_chat_voice_record_too_short);
    }
}
