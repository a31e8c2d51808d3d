/*
 * Retries by calling reloadData directly, without clearing items or page info as a tag change
 * does, so the current tag and page state are kept.
 */
package unnamed;

import android.view.View;

import cn.brivovia.gamemanager.home.category.CategoryRankFragment;

/**
 * Error-view retry button; it delegates to the fragment's retry.
 */
public final class CategoryRankRetryClickListener implements View.OnClickListener {
    final CategoryRankFragment fragment;

    public CategoryRankRetryClickListener(CategoryRankFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.reloadData();
    }
}
