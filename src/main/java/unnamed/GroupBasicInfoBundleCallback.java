/*
 * Passes a group-info request result to an IResultListener. Success delivers the BaseGroupInfo
 * under "baseGroupInfo" and failure delivers the message under "error_message", so the listener
 * tells the two apart by which key is present.
 */
package unnamed;

import android.os.Bundle;
import android.os.Parcelable;

import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.im.biz.group.pojo.BaseGroupInfo;

/**
 * Turns a basic group info response into a Bundle for the listener; a null listener drops the
 * result.
 */
final class GroupBasicInfoBundleCallback implements BaseRequestTask.ParcelableCallback {
    final GroupDataManager owner;
    final IResultListener listener;

    GroupBasicInfoBundleCallback(GroupDataManager manager2, IResultListener resultListener) {
        owner = manager2;
        listener = resultListener;
    }

    @Override
    public final void onSuccess(Parcelable parcelable) {
        // The cast runs before the null check, so a result that is not a BaseGroupInfo throws even
        // when nobody is listening.
        BaseGroupInfo baseGroupInfo = (BaseGroupInfo) parcelable;
        if (listener != null) {
            Bundle bundle = new Bundle();
            // A null result is stored as null under the key, so the listener still gets a Bundle.
            bundle.putParcelable("baseGroupInfo", baseGroupInfo);
            listener.onResult(bundle);
        }
    }

    @Override
    public final void onError(long code, int msgNo, String message) {
        if (listener != null) {
            Bundle bundle = new Bundle();
            // Only the message is passed on; the code and msgNo are dropped.
            bundle.putString("error_message", message);
            listener.onResult(bundle);
        }
    }
}
