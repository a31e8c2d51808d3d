/*
 * Keyboard action handler for a search fragment's search box. On the IME search action it searches
 * with the trimmed text and then hides the keyboard; every other action is ignored.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import cn.brivovia.sns.base.template.AbsSearchFragment;

/**
 * 搜索框EditorActionListener
 */
public final class AbsSearchEditorActionListener implements TextView.OnEditorActionListener {

    /**
     * 搜索Fragment
     */
    final AbsSearchFragment fragment;

    public AbsSearchEditorActionListener(AbsSearchFragment absSearchFragment) {

        // The fragment supplies both the search box that is read and the search that is run.
        fragment = absSearchFragment;
    }

    @Override
    public final boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {

        // Only the search action triggers a search; returning false leaves default IME handling in
        // place.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {

            // The query is trimmed before searching.
            AbsSearchFragment.doSearch(fragment, AbsSearchFragment.getSearchEditText(fragment).getText().toString().trim());

            fragment.hideKeyboard();
        }

        return false;
    }
}
