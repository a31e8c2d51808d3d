/*
 * Click listener that only forwards the tap to ThemeListFragment.startRefreshAnimation for the
 * fragment it was built with.
 */
package unnamed;

import android.view.View;

import cn.brivovia.gamemanager.forum.fragment.ThemeListFragment;

public final class ThemeListClickListenerD implements View.OnClickListener {
    final ThemeListFragment _this;

    public ThemeListClickListenerD(ThemeListFragment themeListFragment) {
        this._this = themeListFragment;
    }

    @Override
    public final void onClick(View v) {
        ThemeListFragment.startRefreshAnimation(this._this);
    }
}
