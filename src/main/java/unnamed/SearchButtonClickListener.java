/*
 * Search button click: the input text is read at click time and passed to the fragment's search
 * method.
 */
package unnamed;

import android.view.View;

import cn.brivovia.gamemanager.forum.fragment.SearchPostFragment;

/**
 * 点击搜索按钮监听器
 *
 */
public final class SearchButtonClickListener implements View.OnClickListener {
    final SearchPostFragment fragment;
    public SearchButtonClickListener(SearchPostFragment caller) {
        fragment = caller;
    }
    @Override
    public final void onClick(View view) {
        SearchPostFragment.accessPerformSearch(fragment, SearchPostFragment.accessSearchInput(fragment).getText().toString());
    }
}
