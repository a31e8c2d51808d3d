/*
 * Handles button clicks on the restart dialog that RestartPromptTask shows.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

import jiuyou.gx.R;

final class RestartDialogListener implements DialogClickListener {
    final RestartPromptTask promptTask;
    final Activity activity;

    RestartDialogListener(RestartPromptTask restartPromptTask, Activity activity) {
        this.promptTask = restartPromptTask;
        this.activity = activity;
    }

    @Override
    public final void onClick(ActionDialog dialog, View view) {
        // The dialog is built with autoDismiss off, so it is closed here for every button before
        // the button is handled.
        dialog.dismiss();
        switch (view.getId()) {
            case R.id.btn_left:
                StatManager.getInstance().sendStatData("[\"init_dlg`re`2`=1\"]", null);
                return;
            // The right button restarts the app; the left one only records a stat.
            case R.id.btn_right:
                ToastUtil.restartApp(this.activity);
                return;
            default:
                return;
        }
    }
}
