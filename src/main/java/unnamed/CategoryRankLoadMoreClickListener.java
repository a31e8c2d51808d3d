/*
 * Loads the next rank page when one remains, using nextPage from the fragment's PageInfo.
 */
package unnamed;

import android.view.View;

import cn.brivovia.gamemanager.home.category.CategoryRankFragment;

public final class CategoryRankLoadMoreClickListener implements View.OnClickListener {
    final CategoryRankFragment fragment;

    public CategoryRankLoadMoreClickListener(CategoryRankFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // Loads the next page only while currPage < totalPage; otherwise it just refreshes the
        // footer to its end state.
        if (CategoryRankFragment.getPageInfo(this.fragment) != null && CategoryRankFragment.getPageInfo(this.fragment).currPage < CategoryRankFragment.getPageInfo(this.fragment).totalPage) {
            // For example, currPage 2 of totalPage 5 requests nextPage. currPage 5 of 5, or null
            // page info after a tag reset, only refreshes the footer.
            CategoryRankFragment.requestRankData(this.fragment, CategoryRankFragment.getPageInfo(this.fragment).nextPage);
        } else {
            CategoryRankFragment.refreshFooter(this.fragment);
        }
    }
}
