/*
 * Copies a clicked keyword into the search box and moves the cursor to the end of that text.
 */
package unnamed;

import cn.brivovia.gamemanager.forum.fragment.ForumSearchBoardFragment;

public final class SearchBoardInputCallback implements SearchMixedAdapter.KeywordListener {
    final ForumSearchBoardFragment fragment;

    public SearchBoardInputCallback(ForumSearchBoardFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onKeywordClick(String keyword) {
        ForumSearchBoardFragment.getSearchInput(fragment).setText(keyword);
        // setSelection sits in a try block, so an exception from it is only logged; by then the
        // text has already been set.
        try {
            ForumSearchBoardFragment.getSearchInput(fragment).setSelection(keyword.length());
        } catch (Exception e) {
            Logger.error(e);
        }
    }
}
