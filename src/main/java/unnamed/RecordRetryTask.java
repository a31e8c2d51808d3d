/*
 * Posted 200 ms after the countdown ends; it stops the timer and indicator, then keeps the
 * recording as a normal finish.
 */
package unnamed;

final class RecordRetryTask implements Runnable {

    final VoiceRecordHelper h;

    RecordRetryTask(VoiceRecordHelper helper) {
        h = helper;
    }

    @Override
    public void run() {
        h.cancelRecord();
        h.finishEncoding();
    }
}
