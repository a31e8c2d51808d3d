/*
 * Dialog click listener for the change-sign screen. It acts only by storing, as the dialog's
 * dismiss listener, an item handler bound to the clicked view.
 */
package unnamed;

import android.view.View;

import cn.brivovia.sns.user.homepage.pages.ChangeSignFragment;

public final class ChangeSignMenuListener implements DialogClickListener {
    final ChangeSignFragment fragment;

    public ChangeSignMenuListener(ChangeSignFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(ActionDialog dialog, View view) {
        dialog.dismissListener = new ChangeSignMenuItemClickListener(this, view);
    }
}
