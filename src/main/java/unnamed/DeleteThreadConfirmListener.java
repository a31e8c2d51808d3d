/*
 * Result listener of a confirm dialog: on OK it sends a manager delete request for the whole
 * thread shown in the fragment, then shows a deleting indicator.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.gamemanager.forum.fragment.PostsDetailFragment;
import cn.brivovia.gamemanager.forum.model.pojo.ThreadInfo;
import cn.brivovia.genericframework.basic.IResultListener;

import jiuyou.gx.R;

/**
 * OK in the delete-thread tips dialog deletes the thread as forum manager.
 */
public final class DeleteThreadConfirmListener extends IResultListener {
    final ForumAuthorityActionHandler handler;

    public DeleteThreadConfirmListener(ForumAuthorityActionHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onResult(Bundle bundle) {
        // A null bundle, or any bundle_data other than 1, leaves the thread alone.
        if (bundle != null && bundle.getInt("bundle_data") == 1) {
            ThreadInfo info = PostsDetailFragment.getThreadInfo(handler.fragment);
            int tid = info.thread.tid;
            // Without forum info the request carries fid 0.
            int fid = info.forum != null ? info.forum.fid : 0;
            // Same request as a reply delete but without a pid; the callback gets true and pid 0
            // instead of false and a pid.
            new DeleteByGmRequest(UserSession.getUcid(), tid, fid)
                    .executeAsync(new DeleteResultCallback(handler.fragment, true, tid, 0));
            handler.fragment.showLoading(R.string.deleting, true);
        }
    }
}
