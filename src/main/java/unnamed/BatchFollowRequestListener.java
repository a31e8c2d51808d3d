/*
 * Handles the outcome of a batch follow request. On success it shows a toast and adds the followed
 * ucids to the shared FollowCache under its lock. It then queues a save of the newly added ones
 * and records fans for entries with followStatus 3. Finally it reports the per-user results to the
 * listener and as a state-change notification. On error it shows a message chosen by error type
 * and reports a failed result the same two ways.
 */
package unnamed;

import android.os.Bundle;
import android.text.TextUtils;

import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;
import cn.brivovia.sns.user.relationship.model.BatchAddFollowUserTask;

import java.util.ArrayList;
import java.util.List;

import jiuyou.gx.R;

final class BatchFollowRequestListener implements RequestManager.RequestListener {
    /**
     * The ucid array is kept as given; it is used for the cache update and is later put into the
     * success bundle as targetUcidList.
     */
    BatchFollowRequestListener(RelationshipController service, long[] targetUcidList, IResultListener listener) {
        this.service = service;
        ucids = targetUcidList;
        this.listener = listener;
    }

    private final RelationshipController service;
    private final long[] ucids;
    private final IResultListener listener;

    @Override
    public final void onRequestFinished(Request request, Bundle bundle) {
        ToastUtil.show(service.getEnvironment().getApplicationContext()
                .getString(R.string.txt_follow_add_users_success));

        FollowCache sub = FollowCache.getInstance();
        // A null or empty ucid array skips both the cache update and the save task.
        if (null != ucids && ucids.length != 0) {
            List<String> addedUcidList = new ArrayList<String>();
            // followUcids is changed while holding followLock, so other code that takes the same
            // lock sees the set before or after the whole batch.
            synchronized (sub.followLock) {
                for (int i = 0; i < ucids.length; ++i) {
                    // Only ucids not yet cached are added and collected, so addedUcidList holds
                    // just the new ones; for input {1, 2} with 1 already cached, it ends as ["2"].
                    if (!(sub.followUcids.contains(ucids[i]))) {
                        Logger.warn("Duplicate add follow user (ucid=%d)!", ucids[i]);
                        sub.followUcids.add(ucids[i]);
                        addedUcidList.add(String.valueOf(ucids[i]));
                    }
                }
            }
            // The save task is queued after the lock is released, and it is queued even when every
            // ucid was already cached and the list is empty.
            RelationshipTaskQueue.getInstance().enqueue(new FollowListSaveTask(sub, addedUcidList));
        }
        ArrayList<BatchAddFollowUserTask.FollowStatus> users = bundle.getParcelableArrayList("batch_follow_result");
        // Without a batch_follow_result list, the listener is not called and no notification is
        // sent, even though the success toast has already been shown.
        if (null != users) {
            for (BatchAddFollowUserTask.FollowStatus f : users) {
                if (null != f) {
                    // Only entries with followStatus 3 also add the target as a fan and send a
                    // friend-added notification carrying that ucid.
                    if (f.followStatus == 3) {
                        FollowCache.getInstance().addCacheFan(f.targetUcid);
                        Bundle b = new Bundle();
                        b.putLong("targetUcid", f.targetUcid);
                        service.sendNotification("sns_relationship_friend_added", b);
                    }
                }
            }

            // 设置成功数据
            bundle.putBoolean("result", true);
            // The request's own bundle is reused as the result, with result=true, the per-user
            // statuses and the requested ucids added to it.
            bundle.putParcelableArrayList("batch_follow_result", users);
            bundle.putLongArray("targetUcidList", ucids);
            if (null != listener) {
                listener.onResult(bundle);
            }
            service.sendNotification("sns_relationship_follow_user_state_change", bundle);
        }
    }

    @Override
    public final void onRequestError(Request request, Bundle bundle, int responseCode, int errorType,
            String message) {
        // Message choice: errorType 1 shows the network-unavailable text; otherwise the server
        // message if it is non-empty, else the server-busy text.
        if (errorType == 1) {
            ToastUtil.show(service.getEnvironment().getApplicationContext()
                    .getString(R.string.network_unavailable));
        } else if (!TextUtils.isEmpty(message)) {
            ToastUtil.show(message);
        } else {
            ToastUtil.show(service.getEnvironment().getApplicationContext()
                    .getString(R.string.text_server_busy));
        }

        // Failure is reported in a fresh bundle holding result=false and the code and message, not
        // in the request's bundle.
        Bundle dataBundle = new Bundle();
        dataBundle.putBoolean("result", false);
        dataBundle.putLong("code", responseCode);
        dataBundle.putString("msg", message);
        if (null != listener) {
            listener.onResult(dataBundle);
        }
        service.sendNotification("sns_relationship_follow_user_state_change_error", dataBundle);
    }
}
