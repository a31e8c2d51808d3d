/*
 * Sends a type-3 share-result broadcast based on the dialog button it was built with. The left
 * button reports false, the right button reports true, and any other view id sends nothing.
 */
package unnamed;

import android.view.View;

import cn.brivovia.gamemanager.game.gamedetail.GameDetailNativePage;

import jiuyou.gx.R;

final class ShareDialogType3ClickAction implements ActionDialog.DialogItemClickListener {
    final ShareDialogType3Listener parent;
    final View view;

    ShareDialogType3ClickAction(ShareDialogType3Listener listener, View v) {
        parent = listener;
        view = v;
    }

    @Override
    public final void onItemClick() {
        switch (view.getId()) {
        default:
            return;
        case R.id.btn_left:
            // A page detached from its activity has nothing to broadcast through, so both branches
            // skip the send.
            if (parent.owner.page.getActivity() != null)
                ShareUtils.sendShareResultBroadcast(parent.owner.page.getActivity(), 3, false, GameDetailNativePage.getGameIdValue(parent.owner.page));
            break;
        case R.id.btn_right:
            if (parent.owner.page.getActivity() != null)
                ShareUtils.sendShareResultBroadcast(parent.owner.page.getActivity(), 3, true, GameDetailNativePage.getGameIdValue(parent.owner.page));
            break;
        }
    }
}
