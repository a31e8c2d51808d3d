/*
 * Delivers the outcome of a group list request to a callback and, after a forced fetch, can
 * broadcast that the group list changed. The request manager calls either onRequestFinished or
 * onRequestError. Both log the two flags, and only the success path can send the
 * im_group_list_changed notification.
 */
package unnamed;

import android.os.Bundle;
import android.os.Parcelable;

import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.genericframework.basic.Notification;
import cn.brivovia.im.biz.group.pojo.GroupInfo;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;

import java.util.Collections;
import java.util.List;

/**
 * Callback variant of the group list callback: success always gives a non-null list, and
 * failure gives null.
 */
final class GroupListCallback implements RequestManager.RequestListener {
    final GroupDataManager owner;
    final boolean forceFetch;
    final boolean sendBroadcast;
    final Callback callback;

    GroupListCallback(GroupDataManager manager2, boolean isForce, boolean sendGroupListChanged, Callback dataCallback) {
        owner = manager2;
        forceFetch = isForce;
        sendBroadcast = sendGroupListChanged;
        callback = dataCallback;
    }

    @Override
    public final void onRequestFinished(Request request, Bundle bundle) {
        Logger.debug("finish load group list, forceFetch=%b, sendBroadcast=%b", forceFetch, sendBroadcast);
        // The class loader must be set before the list is read so that the bundled GroupInfo
        // parcelables can be unmarshalled.
        bundle.setClassLoader(GroupInfo.class.getClassLoader());
        List<Parcelable> groupList = bundle.getParcelableArrayList("groupList");
        if (groupList == null || groupList.isEmpty()) {
            // An empty list is also swapped for the shared immutable empty list, so the callback
            // must not modify it.
            groupList = Collections.emptyList();
        }
        if (callback != null) {
            callback.accept(groupList);
        }

        // Both flags are required; a non-forced load or one with broadcasting off sends no
        // notification, and errors never do.
        if (forceFetch && sendBroadcast) {
            Notification notification = Notification.obtain("im_group_list_changed", null);
            FrameworkFacade.getInstance().getEnvironment().sendNotification(notification);
        }
    }

    @Override
    public final void onRequestError(Request request, Bundle bundle, int errorCode, int statusCode, String throwable) {
        Logger.warn("Fail load group list, forceFetch=%b, sendBroadcast=%b", forceFetch, sendBroadcast);
        if (callback != null) {
            callback.accept(null);
        }
    }
}
