/*
 * Continues opening a thread for editing after a permission check. If the result allows it, the
 * result is stored on the fragment and a request for the thread with this tid is sent, with the
 * fragment as listener. A disallowed result or an error dismisses the dialog and shows the
 * no-permission toast. onCancel does nothing.
 */
package unnamed;

import cn.brivovia.gamemanager.forum.fragment.PostsDetailFragment;
import cn.brivovia.gamemanager.forum.model.pojo.CheckPostResult;
import cn.brivovia.library.network.datadroid.requestmanager.Request;

import jiuyou.gx.R;

/**
 * 获取权限检查后的加载
 */
public final class EditPermissionCheckCallback implements CheckPostRequestManager.Callback {
    final PostsDetailFragment fragment;
    final int tid;

    public EditPermissionCheckCallback(PostsDetailFragment fragment, int tid) {
        this.fragment = fragment;
        this.tid = tid;
    }

    @Override
    public final void onCancel() {

    }

    @Override
    public final void onError() {
        this.fragment.dismissDialog();
        ToastUtil.showToast(R.string.forum_no_permission_edit_theme);
    }

    @Override
    public final void onSuccess(CheckPostResult result) {
        if (ForumUtils.isNewThreadAllowed(result)) {
            // The check result is stored before the request goes out, so it is already in place
            // when the fragment handles the thread response.
            PostsDetailFragment.setPendingCheck(fragment, result);
            GameRequestManager requestManager = GameRequestManager.getInstance();
            Request request = new Request(12027);
            request.setRequestPath("/api/forum.client.getThread");
            request.put("tid", tid);
            requestManager.sendRequest(request, this.fragment);
        } else {
            this.fragment.dismissDialog();
            ToastUtil.showToast(R.string.forum_no_permission_edit_theme);
        }
    }
}
