/*
 * Builds push-client stat events and hands them to WaStatReporter. Register and bind results go to
 * the "ctAgoo" category through a waReportItem, while report and reportError send to "corepv" with
 * ev_ct set directly.
 */
package unnamed;

public final class agooReporter {

    private static void reportEvent(StatEvent statEvent, String... extParams) {
        WaStatReporter.report("ctAgoo", new waReportItem(), statEvent, extParams);
    }

    public static void report(StatEvent statEvent) {
        statEvent.put("ev_ct", "agoo_client");
        WaStatReporter.report("corepv", statEvent);
    }

    public static void reportRegisterResult(String deviceId, String errorCode) {
        StatEvent statEvent = StatEvent.create("register_result");

        // Codes longer than 20 characters keep only their first 19, so "1:Bind fail because of
        // null token" becomes "1:Bind fail because". A 20-character code is kept whole.
        if (errorCode.length() > 20) {
            errorCode = errorCode.substring(0, 19);
        }
        statEvent.put("error_code", errorCode);
        statEvent.put("device_id", deviceId);

        reportEvent(statEvent);
    }

    public static void reportBindResult(boolean isRetry, String errorCode) {
        StatEvent statEvent = StatEvent.create("bind_result");
        if (errorCode != null && errorCode.length() > 20) {
            errorCode = errorCode.substring(0, 19);
        }
        statEvent.put("error_code", errorCode);
        statEvent.put("retry", isRetry ? "1" : "0");

        reportEvent(statEvent);
    }

    public static void reportError(String errorCode) {
        StatEvent statEvent = StatEvent.create("agoo_er");
        statEvent.put("error_code", errorCode);

        report(statEvent);
    }
}
