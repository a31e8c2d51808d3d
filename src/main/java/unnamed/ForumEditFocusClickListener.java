/*
 * Moves input focus to the fragment's content editor whenever the view this listener is attached
 * to is clicked.
 */
package unnamed;

import android.view.View;

import cn.brivovia.gamemanager.forum.fragment.ForumEditFragment;

public final class ForumEditFocusClickListener implements View.OnClickListener {
    final ForumEditFragment fragment;

    public ForumEditFocusClickListener(ForumEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        ForumEditFragment.getContentEdit(fragment).requestFocus();
    }
}
