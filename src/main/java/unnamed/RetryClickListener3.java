package unnamed;

import android.view.View;

import cn.brivovia.gamemanager.home.category.CategoryRankFragment;

/**
 * Error-view retry button; it delegates to the fragment's retry.
 */
public final class RetryClickListener3 implements View.OnClickListener {
    final CategoryRankFragment fragment;

    public RetryClickListener3(CategoryRankFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.reloadData();
    }
}
