/*
 * Wraps each outcome of a typed request in a Bundle for the generic IResultListener. A
 * GroupMemberInfo result goes under "groupMemberInfo" and a failure message under "error_message".
 * With a null listener both paths do nothing, apart from the cast in onSuccess.
 */
package unnamed;

import android.os.Bundle;
import android.os.Parcelable;

import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.im.biz.group.pojo.GroupMemberInfo;

/**
 * Passes a combined member result to the listener under "groupMemberInfo", or the failure text
 * under "error_message".
 */
final class GroupMemberBundleCallback implements BaseRequestTask.ParcelableCallback {
    final GroupDataManager owner;
    /**
     * May be null; both callbacks check it before building a Bundle.
     */
    final IResultListener listener;

    GroupMemberBundleCallback(GroupDataManager manager2, IResultListener resultListener) {
        owner = manager2;
        listener = resultListener;
    }

    @Override
    public final void onSuccess(Parcelable parcelable) {
        // The cast happens before the listener check, so a result of the wrong type throws even
        // with no listener.
        GroupMemberInfo groupMemberInfo = (GroupMemberInfo) parcelable;
        if (listener != null) {
            Bundle bundle = new Bundle();
            bundle.putParcelable("groupMemberInfo", groupMemberInfo);
            listener.onResult(bundle);
        }
    }

    /**
     * Only the message is forwarded and code and msgNo are dropped, so a listener tells failure
     * from success only by which key the Bundle holds.
     */
    @Override
    public final void onError(long code, int msgNo, String message) {
        if (listener!= null) {
            Bundle bundle = new Bundle();
            bundle.putString("error_message", message);
            listener.onResult(bundle);
        }
    }
}
