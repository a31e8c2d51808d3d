/*
 * Routes the feed module's framework messages named in the annotation. Four of them just start a
 * fragment with the incoming bundle. The photo list message starts an async request whose result
 * reaches the caller through PhotoListCallback. The location message registers a
 * LocationResultForwarder with the shared LocationUpdateManager. It then either answers at once
 * from the cached location or starts a new location request with the manager as callback.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.BaseController;
import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.genericframework.basic.RegisterMessages;
import cn.brivovia.sns.feed.detail.TopicDetailFragment;
import cn.brivovia.sns.feed.notify.SnsNotifyListFragment;
import cn.brivovia.sns.feed.topiclist.FeedListFragment;
import cn.brivovia.sns.feed.topiclist.UserFeedListFragment;

@RegisterMessages({"sns_feed_get_topic_photo_list", "sns_feed_enter_notify_list_fragment", "sns_feed_enter_user_feed_list_fragment", "sns_feed_enter_main_list_fragment", "sns_feed_enter_detail_fragment", "sns_feed_location_fetch"})
public class SnsMessageController extends BaseController {
    @Override
    public void handleMessage(String msgId, Bundle bundle, IResultListener listener) {
        if ("sns_feed_get_topic_photo_list".equals(msgId)) {
            // The bundle must be non-null here. A missing show_count becomes 0 and a missing ucid
            // becomes 0.
            int showCount = bundle.getInt("show_count", 0);
            long ucid = bundle.getLong("ucid");
            TopicManager topicManager = TopicModel.getInstance();
            PhotoListCallback photoListCallback = new PhotoListCallback(this, listener);
            new TopicPhotoListRequest(ucid, showCount).executeAsync(new DataCallback(topicManager, photoListCallback));
        } else if ("sns_feed_enter_notify_list_fragment".equals(msgId)) {
            // Only this branch replaces a null bundle with an empty one. The other fragment
            // branches pass the bundle as received.
            startFragment(SnsNotifyListFragment.class, bundle != null ? bundle : new Bundle());
        } else if ("sns_feed_enter_user_feed_list_fragment".equals(msgId)) {
            startFragment(UserFeedListFragment.class, bundle);
        } else if ("sns_feed_enter_main_list_fragment".equals(msgId)) {
            startFragment(FeedListFragment.class, bundle);
        } else if ("sns_feed_enter_detail_fragment".equals(msgId)) {
            startFragment(TopicDetailFragment.class, bundle);
        } else if ("sns_feed_location_fetch".equals(msgId)) {
            LocationUpdateManager locationManager = LocationUpdateManager.getInstance();
            // A missing or zero expired_time skips the cache check, so a fresh location is always
            // requested. A missing type becomes -1.
            long expiredTime = bundle.getLong("expired_time", 0);
            int locationType = bundle.getInt("type", -1);
            LocationResultForwarder locationResultForwarder = new LocationResultForwarder(this, listener);
            // The type is written onto the shared manager before the request, because the stats
            // branch below reads it back, and it replaces any earlier caller's value.
            locationManager.lastLocationState = locationType;
            locationManager.listeners.add(locationResultForwarder);
            // The cache is used only when expiredTime is non-zero and LocationCache reports the
            // location fresh for it. Listeners then get the cached location with state 0, and no
            // new request is made.
            if (expiredTime != 0 && LocationCache.getInstance().isLocationFresh(expiredTime)) {
                locationManager.notifyListeners(LocationCache.getInstance().getLocation(), 0);
                return;
            }
            Logger.debug("updateAmap start getLocation");
            // The request start time is recorded before asking LocationHelper, and the manager
            // itself is added as the callback that will receive the outcome.
            locationManager.lastLocationTime = System.currentTimeMillis();
            LocationHelper locationHelper = LocationHelper.getInstance(locationManager.application);
            locationHelper.addCallback(locationManager);
            locationHelper.requestLocation(8000);
            // Only types 3 and 0 record a stats event, and any other type, including -1, records
            // none.
            if (locationManager.lastLocationState == 3) {
                StatManager.getInstance().recordEvent("btn_lbsrequest", "all_dt-fj");
            } else if (locationManager.lastLocationState == 0) {
                StatManager.getInstance().recordEvent("btn_lbsrequest", "all_dt-qb");
            }
        }
    }
}
