/*
 * Runnable that passes the list captured at construction to the fragment's appendImages when it
 * runs.
 */
package unnamed;

import cn.brivovia.gamemanager.forum.fragment.ForumEditFragment;

import java.util.List;

public final class ForumEditListTask implements Runnable {
    final ForumEditFragment wrapper;
    final List list;

    public ForumEditListTask(ForumEditFragment wrapper, List list) {
        this.wrapper = wrapper;
        this.list = list;
    }

    @Override
    public final void run() {
        wrapper.appendImages(list);
    }
}
