/*
 * Forwards the rank page's title bar actions to its fragment: back, reload on title tap, share and
 * search.
 */
package unnamed;

import android.os.Bundle;
import cn.brivovia.gamemanager.game.gamesearch.suggestion.SearchSuggestionFragment;
import cn.brivovia.gamemanager.home.category.CategoryRankFragment;

/**
 * Title bar actions for the rank page; a title tap reloads only when the page's refreshEmptyLayout allows it.
 */
public final class CategoryRankTitleBarListener extends BaseBackListener {
    final CategoryRankFragment fragment;
    public CategoryRankTitleBarListener(CategoryRankFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onBackClick() {
        fragment.onBackPressed();
    }

    @Override
    public void onTitleClick() {
        if(fragment.refreshEmptyLayout()) {
            fragment.reloadPage();
        }
    }



    @Override
    public void onShareClick() {
        // The share panel is anchored on the page's sub toolbar and gets the page params and share
        // items.
        ShareHelper.getInstance().show(this.fragment.getActivity(), CategoryRankFragment.getSubToolBar(this.fragment), this.fragment.getPageParams(),
                fragment.getShareItems());
    }

    @Override
    public void onSearchClick() {
        // Opens the search suggestion page with an empty bundle and records the search event under
        // "flbd", matching the toolbar's search icon.
        fragment.startFragment(SearchSuggestionFragment.class, new Bundle());
        StatManager.getInstance().recordEvent("btn_search", "flbd");
    }
}
