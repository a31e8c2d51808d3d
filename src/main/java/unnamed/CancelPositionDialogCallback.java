/*
 * Confirm action of the cancel-position dialog: after a network check it records a stat event,
 * shows the operator's loading dialog and sends a deprive-position request, whose result
 * CancelPositionRequestCallback reports back through the operator's callback.
 */
package unnamed;

import jiuyou.gx.R;

/**
 * 确认取消职位
 */
final class CancelPositionDialogCallback implements MessageDialog.ActionCallback {
    final GuildMemberOperator owner;
    final long ucid;

    CancelPositionDialogCallback(GuildMemberOperator operator, long ucid) {
        this.owner = operator;
        this.ucid = ucid;
    }

    @Override
    public final void onAction() {
        // When offline it returns before showing the loading dialog, so no spinner is left up for
        // a request that was never sent.
        if (NetworkUtil.getNetworkState() == NetworkType.UNAVAILABLE) {
            ToastUtil.showToastRes(R.string.network_fail);
            return;
        }
        StatManager.getInstance().recordEvent("btn_cfmcancelpost", "cygl_ptcy", String.valueOf(this.owner.guildId));
        this.owner.showLoadingDialog(R.string.loading);
        new DeprivePositionRequest(this.owner.guildId, String.valueOf(this.ucid)).setForceRequest(true).executeWithCallback(new CancelPositionRequestCallback(this));
    }
}
