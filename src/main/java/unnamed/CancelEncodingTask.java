/*
 * Queued by abortEncoding; stopping the encoder makes its encoding thread delete the file.
 */
package unnamed;

final class CancelEncodingTask implements Runnable {
    final VoiceRecordHelper h;

    CancelEncodingTask(VoiceRecordHelper helper) {
        h = helper;
    }

    @Override
    public void run() {
        h.encoder.stop();
    }
}
