package unnamed;

import android.app.Activity;

import java.util.List;

/**
 * Prompt callback that starts the batch download of the list once the prompt has finished.
 */
final class ListCallbackAction implements DownloadPrompt.Callback {
    final List items;
    final Activity activity;
    final DownloadLauncher.DownloadCallback listener;
    final DownloadFlagSet settings;

    ListCallbackAction(List list, Activity activity, DownloadLauncher.DownloadCallback callback, DownloadFlagSet flags) {
        this.items = list;
        this.activity = activity;
        this.listener = callback;
        this.settings = flags;
    }

    @Override
    public final void onFinished() {
        DownloadLauncher.access$6500(this.items, this.activity, this.listener, this.settings);
    }
}
