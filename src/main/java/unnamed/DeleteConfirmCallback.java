/*
 * Message-box callback for a delete confirmation. onResult runs the supplied deletion Runnable and
 * then shows the fragment's deleting loading state. onPositiveClick does nothing.
 */
package unnamed;

import cn.brivovia.gamemanager.forum.fragment.PostsDetailFragment;

import jiuyou.gx.R;

/**
 * 删除确认回调
 */
public final class DeleteConfirmCallback implements MessageBoxDialog.MessageBoxCallback {
    final PostsDetailFragment fragment;
    final Runnable callback;

    public DeleteConfirmCallback(PostsDetailFragment fragment, Runnable callback) {
        this.fragment = fragment;
        this.callback = callback;
    }

    @Override
    public final void onPositiveClick() {

    }

    @Override
    public final void onResult(boolean confirmed) {
        // The deletion Runnable runs before the loading indicator is shown.
        this.callback.run();
        this.fragment.showLoading(R.string.deleting, true);
    }
}
