/*
 * Handles the download-path prompt's buttons. Every click dismisses the dialog; the right button
 * opens the download settings screen without resuming the pending download, and the left button
 * shows a tip and runs the stored callback.
 */
package unnamed;

import android.view.View;

import cn.brivovia.gamemanager.settings.genericsetting.DownloadSettingsFragment;
import cn.brivovia.genericframework.basic.FrameworkFacade;

import jiuyou.gx.R;

final class DownloadPathDialogListener implements DialogClickListener {
    final DownloadPathDialogTask owner;

    DownloadPathDialogListener(DownloadPathDialogTask downLoadPathDialogTask) {
        owner = downLoadPathDialogTask;
    }

    @Override
    public final void onClick(ActionDialog dialog, View view) {
        dialog.dismiss();
        switch (view.getId()) {
            case R.id.btn_right:
                FrameworkFacade.getInstance().getEnvironment().startFragment(DownloadSettingsFragment.class.getName(), null);
                StatManager.getInstance().recordEventFull("btn_gotodownpath", "all_all", "", "");
                break;
            case R.id.btn_left:
                ToastUtil.showToast(R.string.txt_guild_continue_download_tips);
                // Runs the deferred dispatch held in the task's callback.
                owner.callback.onFinished();
                StatManager.getInstance().recordEventFull("btn_downanyway", "all_all", "", "");
                break;
            default:
                break;
        }
    }
}
