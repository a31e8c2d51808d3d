/*
 * Runs one stat report on a worker thread for an object or array of stat entries. It builds one
 * override from action and a second from adAction. reportObjectWithExtras then applies the second
 * only to entries that carry an ad_position.
 */
package unnamed;

import org.json.JSONObject;

public final class ObjectStatTask implements Runnable {
    final String action;
    final String adAction;
    final Object extra;

    public ObjectStatTask(String action, String adAction, Object extra) {
        this.action = action;
        this.adAction = adAction;
        this.extra = extra;
    }

    @Override
    public final void run() {
        JSONObject second = StatReporter.buildStatObject(this.action, null, null, null, null, null);
        JSONObject third = StatReporter.buildStatObject(this.adAction, null, null, null, null, null);
        StatReporter.reportObjectWithExtras(this.extra, second, third);
    }
}
