/*
 * Dialog item callback created for each menu click. It reads the id of the clicked view, and only
 * for R.id.btn_right does it ask the parent listener's fragment to popIfForeground; every other id
 * does nothing.
 */
package unnamed;

import android.view.View;

import jiuyou.gx.R;

final class GuildModifyMenuItemListener implements ActionDialog.DialogItemClickListener {

    final GuildModifyMenuListener parent;
    final View view;

    GuildModifyMenuItemListener(GuildModifyMenuListener guildModifyMenuListener, View view) {
        this.parent = guildModifyMenuListener;
        this.view = view;
    }

    @Override
    public final void onItemClick() {
        switch (view.getId()) {
            default:
                break;
            case R.id.btn_right:
                parent.fragment.popIfForeground();
                break;
        }
    }
}
