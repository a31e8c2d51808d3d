/*
 * Opens the entrance's url through AppUtils.openUrl when the entrance item is tapped.
 */
package unnamed;

import android.view.View;

import cn.brivovia.gamemanager.game.gamedetail.model.ExtensibilityEntrance;

final class EntranceClickListener implements View.OnClickListener {
    final ExtensibilityEntranceHolder owner;
    final ExtensibilityEntrance entrance;

    EntranceClickListener(ExtensibilityEntranceHolder owner, ExtensibilityEntrance extensibilityEntrance) {
        this.owner = owner;
        this.entrance = extensibilityEntrance;
    }

    @Override
    public final void onClick(View v) {
        AppUtils.openUrl(this.entrance.url);
    }
}
