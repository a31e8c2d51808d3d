/*
 * Handles a click on the star group list's reload view by reloading that fragment's groups; the
 * clicked view itself is ignored.
 */
package unnamed;

import android.view.View;

import cn.brivovia.sns.user.star.StarGroupListFragment;

public final class StarGroupListReloadClickListener implements View.OnClickListener {
    final StarGroupListFragment fragment;

    public StarGroupListReloadClickListener(StarGroupListFragment starGroupListFragment) {
        this.fragment = starGroupListFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        StarGroupListFragment.reloadGroups(this.fragment);
    }
}
