/*
 * Handles a location result for a FeedListSubFragment by storing its coordinates on the fragment,
 * or the cached location when the result has none, and records location stats for tabs 0 and 3. It
 * then rebuilds the request params from those coordinates, reloads through the fragment's
 * presenter and triggers a refresh.
 */
package cn.brivovia.sns.feed.topiclist;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.location.model.NGLocationInfo;

import jiuyou.gx.R;

import unnamed.LocationFetcher;
import unnamed.LocationUtils;
import unnamed.StatManager;

public class LocationResultListener extends IResultListener {
    final FeedListSubFragment fragment;

    public LocationResultListener(FeedListSubFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(Bundle bundle) {
        final int feedType = FeedListSubFragment.getFeedType(fragment);
        NGLocationInfo modeFromResult = (NGLocationInfo) bundle.getParcelable("location_info");
        if (modeFromResult != null) {
            fragment.longitude = modeFromResult.longitude;
            fragment.latitude = modeFromResult.latitude;
        } else {
            // Only the nearby tab, 3, asks for location permission, and only while the fragment is
            // attached to an activity.
            if (feedType == 3) {
                if (fragment.isAdded() && (fragment.getActivity() != null)) {
                    LocationUtils.showLocationPermissionDialog(fragment.getActivity(), R.string.location_dialog_confirm_content_app);
                }
            }
            LocationFetcher.getInstance();
            modeFromResult = LocationFetcher.getCachedLocation();
            if (modeFromResult != null) {
                fragment.longitude = modeFromResult.longitude;
                fragment.latitude = modeFromResult.latitude;

                String sc = "long:" + fragment.longitude + ":lat:" + fragment.latitude;
                if (feedType == 3) {
                    StatManager.getInstance().recordEventFull("lbsrequestsuccess", "all_dt-fj", "sc", sc);
                } else if (feedType == 0) {
                    StatManager.getInstance().recordEventFull("lbsrequestsuccess", "all_dt-qb", "sc", sc);
                }
            }
        }
        // A state code is logged as a failure even when coordinates were found; otherwise any
        // location logs dq, so a cache fallback with no state code records both sc and dq.
        if (bundle.containsKey("location_state_code")) {
            int state_code = bundle.getInt("location_state_code", 0);
            if (feedType == 3) {
                StatManager.getInstance().recordEvent("lbsrequestfail", "all_dt-fj", String.valueOf(state_code));
            } else if (feedType == 0) {
                StatManager.getInstance().recordEvent("lbsrequestfail", "all_dt-qb", String.valueOf(state_code));
            }
        } else if (modeFromResult != null) {
            // Nothing is logged when neither the result nor the cache held a location.
            String info = "long:" + modeFromResult.longitude + ":lat:" + modeFromResult.latitude;
            if (feedType == 3) {
                StatManager.getInstance().recordEventFull("lbsrequestsuccess", "all_dt-fj", "dq", info);
            } else if (feedType == 0) {
                StatManager.getInstance().recordEventFull("lbsrequestsuccess", "all_dt-qb", "dq", info);
            }
        }
        // When neither source gave a location, the coordinates keep their earlier values, which
        // start as the unknown marker, and buildParams then omits lat and lng.
        fragment.request.jsonParams = FeedListSubFragment.buildParams(fragment.latitude, fragment.longitude, FeedListSubFragment.getFeedType(fragment));
        FeedListSubFragment.getDataLoader(fragment).loadData(FeedListSubFragment.getPageLoader(fragment));
        FeedListSubFragment.getDataLoader(fragment).doRefresh(true);

    }
}
