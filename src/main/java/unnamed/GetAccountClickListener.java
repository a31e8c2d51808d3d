/*
 * Records the get-account button event and opens login page 4 with the stored dialog flag.
 * GetAccountSmsListener records the same event but opens page 9.
 */
package unnamed;

import android.view.View;

public final class GetAccountClickListener implements View.OnClickListener {

    final GetAccountHolder owner;

    final boolean flag;

    public GetAccountClickListener(GetAccountHolder holder, boolean showDialog1) {
        owner = holder;
        flag = showDialog1;
    }

    @Override
    public final void onClick(final View v) {
        StatManager.getInstance().recordEvent("btn_getaccount", "all_all");
        LoginFacade.showLoginPage(4, flag);
    }
}
