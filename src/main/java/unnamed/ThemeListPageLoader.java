package unnamed;

import cn.brivovia.gamemanager.forum.fragment.ThemeListFragment;

/**
 * 加载下一页主题
 *
 */
public final class ThemeListPageLoader implements PageLoader {
    final ThemeListFragment fragment;
    public ThemeListPageLoader(ThemeListFragment caller) {
        fragment = caller;
    }
    @Override
    public final void onLoadMore() {
        // Asks for the next page with the adapter's current type, type filter, game and forum;
        // the true flag marks it as loading more.
        fragment.loadThemes(
                fragment.adapter.typeId,
                fragment.adapter.typeFilter,
                fragment.adapter.gameId,
                fragment.adapter.fid,
                fragment.adapter.pageInfo.nextPage, true);
    }
}
