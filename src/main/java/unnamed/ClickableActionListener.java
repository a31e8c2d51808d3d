/*
 * For a positive action code, makes the binder's view clickable again and opens the login page for
 * that action with the dialog flag.
 */
package unnamed;

import android.view.View;

public final class ClickableActionListener implements View.OnClickListener {

    final UcLoginBinder owner;

    final int action;

    final boolean flag;

    public ClickableActionListener(UcLoginBinder binder, int action, boolean showDialog) {
        this.owner = binder;
        this.action = action;
        this.flag = showDialog;
    }

    @Override
    public final void onClick(View tv) {
        // A zero or negative action code makes the click do nothing.
        if (this.action > 0) {
            (this.owner.view).setClickable(true);
            LoginFacade.showLoginPage(this.action, flag);
        }
    }

}
