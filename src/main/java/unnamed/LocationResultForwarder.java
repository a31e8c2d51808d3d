/*
 * Receives location results and errors and posts each one to the main thread as a runnable. The
 * runnable then hands a Bundle to the listener captured when SnsMessageController handled
 * "sns_feed_location_fetch".
 */
package unnamed;

import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.im.biz.location.pojo.LocationInfo;

final class LocationResultForwarder implements LocationUpdateListener {
    final SnsMessageController owner;
    final IResultListener listener;

    LocationResultForwarder(SnsMessageController snsMessageController, IResultListener iResultListener) {
        this.owner = snsMessageController;
        this.listener = iResultListener;
    }

    @Override
    public final void onLocation(LocationInfo locationInfo) {
        ThreadPools.postToMain(new LocationResultRunnable(this, locationInfo));
    }

    @Override
    public final void onLocationError(LocationInfo locationInfo, int i) {
        ThreadPools.postToMain(new LocationStateRunnable(this, locationInfo, i));
    }
}
