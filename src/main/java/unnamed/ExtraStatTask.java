/*
 * Runs one stat report on a worker thread for a region and position with the given p1 value. It
 * turns these values into a stat object through StatReporter.buildStatObjectFull, leaving the
 * action fields empty. It then hands that object to reportFromStatInfo as the position override.
 */
package unnamed;

import org.json.JSONObject;

public final class ExtraStatTask implements Runnable {
    final String region;
    final String p1;
    final String p2;
    final String p3;
    final String position;
    final JSONObject extra;

    public ExtraStatTask(String region, String p1, String position) {
        this.region = region;
        this.p1 = p1;
        this.p2 = null;
        this.p3 = null;
        this.position = position;
        this.extra = null;
    }

    @Override
    public final void run() {
        // The six action and ad arguments are null, so only the region fields of the built object
        // carry values.
        JSONObject positionJson = StatReporter.buildStatObjectFull(null, null, null, null, null, null, this.region, this.p1, this.p2, this.p3, this.position);
        StatReporter.reportFromStatInfo(this.extra, null, null, positionJson);
    }

}
