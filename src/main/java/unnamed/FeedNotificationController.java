/*
 * Keeps the unread feed notification count and the last user for the feed, answers framework
 * messages about them, and broadcasts every change as "sns_get_feed_all_notification" with a
 * "count" in its bundle. Fresh values come from NotifyRepositoryImpl through FeedNotifyCallback,
 * which writes unreadCount and lastUser straight into this controller and then rebroadcasts. A
 * refresh starts at construction, on IM push data of type "gh-social-notify-inform", when the IM
 * state becomes 0, and on every synchronous count query. Marking notifications read or logging out
 * resets both values and broadcasts a count of 0.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.BaseController;
import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.genericframework.basic.Notification;
import cn.brivovia.genericframework.basic.RegisterMessages;
import cn.brivovia.genericframework.basic.RegisterNotifications;
import cn.brivovia.im.push.model.message.CommonDataInfo;
import cn.brivovia.sns.feed.model.pojo.GuildUserInfo;

/**
 * Function: 动态消息
 */
@RegisterMessages({
    "guild_msg_init_feed_notification_controller",
    "guild_msg_read_feed_notification",
    "guild_msg_get_unread_feed_notification_count"
})
@RegisterNotifications({
    "im_state_changed",
    "base_biz_account_status_change"
})
public class FeedNotificationController extends BaseController implements CommonDataListener {

    // Package-private so FeedNotifyCallback can write it when a fetch succeeds; zeroed on read and
    // on logout.
    int unreadCount;

    // Set with the count by FeedNotifyCallback; null after a read or logout, and then returned as
    // a null "lastUser".
    GuildUserInfo lastUser;

    public FeedNotificationController() {
        // Registers for push data before the first fetch, so a push that arrives during the fetch
        // still starts another refresh.
        ImManager.SingletonHolder.getInstance().addCommonDataListener(new String[]{"gh-social-notify-inform"}, this);
        refreshUnreadCount();
    }

    private void refreshUnreadCount() {
        // Each call makes a new callback bound to this controller; results land through that
        // callback, not through a return value.
        NotifyRepositoryImpl.getInstance().fetchNewList(new FeedNotifyCallback(this));
    }

    @Override
    public void handleMessage(String message, Bundle args, IResultListener resultListener) {
        if ("guild_msg_read_feed_notification".equals(message)) {

            Logger.d("FeedNotificationController#handleMessage GUILD_MSG_READ_FEED_NOTIFICATION", new Object[0]);
            Bundle bundle = new Bundle();
            bundle.putInt("count", 0);

            // Resets the cache as well as broadcasting 0, so a later synchronous query does not
            // report the old count before the next fetch completes.
            unreadCount = 0;
            lastUser = null;

            FrameworkFacade.getInstance().getEnvironment().sendNotification(Notification.obtain("sns_get_feed_all_notification", bundle));
        }
    }

    @Override
    public Bundle handleMessageSync(String message, Bundle args) {
        Bundle bundle = null;
        if ("guild_msg_get_unread_feed_notification_count".equals(message)) {
            // The reply below holds the values cached so far; the refresh started here changes
            // them only when FeedNotifyCallback's onSuccess runs.
            refreshUnreadCount();
            bundle = new Bundle();
            bundle.putInt("count", unreadCount);
            bundle.putParcelable("lastUser", lastUser);
        }
        return bundle;
    }

    @Override
    public void onNotify(Notification notification) {
        super.onNotify(notification);
        if ("im_state_changed".equals(notification.mId)) {
            int state = notification.mBundleData.getInt("state");
            // State 0 re-registers the push listener and refreshes to catch anything missed; state
            // 1 unregisters it so no push-driven refreshes run.
            if (state == 0) {
                ImManager.SingletonHolder.getInstance().addCommonDataListener(new String[]{"gh-social-notify-inform"}, this);
                refreshUnreadCount();
            } else if (state == 1) {
                ImManager.SingletonHolder.getInstance().removeCommonDataListener(new String[]{"gh-social-notify-inform"}, this);
            }
        } else if ("base_biz_account_status_change".equals(notification.mId)) {
            Bundle bundle = notification.mBundleData;
            if (bundle != null && bundle.containsKey("account_status")) {
                String state = bundle.getString("account_status");
                // Only the UNLOGINED status clears the count; any other status, or a bundle
                // without "account_status", changes nothing.
                if (Constants.LoginState.UNLOGINED.name().equals(state)) {
                    Bundle countBundle = new Bundle();
                    countBundle.putInt("count", 0);
                    unreadCount = 0;
                    lastUser = null;
                    FrameworkFacade.getInstance().getEnvironment().sendNotification(Notification.obtain("sns_get_feed_all_notification", countBundle));
                }
            }
        }
    }

    @Override
    public final boolean onCommonData(CommonDataInfo dataInfo) {
        if ("gh-social-notify-inform".equals(dataInfo.getType())) {
            refreshUnreadCount();
        }
        return false;
    }
}
