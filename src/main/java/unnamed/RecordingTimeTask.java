/*
 * Posted by RecordingView.setRemainTime to show the recording time text, logging the elapsed cost
 * and remaining seconds first.
 */
package unnamed;

final class RecordingTimeTask implements Runnable {
    final RecordingView owner;

    final long timeMillis;

    final int secondsLeft;

    final String timeText;

    RecordingTimeTask(RecordingView owner, long timeMillis, int secondsLeft, String timeText) {
        this.owner = owner;
        this.timeMillis = timeMillis;
        this.secondsLeft = secondsLeft;
        this.timeText = timeText;
    }

    @Override
    public void run() {
        Logger.debug("RecordingView#onTimeChanged timeCost:" + timeMillis + ", total:30"
                + ", remaindSecond:" + this.secondsLeft, new Object[0]);
        // Writes the text prepared by setRemainTime into the owner's time view.
        owner.recordTimeText.setText(timeText);
    }
}
