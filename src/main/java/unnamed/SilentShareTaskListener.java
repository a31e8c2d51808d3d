/*
 * Callback that createShareTaskWithListener attaches: like ShareTaskListener, it re-enters share
 * with no callback when a share is requested and marks the handler dismissed at the end. Unlike
 * it, it leaves the state untouched when the share starts.
 */
package unnamed;

import cn.brivovia.share.core.ShareParameter;

final class SilentShareTaskListener implements ShareCallback<ShareParameter> {
    final BaseShareHandler shareTask;

    SilentShareTaskListener(BaseShareHandler shareHandler2) {
        this.shareTask = shareHandler2;
    }

    @Override
    public final void onShareEnd() {
        this.shareTask.shareState = BaseShareHandler.ShareState.STATE_DISMISSED;
    }

    @Override
    public final void onShareStart() {
    }

    @Override
    public final void onShareRequested() {
        this.shareTask.share((ShareCallback) null);
    }
}
