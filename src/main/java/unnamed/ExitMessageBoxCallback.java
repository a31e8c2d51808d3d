/*
 * On the dialog action, opens the guild base page and then finishes the MessageBoxActivity.
 */
package unnamed;

import cn.brivovia.gamemanager.activity.MessageBoxActivity;

public final class ExitMessageBoxCallback implements MessageDialog.ActionCallback {

    final MessageBoxActivity activity;


    public ExitMessageBoxCallback(MessageBoxActivity activity) {
        this.activity = activity;
    }


    @Override
    public final void onAction() {
        MessageBoxActivity.openGuildBasePage();
        activity.finish();
    }
}
