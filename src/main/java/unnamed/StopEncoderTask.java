/*
 * On the worker thread it stops the encoder, which makes the encoding thread delete the file. It
 * then posts the too-short notice to the main thread.
 */
package unnamed;

final class StopEncoderTask implements Runnable {
    final VoiceRecordHelper h;

    StopEncoderTask(VoiceRecordHelper helper) {
        h = helper;
    }

    @Override
    public void run() {
        h.encoder.stop();
        ThreadPools.postToMain(new ShortRecordTask(this));
    }
}
