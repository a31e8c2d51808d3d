/*
 * Click listener tied to one StarGroupListFragment that forwards each click to the fragment's
 * static showCreateGroupTip, passing that fragment back in.
 */
package unnamed;

import android.view.View;

import cn.brivovia.sns.user.star.StarGroupListFragment;

/**
 * This click only shows the create-group tip.
 */
public final class StarGroupCreateTipClickListener implements View.OnClickListener {
    final StarGroupListFragment fragment;

    public StarGroupCreateTipClickListener(StarGroupListFragment starGroupListFragment) {
        this.fragment = starGroupListFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // The clicked view is never read, so this listener behaves the same whichever view it is
        // set on.
        StarGroupListFragment.showCreateGroupTip(this.fragment);
    }
}
