package unnamed;

import cn.brivovia.share.core.ShareParameter;

/**
 * Listener for tracked shares; unlike ShareTaskListener it leaves the state unchanged on start.
 */
final class SilentShareTaskListener implements ShareCallback<ShareParameter> {
    final ShareHandler2 shareTask;

    SilentShareTaskListener(ShareHandler2 shareHandler2) {
        this.shareTask = shareHandler2;
    }

    @Override
    public final void onShareEnd() {
        this.shareTask.shareState = ShareHandler2.ShareState.STATE_DISMISSED;
    }

    @Override
    public final void onShareStart() {
    }

    @Override
    public final void onShareRequested() {
        this.shareTask.share((ShareCallback) null);
    }
}
