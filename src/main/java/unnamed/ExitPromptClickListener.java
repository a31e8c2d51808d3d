/*
 * Handles a click in the exit prompt dialog. Only the view whose id is btn_right acts: it turns
 * off the fragment's give-up prompt and then leaves the reply screen. Any other view id does
 * nothing.
 */
package unnamed;

import android.view.View;

import cn.brivovia.gamemanager.forum.fragment.ForumReplyFragment;

import jiuyou.gx.R;

final class ExitPromptClickListener implements ActionDialog.DialogItemClickListener {
    final ExitPromptListener listener;
    final View view;

    ExitPromptClickListener(ExitPromptListener listener, View view) {
        this.listener = listener;
        this.view = view;
    }

    @Override
    public final void onItemClick() {
        switch (view.getId()) {
            case R.id.btn_right:
                // The prompt is turned off before onBackPressed, so the fragment's back handling
                // already sees it disabled.
                ForumReplyFragment.disableGiveUpPrompt(listener.fragment);
                listener.fragment.onBackPressed();
                break;
            default:
                break;
        }
    }
}
