/*
 * Main-thread end of a kept recording. It reports the file and its length in whole seconds to the
 * callback, or shows a failure message. It then clears the path, duration and uploading flag.
 */
package unnamed;

import jiuyou.gx.R;

final class RecordFinishTask implements Runnable {

    final VoiceRecordHelper h;

    final int recordedDuration;

    RecordFinishTask(VoiceRecordHelper helper, int duration) {
        h = helper;
        recordedDuration = duration;
    }

    @Override
    public void run() {
        // -1 comes from onEncodedLength when the file was 100 bytes or less or there was no
        // callback.
        if (recordedDuration == -1) {
            String message = h.context.getString(R.string.im_chat_voice_recorder_working_fail);
            ToastUtil.showMessage(message);
        } else if (h.callback != null) {
            // Rounds milliseconds to seconds and caps at the maximum: 60600 ms gives 61, and
            // because 61000 > 60000 the value becomes 60.
            int time = (int) Math.round(recordedDuration / 1000d);
            if (time * 1000 > h.maxDuration) { //超过最大值，降低
                time = h.maxDuration / 1000;
            }
            h.callback.onRecordSuccess(h.filePath, time);
        }
        h.filePath = null;
        h.uploading = false;
        h.duration = 0;
    }
}
