/*
 * Base state whose hooks all default to doing nothing, so subclasses override only what they use.
 */
package unnamed;

import android.os.Message;

/**
 * 状态机中的一个状态：进入、退出时回调，处理不了的消息交给父状态
 */
public abstract class LoadState {

    public void enter() {
    }

    public void exit() {
    }

    /** Returns true when the message is handled here; false passes it to the parent state. */
    public boolean processMessage(Message msg) {
        return false;
    }

    public String getName() {
        String name = getClass().getName();
        // "a.b.IdleState" gives "IdleState"; a nested class keeps its "Outer$Inner" form.
        return name.substring(name.lastIndexOf('.') + 1);
    }
}
