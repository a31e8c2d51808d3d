/*
 * Main-thread reaction to StartRecordTask's result. On success it restarts the countdown from now.
 * On failure it cancels the recording and shows the message.
 */
package unnamed;

import android.util.Pair;

final class RecordResultTask implements Runnable {

    final VoiceRecordHelper h;
    final Pair<Boolean, String> result;

    RecordResultTask(VoiceRecordHelper helper, Pair<Boolean, String> p) {
        h = helper;
        result = p;
    }

    @Override
    public void run() {
        if (result.first) {
            VoiceRecordHelper.tooShort = false;
            // 开始定时
            h.cancelTimer();
            // onFinish measures the recorded length from this timestamp, and a value of 0 means no
            // successful start.
            h.startTime = System.currentTimeMillis();
            h.timer = h.new RecordTimer(h.maxDuration);
            h.timer.start();
        } else {
            VoiceRecordHelper.tooShort = true;
            h.onCancel();
            ToastUtil.showMessage(result.second);
        }
    }
}
