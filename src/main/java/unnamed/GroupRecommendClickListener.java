/*
 * Opens GroupRecommendListFragment from the owner fragment, reached through the request listener's
 * parent, and passes on the request's result bundle.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;

import cn.brivovia.im.biz.group.fragment.GroupRecommendListFragment;

final class GroupRecommendClickListener implements View.OnClickListener {
    final Bundle bundle;
    final GroupRecommendRequestListener parent;

    GroupRecommendClickListener(GroupRecommendRequestListener groupRecommendRequestListener, Bundle bundle) {
        this.parent = groupRecommendRequestListener;
        this.bundle = bundle;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // The bundle is changed in place, so stat_a1 stays set on it for any later click.
        this.bundle.putString("stat_a1", "imxx_all");
        this.parent.parent.owner.startFragment(GroupRecommendListFragment.class, this.bundle);
    }
}
