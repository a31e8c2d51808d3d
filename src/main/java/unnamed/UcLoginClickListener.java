/*
 * Opens login page 6 on click, passing the dialog flag given to UcLoginBinder.setup.
 */
package unnamed;

import android.view.View;

final class UcLoginClickListener implements View.OnClickListener {

    final UcLoginBinder owner;

    final boolean checked;

    UcLoginClickListener(UcLoginBinder binder, boolean checked) {
        this.owner = binder;
        this.checked = checked;
    }

    @Override
    public final void onClick(final View tv) {
        LoginFacade.showLoginPage(6, checked);
    }
}
