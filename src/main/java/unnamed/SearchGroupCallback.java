/*
 * Converts a group search result into a Bundle for an IResultListener, and does nothing when no
 * listener was given.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.im.biz.group.pojo.SearchGroupInfo;

import java.util.ArrayList;

final class SearchGroupCallback implements BaseRequestTask.ListCallback<SearchGroupInfo> {
    final GroupDataManager owner;
    final IResultListener listener;

    SearchGroupCallback(GroupDataManager manager2, IResultListener resultListener) {
        owner = manager2;
        listener = resultListener;
    }

    @Override
    public final void onSuccess(ArrayList<SearchGroupInfo> searchGroupInfos) {
        if (listener != null) {
            Bundle bundle = new Bundle();
            // A null list yields an empty bundle with no resultCode. Any non-null list, even an
            // empty one, is sent with resultCode 2000000.
            if (searchGroupInfos != null) {
                bundle.putInt("resultCode", 2000000);
                bundle.putParcelableArrayList("list", searchGroupInfos);
            }
            listener.onResult(bundle);
        }
    }

    @Override
    public final void onError(long code, int msgNo, String message) {
        if (listener != null) {
            Bundle bundle = new Bundle();
            // Errors use keys different from success: status, resultCode and msgs.
            bundle.putLong("status", code);
            bundle.putInt("resultCode", msgNo);
            bundle.putString("msgs", message);
            listener.onResult(bundle);
        }
    }
}
