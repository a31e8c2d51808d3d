/*
 * Runs the chosen action of the post screen's action dialog. For the right button, it deletes the
 * saved topic draft, hides the edit helper and the keyboard, then pops the post fragment.
 */
package unnamed;

import android.view.View;

import cn.brivovia.sns.publish.TopicPostFragment;

import jiuyou.gx.R;

final class ActionMenuButtonAction implements ActionDialog.DialogItemClickListener {
    final ActionMenuListener parent;
    final View view;

    ActionMenuButtonAction(ActionMenuListener listener, View v) {
        parent = listener;
        view = v;
    }

    @Override
    public final void onItemClick() {
        switch(view.getId()) {
        case R.id.btn_right:
            TopicDraftPoster.getInstance();
            TopicDraftPoster.deleteDraft();
            TopicPostFragment.getEditHelper(this.parent.fragment).hide();
            this.parent.fragment.hideKeyboard();
            this.parent.fragment.popCurrentFragment();
            return;
        }
    }
}
