/*
 * Receives the outcome of a delete request for either a whole thread or one post, as isThread
 * selects. On a successful result it closes the loading dialog and shows a tick toast. It then
 * either tells the fragment that the thread with threadId was deleted, or removes the post with
 * postId. A false result or a request error shows the failure message instead. Neither path does
 * anything unless the fragment has an activity or is added.
 */
package unnamed;

import android.widget.Toast;
import android.os.Bundle;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.gamemanager.forum.fragment.PostsDetailFragment;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;

import jiuyou.gx.R;

public final class DeleteResultCallback implements RequestManager.RequestListener {
    final PostsDetailFragment fragment;
    final boolean isThread;
    final int threadId;
    final int postId;

    public DeleteResultCallback(PostsDetailFragment fragment, boolean isThread,
                                int threadId, int postId) {
        this.fragment = fragment;
        this.isThread = isThread;
        this.threadId = threadId;
        this.postId = postId;
    }

    @Override
    public final void onRequestFinished(Request request, Bundle bundle) {
        if (this.fragment.getActivity() != null || this.fragment.isAdded()) {
            // A null bundle, or one without a 'result' key, counts as failure, since getBoolean
            // defaults to false.
            if (bundle != null && bundle.getBoolean("result")) {
                // Only this success path dismisses the loading dialog here; the failure branch
                // leaves everything to showDeleteFailed.
                UiHelper.dismissDialog(PostsDetailFragment.getLoadingDialog(this.fragment));

                // threadId is used only for thread deletes and postId only for post deletes.
                if (this.isThread) {
                    String msg = BrivoViaClientApplication.getInstance().getResources()
                            .getString(R.string.forum_auth_delete_thread_success);
                    ToastUtil.showToast(msg, R.drawable.toast_icon_tick, Toast.LENGTH_SHORT);

                    PostsDetailFragment.notifyPostDeleted(this.fragment, this.threadId);
                } else {
                    String msg = BrivoViaClientApplication.getInstance().getResources()
                            .getString(R.string.forum_auth_delete_post_success);
                    ToastUtil.showToast(msg, R.drawable.toast_icon_tick, Toast.LENGTH_SHORT);

                    PostsDetailFragment.removePostByPid(this.fragment, this.postId);
                }
            } else {
                PostsDetailFragment.showDeleteFailed(this.fragment, this.isThread);
            }
        }
    }

    @Override
    public final void onRequestError(Request request, Bundle bundle, int resultCode, int errorCode, String message) {
        if (this.fragment.getActivity() != null || this.fragment.isAdded()) {
            PostsDetailFragment.showDeleteFailed(this.fragment, this.isThread);
        }
    }
}
