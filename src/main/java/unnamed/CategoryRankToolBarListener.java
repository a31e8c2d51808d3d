/*
 * Handles the main toolbar on the rank page by sending each button to a page switch, the share
 * panel, search, or the chat entry. It holds only the fragment and reads the fragment's state
 * through static accessors.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.gamemanager.game.gamesearch.suggestion.SearchSuggestionFragment;
import cn.brivovia.gamemanager.home.category.CategoryRankFragment;
import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.library.uilib.generic.MainToolBar;

import org.json.JSONObject;

public final class CategoryRankToolBarListener implements MainToolBar.ActionListener {
    final CategoryRankFragment fragment;

    public CategoryRankToolBarListener(CategoryRankFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDownloadClick() {
        JSONObject bundle = new JSONObject();
        // The download button opens the download and upgrade page with tabIndex 1 passed in a JSON
        // object.
        ToastUtil.put(bundle, "tabIndex", Integer.valueOf(1));
        AppUtils.switchToPage("download_upgrade", bundle, (String) null);
    }

    @Override
    public void onMoreClick() {
        PageConfig postActions = new PageConfig();
        // The more button shows the share panel with stat tag "flbd" and a new, empty page config.
        ShareHelper.getInstance().showWithStat(CategoryRankFragment.getApp(this.fragment), CategoryRankFragment.getMainToolBar(this.fragment), "flbd", postActions, null);
    }

    @Override
    public void onSearchBoxClick() {
        CategoryRankFragment.openSearch(this.fragment);
    }

    /**
     * The search box and its keyword button both open search.
     */
    @Override
    public void onSearchKeywordClick() {
        CategoryRankFragment.openSearch(this.fragment);
    }

    @Override
    public void onSearchClick() {
        // Unlike the search box, the search icon opens the suggestion page directly and records a
        // search event.
        this.fragment.startFragment(SearchSuggestionFragment.class, new Bundle());
        StatManager.getInstance().recordEvent("btn_search", "flbd");
    }

    /**
     * Intentionally empty; the logo does nothing on this page.
     */
    @Override
    public void onLogoClick() {
    }

    @Override
    public void onImMessageClick(Bundle bundle) {
        // The message bundle is passed on unchanged through the synchronous send.
        FrameworkFacade.getInstance().getEnvironment().sendMessageSync("im_chat_enter_home", bundle);
    }
}
