/*
 * Menu click handler for a vote editor's ActionDialog: tapping the cancel item dismisses the
 * dialog, and any other view does nothing here.
 */
package unnamed;

import android.view.View;

import cn.brivovia.gamemanager.forum.view.widget.VoteEditWidget;

import jiuyou.gx.R;

public final class VoteMenuActionListener implements DialogClickListener {
    final VoteEditWidget widget;

    public VoteMenuActionListener(VoteEditWidget widget) {
        this.widget = widget;
    }

    @Override
    public void onClick(ActionDialog dialog, View v) {
        switch (v.getId()) {
            case R.id.tv_forum_menu_cancel:
                dialog.dismiss();
                break;
        }
    }
}
