/*
 * Item click handler created by ChangeSignMenuListener for one clicked view. It pops the sign
 * fragment when that view is the right button and does nothing for any other view.
 */
package unnamed;

import android.view.View;

import jiuyou.gx.R;

final class ChangeSignMenuItemClickListener implements ActionDialog.DialogItemClickListener {
    final ChangeSignMenuListener handler;
    final View view;

    ChangeSignMenuItemClickListener(ChangeSignMenuListener handler, View view) {
        this.handler = handler;
        this.view = view;
    }

    @Override
    public final void onItemClick() {
        switch(this.view.getId()) {
        case R.id.btn_right:
            this.handler.fragment.popIfForeground();
        default:
        }
    }
}
