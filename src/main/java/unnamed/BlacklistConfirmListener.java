/*
 * Dialog callback for the blacklist prompt raised by FollowUserRequestListener. Any result records
 * a btn_cancelblack stat event with the given source. It then calls followUser again with the
 * parent's args and listener and true as the third argument. A positive click does nothing.
 */
package unnamed;

final class BlacklistConfirmListener implements MessageBoxDialog.MessageBoxCallback {
    BlacklistConfirmListener(FollowUserRequestListener parent, String statSource) {
        this.parent = parent;
        this.statSource = statSource;
    }

    private final FollowUserRequestListener parent;
    private final String statSource;

    /**
     * confirmResult is not checked, so every dialog result triggers the retry.
     */
    @Override
    public final void onResult(boolean confirmResult) {
        StatManager.getInstance().recordEvent("btn_cancelblack", statSource);
        parent.service.followUser(
                parent.args,
                parent.listener,
                true);
    }

    @Override
    public final void onPositiveClick() {
        // Nothing
    }
}
