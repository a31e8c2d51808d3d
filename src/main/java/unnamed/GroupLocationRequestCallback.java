/*
 * Logs the outcome of a group location update for GroupManageFragment; nothing is shown to the
 * user and no state changes. The finished path checks the bundle's long "code" value, not
 * result_state_code, and does nothing for a null bundle.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.im.biz.group.fragment.GroupManageFragment;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;

// 修改群定位
public final class GroupLocationRequestCallback implements RequestManager.RequestListener {
    final GroupManageFragment fragment;

    public GroupLocationRequestCallback(GroupManageFragment frag) {
        fragment = frag;
    }

    @Override
    public final void onRequestFinished(Request request, Bundle bundle) {
        if (bundle != null) {
            if (bundle.getLong("code") == 2000000L) {
                Logger.debug("updateGroupLocation success");
            } else {
                Logger.debug("updateGroupLocation success but error");
            }
        }
    }

    @Override
    public final void onRequestError(Request request, Bundle bundle, int errorType, int errorCode, String errorMsg) {
        // The error path reads "msg" from the bundle and appends it to the log line.
        Logger.debug("updateGroupLocation failer " + bundle.getString("msg"));
    }
}
