/*
 * Runs one stat report on a worker thread. It builds a stat object from the action, extras and ad
 * fields, then passes it to reportFromStatInfo in one of two override slots.
 */
package unnamed;

import android.text.TextUtils;

import org.json.JSONObject;

final class StatReportTask implements Runnable {
    final String action;
    final String a1;
    final String a2;
    final String a3;
    final String ad;
    final String adPosition;
    final JSONObject extra;

    StatReportTask(String action, String a1, String a2, String a3, String ad, String adPosition, JSONObject extra) {
        this.action = action;
        this.a1 = a1;
        this.a2 = a2;
        this.a3 = a3;
        this.ad = ad;
        this.adPosition = adPosition;
        this.extra = extra;
    }

    @Override
    public final void run() {
        // The ad value picks the slot. When ad is empty the object goes in as the plain override.
        // Otherwise it goes in as the ad override, which reportStatEntry uses only for entries
        // whose ad_position is non-empty.
        JSONObject statJson = StatReporter.buildStatObject(this.action, this.a1, this.a2, this.a3, this.ad, this.adPosition);
        if (TextUtils.isEmpty(this.ad)) {
            StatReporter.reportFromStatInfo(this.extra, statJson, null, null);
        } else {
            StatReporter.reportFromStatInfo(this.extra, null, statJson, null);
        }
    }

}
