/*
 * Handles a click on the star group list's refresh view by reloading that fragment's groups; the
 * clicked view itself is ignored.
 */
package unnamed;

import android.view.View;

import cn.brivovia.sns.user.star.StarGroupListFragment;

public final class StarGroupListRefreshClickListener implements View.OnClickListener {
    final StarGroupListFragment fragment;

    public StarGroupListRefreshClickListener(StarGroupListFragment starGroupListFragment) {
        this.fragment = starGroupListFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        StarGroupListFragment.reloadGroups(this.fragment);
    }
}
