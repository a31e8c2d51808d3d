/*
 * Runnable that focuses the fragment's title editor, then toggles the soft keyboard through
 * ToastUtil using the title editor's context.
 */
package unnamed;

import cn.brivovia.gamemanager.forum.fragment.ForumEditFragment;

public final class ForumEditFocusTask implements Runnable {
    final ForumEditFragment fragment;

    public ForumEditFocusTask(ForumEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {

        ForumEditFragment.getTitleEdit(fragment).requestFocus();
        ToastUtil.toggleKeyboard(ForumEditFragment.getTitleEdit(fragment).getContext());
    }
}
