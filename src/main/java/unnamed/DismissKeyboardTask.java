/*
 * Runnable that, when run, calls ForumUtils.showJumpTip with the activity the stored posts detail
 * fragment is attached to at that moment.
 */
package unnamed;

import cn.brivovia.gamemanager.forum.fragment.PostsDetailFragment;

public final class DismissKeyboardTask implements Runnable {
    final PostsDetailFragment fragment;
    public DismissKeyboardTask(PostsDetailFragment caller) {
        fragment = caller;
    }
    @Override
    public final void run() {
        ForumUtils.showJumpTip(fragment.getActivity());
    }
}
