/*
 * Handles the back button on the reply screen. It first hides the soft keyboard using the content
 * editor's window token, then lets the fragment handle the back press.
 */
package unnamed;

import cn.brivovia.gamemanager.forum.fragment.ForumReplyFragment;

public final class ReplyBackTask extends BaseBackListener {
    final ForumReplyFragment fragment;

    public ReplyBackTask(ForumReplyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onBackClick() {
        ToastUtil.hideKeyboard(fragment.app, ForumReplyFragment.getContentEdit(fragment).getWindowToken());
        fragment.onBackPressed();
    }
}
