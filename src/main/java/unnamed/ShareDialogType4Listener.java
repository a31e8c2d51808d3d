/*
 * On a dialog button click, sets a ShareDialogType4ClickAction bound to that button as the
 * dialog's dismissListener, then shows the dialog, so the broadcast comes from that listener.
 */
package unnamed;

import android.view.View;

import cn.brivovia.gamemanager.game.gamedetail.GameDetailNativePage;

public final class ShareDialogType4Listener implements DialogClickListener {
    final GameDetailNativePage.ShareCallback owner;

    public ShareDialogType4Listener(GameDetailNativePage.ShareCallback shareCallback) {
        owner = shareCallback;
    }

    @Override
    public final void onClick(ActionDialog dialog, View button) {
        dialog.dismissListener = new ShareDialogType4ClickAction(this, button);
        dialog.show();
    }
}
