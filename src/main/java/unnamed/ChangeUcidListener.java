/*
 * Handles the two buttons of a change-account message box: both record a "btn_changeucid" event
 * with the target's stat action, then one resets the account and the other logs in again as
 * target.
 */
package unnamed;

final class ChangeUcidListener implements MessageBoxDialog.MessageBoxCallback {
    final LoginInfo target;

    ChangeUcidListener(LoginInfo accountInfo) {
        target = accountInfo;
    }

    @Override
    public final void onPositiveClick() {
        // The third argument tells the two branches apart in stats: "0" here for the reset, "1" in
        // onResult for the re-login.
        StatManager.getInstance().recordEventFull("btn_changeucid", target.getStatAction(), "0", "");
        AccountManager.getInstance().resetAccount(true, "", null);
    }

    @Override
    public final void onResult(boolean checked) {
        StatManager.getInstance().recordEventFull("btn_changeucid", target.getStatAction(), "1", "");
        // The source (a1) is set before manualLogin so the login carries it.
        target.statInfo.a1 = "gz_qh";
        LoginFacade.manualLogin(target);
    }
}
