/*
 * Delivers a group list result to an IResultListener as a Bundle and, after a forced fetch with
 * broadcasting enabled, sends the im_group_list_changed notification. A listener, when given,
 * receives a bundle on both success and failure. It tells the two apart by which key is present.
 */
package unnamed;

import android.os.Bundle;
import android.os.Parcelable;

import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.genericframework.basic.Notification;
import cn.brivovia.im.biz.group.pojo.GroupInfo;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;

import java.util.ArrayList;

public final class GroupListRequestCallback implements RequestManager.RequestListener {
    final GroupDataManager owner;
    final boolean forceFetch;
    final IResultListener listener;
    final boolean sendBroadcast;

    public GroupListRequestCallback(GroupDataManager manager2, boolean isForce, IResultListener resultListener, boolean sendGroupListChanged) {
        owner = manager2;
        forceFetch = isForce;
        listener = resultListener;
        sendBroadcast = sendGroupListChanged;
    }

    @Override
    public final void onRequestFinished(Request request, Bundle bundle) {
        Logger.debug("finish load group list, forceFetch=%b", forceFetch);
        // Set before reading so the GroupInfo parcelables unmarshal with the right class loader.
        bundle.setClassLoader(GroupInfo.class.getClassLoader());
        ArrayList<Parcelable> arrayList = bundle.getParcelableArrayList("groupList");
        if (listener != null) {
            Bundle result = new Bundle();
            // The list moves from the groupList key to group_list and may be null if the response
            // had none. It is not replaced by an empty list.
            result.putParcelableArrayList("group_list", arrayList);
            listener.onResult(result);
        }
        if (forceFetch && sendBroadcast) {
            Notification notification = Notification.obtain("im_group_list_changed", null);
            FrameworkFacade.getInstance().getEnvironment().sendNotification(notification);
        }
    }

    @Override
    public final void onRequestError(Request request, Bundle bundle, int statusCode, int errorCode, String throwable) {
        Logger.warn("Fail load group list, forceFetch=%b", forceFetch);
        if (listener != null) {
            Bundle result = new Bundle();
            // Only the message text is passed on; both numeric codes are dropped.
            result.putString("error_message", throwable);
            listener.onResult(result);
        }
    }
}
