/*
 * Handles a click on the star group list's action view by showing that fragment's create-group
 * tip; the clicked view itself is ignored.
 */
package unnamed;

import android.view.View;

import cn.brivovia.sns.user.star.StarGroupListFragment;

public final class StarGroupListActionClickListener implements View.OnClickListener {
    final StarGroupListFragment fragment;

    public StarGroupListActionClickListener(StarGroupListFragment starGroupListFragment) {
        this.fragment = starGroupListFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        StarGroupListFragment.showCreateGroupTip(this.fragment);
    }
}
