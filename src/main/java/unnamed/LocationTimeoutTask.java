/*
 * Timeout task scheduled by LocationHelper.requestLocation. If the helper is still locating when
 * it runs, it stops updates and sends each queued callback a failure with zero coordinates and
 * error code 500. It then empties the queue.
 */
package unnamed;

final class LocationTimeoutTask implements Runnable {
    final LocationHelper helper;

    LocationTimeoutTask(LocationHelper helper) {
        this.helper = helper;
    }

    @Override
    public final void run()
    {
        if (helper.locating)
        {
            helper.stopLocating();
            if ((helper.callbacks != null) && (helper.callbacks.size() > 0)) {
                for (LocationHelper.LocationCallback locationCallback : helper.callbacks) {
                    if (locationCallback != null) {
                        locationCallback.onLocationResult(0, 0.0D, 0.0D, "", "", "0", 500);
                    }
                }
                helper.callbacks.clear();
            }
        }
    }
}
