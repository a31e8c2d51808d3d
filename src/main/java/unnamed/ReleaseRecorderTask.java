/*
 * Cancelling leaves the encoder idle, so its encoding thread keeps the file and reports its
 * length.
 */
package unnamed;

final class ReleaseRecorderTask implements Runnable {

    final VoiceRecordHelper h;

    ReleaseRecorderTask(VoiceRecordHelper helper) {
        h = helper;
    }

    @Override
    public void run() {
        h.encoder.cancel();
    }
}
