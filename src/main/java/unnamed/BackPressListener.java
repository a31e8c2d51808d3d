/*
 * Forwards back-button clicks from a BaseBackListener host to the owning LocationBizFragment's own
 * back handling.
 */
package unnamed;

import cn.brivovia.sns.user.homepage.widget.LocationBizFragment;

public final class BackPressListener extends BaseBackListener {
    final LocationBizFragment fragment;

    public BackPressListener(LocationBizFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public final void onBackClick() {
        fragment.onBackPressed();
    }
}
