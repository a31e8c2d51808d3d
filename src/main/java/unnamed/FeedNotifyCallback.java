/*
 * Receives the result of the controller's fetch, copies "count" and "lastUser" into that
 * controller's fields, and rebroadcasts the same bundle as "sns_get_feed_all_notification".
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.genericframework.basic.Notification;

final class FeedNotifyCallback implements LoadCallback {


        final FeedNotificationController controller;

        FeedNotifyCallback(FeedNotificationController controller) {
            this.controller = controller;
        }

        @Override
        public final void onSuccess(Object data) {
            // Requires the data to be a Bundle; any other type throws ClassCastException before
            // either field is touched.
            Bundle bundle = (Bundle) data;
            controller.unreadCount = bundle.getInt("count");
            controller.lastUser = bundle.getParcelable("lastUser");
            Logger.d("FeedNotificationController#requestNewNotifyForAllType onCompleted", new Object[0]);
            FrameworkFacade.getInstance().getEnvironment().sendNotification(Notification.obtain("sns_get_feed_all_notification", bundle));
        }

        @Override
        public final void onError(int errorCode, String errorMessage) {
            // Only logs, so after a failed fetch the controller keeps its previous count and user.
            Logger.d("FeedNotificationController#requestNewNotifyForAllType onFailed, statusCode:" +
                    errorCode + ", errorMsg:" + errorMessage, new Object[0]);
        }
    }
