/*
 * Main-thread reaction to an encoder error. It marks the attempt failed so onFinish ignores it and
 * clears uploading so a new recording can start. It then cancels and shows a toast.
 */
package unnamed;

import jiuyou.gx.R;

final class RecordFailTask implements Runnable {

    final VoiceRecordHelper h;

    RecordFailTask(VoiceRecordHelper helper) {
        h = helper;
    }

    @Override
    public void run() {
        h.recordFailed = true;
        h.uploading = false;
        h.onCancel();
        ToastUtil.showToast(R.string.im_chat_voice_recorder_initial_fail);
    }
}
