/*
 * Click listener that only forwards the tap to ThemeListFragment.refreshThrottled for the fragment
 * it was built with.
 */
package unnamed;

import android.view.View;

import cn.brivovia.gamemanager.forum.fragment.ThemeListFragment;

public final class ThemeListClickListenerE implements View.OnClickListener {
    final ThemeListFragment _this;

    public ThemeListClickListenerE(ThemeListFragment themeListFragment) {
        this._this = themeListFragment;
    }

    @Override
    public final void onClick(View v) {
        ThemeListFragment.refreshThrottled(this._this);
    }
}
