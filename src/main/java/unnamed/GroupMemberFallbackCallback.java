/*
 * Wraps a single member request's outcome in a Bundle for an IResultListener. Success puts the
 * result under groupMemberInfo; an error puts only the message under error_message, with no codes.
 */
package unnamed;

import android.os.Bundle;
import android.os.Parcelable;

import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.im.biz.group.pojo.GroupMemberInfo;

final class GroupMemberFallbackCallback implements BaseRequestTask.ParcelableCallback {
    final GroupDataManager owner;
    final IResultListener listener;

    GroupMemberFallbackCallback(GroupDataManager manager2, IResultListener resultListener) {
        owner = manager2;
        listener = resultListener;
    }

    @Override
    public final void onSuccess(Parcelable result) {
        // The cast assumes the task delivers a GroupMemberInfo. A null result is still wrapped and
        // sent.
        GroupMemberInfo memberInfo = (GroupMemberInfo) result;
        if (listener != null) {
            Bundle bundle = new Bundle();
            bundle.putParcelable("groupMemberInfo", memberInfo);
            listener.onResult(bundle);
        }
    }

    @Override
    public final void onError(long code, int errorCode, String message) {
        if (listener != null) {
            Bundle bundle = new Bundle();
            bundle.putString("error_message", message);
            listener.onResult(bundle);
        }
    }
}
