/*
 * On the dialog action, passes the MessageBoxActivity to its static forceCloseIm method.
 */
package unnamed;

import cn.brivovia.gamemanager.activity.MessageBoxActivity;

public final class ForceCloseImCallback implements MessageDialog.ActionCallback {

    final MessageBoxActivity activity;


    public ForceCloseImCallback(MessageBoxActivity activity) {
        this.activity = activity;
    }


    @Override
    public final void onAction() {
        MessageBoxActivity.forceCloseIm(activity);
    }
}
