/*
 * Main-thread step for a throttled microphone level: it passes the scaled value to the indicator
 * unless the helper has been released.
 */
package unnamed;

final class VolumeUpdateTask implements Runnable {

    final VoiceRecordHelper h;

    final int amplitude;

    VolumeUpdateTask(VoiceRecordHelper helper, int amp) {
        h = helper;
        amplitude = amp;
    }

    @Override
    public void run() {
        if (h.control != null) {
            h.control.setVolume(amplitude);
        }
    }
}
