/*
 * When its dialog item is clicked, broadcasts a type-4 share result with the flag false and the
 * page's game id. The broadcast is skipped once the page has no activity.
 */
package unnamed;

import cn.brivovia.gamemanager.game.gamedetail.GameDetailNativePage;

public final class ShareDialogType4Action implements ActionDialog.DialogItemClickListener {
    final GameDetailNativePage.ShareCallback owner;

    public ShareDialogType4Action(GameDetailNativePage.ShareCallback shareCallback) {
        owner = shareCallback;
    }

    @Override
    public final void onItemClick() {
        if (owner.page.getActivity() != null)
            ShareUtils.sendShareResultBroadcast(owner.page.getActivity(), 4, false, GameDetailNativePage.getGameIdValue(owner.page));
    }
}
