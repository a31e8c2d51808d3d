/*
 * Result listener of a confirm dialog: on OK it sends a manager delete request for one reply of
 * the thread shown in the fragment, then shows a deleting indicator that cannot be cancelled by
 * the user.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.gamemanager.forum.fragment.PostsDetailFragment;
import cn.brivovia.gamemanager.forum.model.pojo.Post;
import cn.brivovia.gamemanager.forum.model.pojo.ThreadInfo;
import cn.brivovia.genericframework.basic.IResultListener;

import jiuyou.gx.R;

/**
 * OK in the delete-reply tips dialog deletes the reply as forum manager.
 */
public final class DeletePostConfirmListener extends IResultListener {
    final DeletePostClickListener listener;
    final Post post;

    public DeletePostConfirmListener(DeletePostClickListener listener, Post post) {
        this.listener = listener;
        this.post = post;
    }

    @Override
    public void onResult(Bundle bundle) {
        // A null bundle, or any bundle_data other than 1, leaves the reply alone.
        if (bundle != null && bundle.getInt("bundle_data") == 1) {
            ThreadInfo info = PostsDetailFragment.getThreadInfo(listener.fragment);
            int tid = info.thread.tid;
            // A thread with no forum info sends fid 0.
            int fid = info.forum != null ? info.forum.fid : 0;
            // Unlike the thread delete, which gives the callback true and pid 0, this gives it
            // false and the reply's pid.
            new DeleteByGmRequest(UserSession.getUcid(), tid, fid, post.pid)
                    .executeAsync(new DeleteResultCallback(listener.fragment, false, tid, post.pid));
            listener.fragment.showLoading(R.string.deleting, true);
        }
    }
}
