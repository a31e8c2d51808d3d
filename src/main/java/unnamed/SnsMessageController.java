package unnamed;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.BaseController;
import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.genericframework.basic.RegisterMessages;
import cn.brivovia.sns.feed.detail.TopicDetailFragment;
import cn.brivovia.sns.feed.notify.SnsNotifyListFragment;
import cn.brivovia.sns.feed.topiclist.FeedListFragment;
import cn.brivovia.sns.feed.topiclist.UserFeedListFragment;

/**
 * Each message handled below must be listed here, or the framework never delivers it.
 */
@RegisterMessages({"sns_feed_get_topic_photo_list", "sns_feed_enter_notify_list_fragment", "sns_feed_enter_user_feed_list_fragment", "sns_feed_enter_main_list_fragment", "sns_feed_enter_detail_fragment", "sns_feed_location_fetch"})
public class SnsMessageController extends BaseController {
    @Override
    public void handleMessage(String str, Bundle bundle, IResultListener iResultListener) {
        if ("sns_feed_get_topic_photo_list".equals(str)) {
            // Photo list: show_count defaults to 0, and the result or error is passed to the
            // caller's listener.
            int i = bundle.getInt("show_count", 0);
            long j = bundle.getLong("ucid");
            TopicManager instance = TopicModel.getInstance();
            PhotoListCallback photoListCallback = new PhotoListCallback(this, iResultListener);
            new TopicPhotoListRequest(j, i).executeAsync(new DataCallback(instance, photoListCallback));
        } else if ("sns_feed_enter_notify_list_fragment".equals(str)) {
            startFragment(SnsNotifyListFragment.class, bundle != null ? bundle : new Bundle());
        } else if ("sns_feed_enter_user_feed_list_fragment".equals(str)) {
            startFragment(UserFeedListFragment.class, bundle);
        } else if ("sns_feed_enter_main_list_fragment".equals(str)) {
            startFragment(FeedListFragment.class, bundle);
        } else if ("sns_feed_enter_detail_fragment".equals(str)) {
            startFragment(TopicDetailFragment.class, bundle);
        } else if ("sns_feed_location_fetch".equals(str)) {
            LocationUpdateManager instance2 = LocationUpdateManager.getInstance();
            // An expired_time of 0 skips the cache and always asks for a fresh location.
            long j2 = bundle.getLong("expired_time", 0);
            int i2 = bundle.getInt("type", -1);
            LocationResultForwarder locationResultForwarder = new LocationResultForwarder(this, iResultListener);
            // The listener is registered first, so a cached location and a fresh result both reach
            // it.
            instance2.lastLocationState = i2;
            instance2.listeners.add(locationResultForwarder);
            if (j2 != 0 && LocationCache.getInstance().isLocationFresh(j2)) {
                instance2.notifyListeners(LocationCache.getInstance().getLocation(), 0);
                return;
            }
            Logger.debug("updateAmap start getLocation");
            instance2.lastLocationTime = System.currentTimeMillis();
            LocationHelper instance3 = LocationHelper.getInstance(instance2.application);
            instance3.addCallback(instance2);
            // The fresh request times out after 8000 ms. States 3 and 0 are counted separately;
            // other states are not recorded.
            instance3.requestLocation(8000);
            if (instance2.lastLocationState == 3) {
                StatManager.getInstance().recordEvent("btn_lbsrequest", "all_dt-fj");
            } else if (instance2.lastLocationState == 0) {
                StatManager.getInstance().recordEvent("btn_lbsrequest", "all_dt-qb");
            }
        }
    }
}
