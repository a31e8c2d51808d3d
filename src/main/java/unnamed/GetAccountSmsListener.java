/*
 * Records the same get-account event as GetAccountClickListener but opens login page 9, passing
 * the stored dialog flag.
 */
package unnamed;

import android.view.View;

public final class GetAccountSmsListener implements View.OnClickListener {

    final GetAccountHolder owner;

    final boolean flag;

    public GetAccountSmsListener(GetAccountHolder holder, boolean showDialog1) {
        owner = holder;
        flag = showDialog1;
    }

    @Override
    public final void onClick(final View v) {
        StatManager.getInstance().recordEvent("btn_getaccount", "all_all");
        LoginFacade.showLoginPage(9, flag);
    }
}
