package unnamed;

import cn.brivovia.gamemanager.forum.fragment.ForumEditFragment$12;

import java.util.ArrayList;

/**
 * Appends the given image list to the editor; the list comes from the outer callback.
 */
public final class ForumEditListTask implements Runnable {
    final ForumEditFragment$12 wrapper;
    final ArrayList list;

    public ForumEditListTask(ForumEditFragment$12 wrapper, ArrayList list) {
        this.wrapper = wrapper;
        this.list = list;
    }

    @Override
    public final void run() {
        wrapper.this$0.appendImages(list);
    }
}
