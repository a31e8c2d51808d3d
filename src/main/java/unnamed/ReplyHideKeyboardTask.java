package unnamed;

import cn.brivovia.gamemanager.forum.fragment.ForumReplyFragment;

/**
 * Despite its name, this task shows the soft keyboard. It skips this when the fragment is
 * detached.
 */
public final class ReplyHideKeyboardTask implements Runnable {
    final ForumReplyFragment fragment;

    public ReplyHideKeyboardTask(ForumReplyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        if (fragment.getActivity() != null) {
            ToastUtil.showKeyboard(fragment.getActivity());
        }
    }
}
