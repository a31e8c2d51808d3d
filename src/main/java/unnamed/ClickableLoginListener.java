/*
 * On click, makes the binder's view clickable again and opens login page 3 with the stored dialog
 * flag.
 */
package unnamed;

import android.view.View;

public final class ClickableLoginListener implements View.OnClickListener {

    final UcLoginBinder owner;

    final boolean flag;

    public ClickableLoginListener(UcLoginBinder binder, boolean showDialog) {
        this.owner = binder;
        this.flag = showDialog;
    }

    @Override
    public final void onClick(final View tv) {
        (this.owner.view).setClickable(true);
        LoginFacade.showLoginPage(3, flag);
    }

}
