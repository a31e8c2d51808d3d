package unnamed;

import android.view.View;

import cn.brivovia.sns.user.star.StarGroupListFragment;

/**
 * Despite the sort name, this click only shows the create-group tip.
 */
public final class StarGroupListSortClickListener implements View.OnClickListener {
    final StarGroupListFragment fragment;

    public StarGroupListSortClickListener(StarGroupListFragment starGroupListFragment) {
        this.fragment = starGroupListFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        StarGroupListFragment.showCreateGroupTip(this.fragment);
    }
}
