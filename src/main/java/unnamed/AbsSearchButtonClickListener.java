/*
 * Click handler for a search fragment's search button. It reads the search box, trims the text and
 * runs the search through the fragment's static helpers.
 */
package unnamed;

import android.view.View;

import cn.brivovia.sns.base.template.AbsSearchFragment;

/**
 * 搜索点击
 */
 public final class AbsSearchButtonClickListener implements View.OnClickListener {

    /**
     * 搜索Fragment
     */
    final AbsSearchFragment fragment;

    public AbsSearchButtonClickListener(AbsSearchFragment absSearchFragment) {

        fragment = absSearchFragment;
    }

    @Override
    public final void onClick(View view) {

        // Searches with the trimmed text and, unlike the editor action, leaves the keyboard shown.
        AbsSearchFragment.doSearch(fragment, AbsSearchFragment.getSearchEditText(fragment).getText().toString().trim());
    }
}
