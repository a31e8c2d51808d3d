/*
 * Startup step that, on the full path only, calls QuickDownloadManager.checkQuickDownloadFiles. It
 * does so when the is_start_task string resource equals "true" in any case and AppUtils reports an
 * empty or null pull-up package path. prepare and the lite path do nothing.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import cn.brivovia.framework.BrivoViaClientApplication;

import jiuyou.gx.R;

public final class PullupState extends BaseStartupState {
    public static PullupState instance;

    @Override
    protected final String getStateName() {
        return "PullupState";
    }

    @Override
    protected final void prepare(Context context) {
    }

    @Override
    public final void startFull(Context context) {
        if ("true".equalsIgnoreCase(
                BrivoViaClientApplication.getInstance().getString(R.string.is_start_task)) && TextUtils
                .isEmpty(
                        AppUtils.getPullUpPackagePath())) {
            QuickDownloadManager.getInstance().checkQuickDownloadFiles();
        }
    }

    @Override
    protected final void startLite(Context context) {
    }
}
