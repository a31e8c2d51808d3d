/*
 * Dialog click listener for the topic post fragment. On a click it does not act at once; it stores
 * an ActionMenuButtonAction for the clicked view as the dialog's dismissListener.
 */
package unnamed;

import android.view.View;

import cn.brivovia.sns.publish.TopicPostFragment;

public final class ActionMenuListener implements DialogClickListener {
    final TopicPostFragment fragment;

    public ActionMenuListener(TopicPostFragment frag) {
        super();
        fragment = frag;
    }

    @Override
    public final void onClick(ActionDialog dialog, View v) {
        dialog.dismissListener = new ActionMenuButtonAction(this, v);
    }

}
