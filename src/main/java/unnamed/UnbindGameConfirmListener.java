/*
 * Confirm handler for unbinding a game from a group: when the delegate has a game id it records a
 * stat, shows a spinning dialog and sends the im_group_unbind_game message with group and game
 * ids, handing the dialog to UnbindGameResultListener for the reply.
 */
package unnamed;

import android.app.Activity;
import android.os.Bundle;

import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.im.biz.group.model.GroupGamePickDelegate;
import cn.brivovia.im.biz.group.model.UnbindGameResultListener;

public final class UnbindGameConfirmListener implements MessageBoxDialog.MessageBoxCallback {
    final Activity activity;
    public final GroupGamePickDelegate delegate;

    public UnbindGameConfirmListener(GroupGamePickDelegate delegate, Activity activity) {
        this.delegate = delegate;
        this.activity = activity;
    }

    @Override
    public final void onResult(boolean checked) {
        // A game id of 0 or less sends nothing and shows no dialog; the checked flag is ignored
        // either way.
        if (this.delegate.mGameId > 0) {
            StatManager.getInstance().recordEvent("btn_cfmunbindgame", "bdyxym_all");
            // The dialog has no message text.
            SpinningDialog spinningDialog = new SpinningDialog(this.activity, null, true);
            spinningDialog.showWithAnimation();
            Bundle bundle = new Bundle();
            bundle.putLong("group_id", this.delegate.mGroupId);
            bundle.putLong("game_id", this.delegate.mGameId);
            FrameworkFacade.getInstance().getEnvironment().sendMessageForResult("im_group_unbind_game", bundle, new UnbindGameResultListener(this, spinningDialog));
        }
    }

    @Override
    public final void onPositiveClick() {
    }
}
