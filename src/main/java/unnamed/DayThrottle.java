package unnamed;

/**
 * The lazy singleton is not synchronized, so concurrent first calls may create two instances.
 */
public final class DayThrottle {
    public final long refreshInterval;
    private static DayThrottle instance;

    private DayThrottle() {
        // 86400000 ms is 24 h × 60 min × 60 s × 1000 ms, one day.
        this.refreshInterval = 86400000L;
    }

    public static DayThrottle getInstance() {
        if(instance == null) {
            instance = new DayThrottle();
        }

        return instance;
    }

    // Refetches the public account when it was never fetched or the last fetch is more than a day old.
    public static void refreshIfExpired(long publicAccountId, long lastFetchInfoTime) {
        // A timestamp of 0 means never fetched. For example, a fetch 25 hours ago is 90000000 ms
        // old, which is more than one day, so it refetches.
        if(lastFetchInfoTime == 0L || System.currentTimeMillis() - lastFetchInfoTime > 86400000L) {
            PublicAccountModel.getInstance().fetchPublicAccount(publicAccountId, true, null);
        }

    }
}
