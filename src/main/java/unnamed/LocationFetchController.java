/*
 * Handles three registered location messages: it reads optional request settings from the bundle
 * and hands them to the shared LocationFetcher singleton, with a callback that wraps the caller's
 * listener. Passive requests use the interval and distance; both initiative requests use only the
 * provider and the timeout.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.BaseController;
import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.genericframework.basic.RegisterMessages;

/**
 * 对于业务中需要的定位的实际处理地址，这里将处理业务中各种定位需求
 * 会用到各种参数，包括数据来源、定位时间间隔、最小距离和超时时间。
 */
@RegisterMessages({"passivity_fetch_location_msg",
        "initiative_fetch_location_msg",
        "initiative_fetch_force_location_msg"})
public class LocationFetchController extends BaseController
{
    
    @Override
    public void handleMessage(final String msgId, final Bundle bundle, final IResultListener listener) {
        // These defaults apply when no bundle is sent; in that case the shared timeoutMs keeps
        // whatever an earlier message set.
        String provider = null;
        long minTimeMs = 0;
        float minDistanceM = 0f;
        if (bundle != null) {
            // Bundle getters give null or 0 for absent keys, so a bundle without a provider still
            // falls back to DEFAULT_PROVIDER below.
            provider = bundle.getString("provider");
            minTimeMs = bundle.getLong("min_time");
            minDistanceM = bundle.getFloat("min_distance");
            // A missing key reads as 0, which becomes the 10 s default in requestLocation. This
            // write changes the shared timeout for every later request.
            long timeout = bundle.getLong("timeout");
            LocationFetcher.getInstance().timeoutMs = timeout;
        }
        if (provider == null) {
            provider = LocationConstants.DEFAULT_PROVIDER;
        }
        
        // An id other than the three registered ones matches no branch, so nothing is fetched and
        // the listener is never called.
        if ("passivity_fetch_location_msg".equals(msgId)) {
            // Has no effect: a zero distance stays zero.
            if (minDistanceM == 0) minDistanceM = 0;
            // A missing or zero min_time becomes -1, which makes a passive fetch a one-shot forced
            // request.
            if (minTimeMs ==0l) minTimeMs = -1l;
            // With no bundle, this sends DEFAULT_PROVIDER, -1 and 0.
            LocationFetcher.getInstance().fetchLocation(provider, minTimeMs, minDistanceM, new PassivityLocationCallback(this, listener));
        } else if ("initiative_fetch_location_msg".equals(msgId)) {
            // ignoreCache true means a cached location under five minutes old is returned without
            // asking for a fix.
            LocationFetcher.getInstance().fetchLocationNow(provider, true, new InitiativeLocationCallback(this, listener));
        } else if ("initiative_fetch_force_location_msg".equals(msgId)) {
            // The "force" message still returns the cache whenever the network or GPS is off.
            LocationFetcher.getInstance().fetchLocationNow(provider, false, new ForceLocationCallback(this, listener));
        } 
    }
}
