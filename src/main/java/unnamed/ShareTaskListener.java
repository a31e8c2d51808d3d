/*
 * Callback that ShareUtils.createShareTask attaches: when the handler requests a share it calls
 * share again with no callback, and it marks the handler dismissed both when the share starts and
 * when it ends.
 */
package unnamed;

import cn.brivovia.share.core.ShareParameter;

final class ShareTaskListener implements ShareCallback<ShareParameter> {
    final BaseShareHandler shareTask;

    ShareTaskListener(BaseShareHandler shareHandler2) {
        this.shareTask = shareHandler2;
    }

    @Override
    public final void onShareEnd() {
        this.shareTask.shareState = BaseShareHandler.ShareState.STATE_DISMISSED;
    }

    @Override
    public final void onShareStart() {
        this.shareTask.shareState = BaseShareHandler.ShareState.STATE_DISMISSED;
    }

    @Override
    public final void onShareRequested() {
        this.shareTask.share((ShareCallback) null);
    }
}
