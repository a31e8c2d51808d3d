/*
 * Runnable posted during the remote splash that either waits once more for activation or asks the
 * user to restart. On its first run, if the activation preference is still unset, it sets retried,
 * reschedules the fragment's switch runnable five seconds later and records a stat. On any later
 * run of the same instance, or once the preference is set, it builds a non-cancelable alert whose
 * buttons RestartDialogListener handles.
 */
package unnamed;

import android.support.v4.app.FragmentActivity;

import cn.brivovia.gamemanager.startup.fragment.RemoteSplashFragment;

import jiuyou.gx.R;

public final class RestartPromptTask implements Runnable {
    final RemoteSplashFragment fragment;
    /**
     * Kept per instance, so the single extra wait applies only to this task object.
     */
    private boolean retried;

    public RestartPromptTask(RemoteSplashFragment remoteSplashFragment) {
        this.fragment = remoteSplashFragment;
        this.retried = false;
    }

    @Override
    public final void run() {
        if (!SettingsManager.getInstance().getPreferences().getBoolean("pref_key_has_stat_activate", false) && !this.retried) {
            this.retried = true;
            RemoteSplashFragment.getHandler(this.fragment).postDelayed(RemoteSplashFragment.getSwitchRunnable(this.fragment), 5000L);
            StatManager.getInstance().sendStatData("[\"init_dlg`re`0`=1\"]", null);
        } else {
            FragmentActivity activity = this.fragment.getActivity();
            // The fragment may already be detached, in which case no dialog is shown and no stat
            // is recorded.
            if (activity != null) {
                CommonAlertView.Builder builder = new CommonAlertView.Builder(activity);
                builder.setTitle(RemoteSplashFragment.getApplication(this.fragment).getString(R.string.tips)).setContent(this.fragment.getString(R.string.tips_need_restart_tips)).setLeftButtonVisible(true).setLeftButtonText(this.fragment.getString(R.string.tips_wait)).setRightButtonVisible(true).setRightButtonText(this.fragment.getString(R.string.tips_confirm));
                ActionDialog.ActionDialogBuilder actionDialogBuilder = new ActionDialog.ActionDialogBuilder<>(activity);
                actionDialogBuilder.contentView = builder.create();
                actionDialogBuilder.cancelable = false;
                actionDialogBuilder.autoDismiss = false;
                actionDialogBuilder.clickListener = new RestartDialogListener(this, activity);
                actionDialogBuilder.buttonStyle = ActionDialog.ButtonStyle.ALERT;
                actionDialogBuilder.build().show();
                StatManager.getInstance().sendStatData("[\"init_dlg`re`1`=1\"]", null);
            }
        }
    }
}
