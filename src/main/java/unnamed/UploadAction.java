/*
 * Base for one upload in an UploadQueue; subclasses override execute to start the work and call
 * complete when it ends.
 */
package unnamed;

import cn.brivovia.library.network.net.widget.UploadResult;

public abstract class UploadAction {
    public int index;
    public String url;

    ActionListener listener;
    boolean started = false;

    public void execute() {
    }

    /**
     * Without a listener, only started is cleared; otherwise a non-null result is stamped with
     * this action's index before the listener is told.
     */
    public final void complete(boolean success, UploadResult result) {
        started = false;
        if (listener != null) {
            if (result != null) {
                result.index = index;
            }
            listener.onActionComplete(this, success, result);
        }
    }

    public interface ActionListener {
        void onActionComplete(UploadAction action, boolean success, UploadResult result);
    }
}
