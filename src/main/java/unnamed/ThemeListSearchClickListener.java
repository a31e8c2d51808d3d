/*
 * Opens post search for the theme list's forum, passing fid, gameId and the a1 page key. It then
 * logs the search event for the same list type and game.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;

import cn.brivovia.gamemanager.forum.fragment.SearchPostFragment;
import cn.brivovia.gamemanager.forum.fragment.ThemeListFragment;
import cn.brivovia.genericframework.basic.FrameworkFacade;

public final class ThemeListSearchClickListener implements View.OnClickListener {
    final ThemeListFragment _this;

    public ThemeListSearchClickListener(ThemeListFragment themeListFragment) {
        this._this = themeListFragment;
    }

    @Override
    public final void onClick(View v) {
        Bundle args = new Bundle();
        // Without a loaded forum the click does nothing: no fragment starts and no search event is
        // recorded.
        if (ThemeListFragment.getAdapter(this._this).forum != null) {
            args.putInt("fid", ThemeListFragment.getAdapter(this._this).forum.fid);
            args.putInt("gameId", ThemeListFragment.getAdapter(this._this).forum.gameId);
            // a1 is "xb_" for list type 2 and empty otherwise.
            args.putString("a1", ForumStatistics.buildPageKey(ThemeListFragment.getAdapter(this._this).listType, ""));
            FrameworkFacade.getInstance().getEnvironment().startFragment(SearchPostFragment.class.getName(), args);
            ForumStatistics.reportSearch(ThemeListFragment.getAdapter(this._this).listType, ThemeListFragment.getAdapter(this._this).forum.gameId);
        }
    }
}
