/*
 * Reports the outcome of an NGDID request. Each callback measures the time since the request began
 * and sends the same fields both to the statistics manager and, as an event, to the "forced"
 * category.
 */
package unnamed;

final class NgdidCallback implements NgdidManager.Callback {
    /**
     * Wall-clock milliseconds taken just before the request; for example, 1000 here and completion
     * at 1450 give a Duration of "450".
     */
    final long startTime;

    NgdidCallback(long startTime) {
        this.startTime = startTime;
    }

    @Override
    public final void onSuccess(String ngdid) {
        Logger.log("onGenerateFinished ngdid=" + ngdid);

        long endTime = System.currentTimeMillis();
        long time = endTime - startTime;
        StatManager.getInstance().recordEventFull("NGDIDGenerator", ngdid,
                String.valueOf(endTime), String.valueOf(time));
        StatEvent info = StatEvent.create("NGDIDGenerator");
        info.put("NGDID", ngdid);
        info.put("CreateTime", String.valueOf(endTime));
        info.put("Duration", String.valueOf(time));
        // The same fields go both to the statistics tracker and to the stats SDK's "forced"
        // category.
        WaStatReporter.report("forced", info);
    }

    @Override
    public final void onError(int status, int error, String errorMsg) {
        // On failure, the status, error code and message take the place of the id, and the event
        // name gets an Error suffix.
        Logger.log("onGenerateError status:%d, error:%d, errorMsg:%s", status, error, errorMsg);

        long endTime = System.currentTimeMillis();
        long time = endTime - startTime;
        StatManager.getInstance().recordEventFull("NGDIDGeneratorError",
                String.valueOf(status),
                String.valueOf(error),
                errorMsg);
        StatEvent info = StatEvent.create("NGDIDGeneratorError");
        info.put("Status", String.valueOf(status));
        info.put("Error", String.valueOf(error));
        info.put("ErrorMsg", errorMsg);
        info.put("CreateTime", String.valueOf(endTime));
        info.put("Duration", String.valueOf(time));
        WaStatReporter.report("forced", info);
    }
}
