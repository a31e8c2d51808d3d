/*
 * Toolbar callbacks for the star rank list: a title tap scrolls to the first row, back calls the
 * fragment's onBackPressed, and share calls its share method.
 */
package unnamed;

import cn.brivovia.library.uilib.generic.SubToolBar;
import cn.brivovia.sns.rank.star.StarRankListFragment;

public final class StarRankToolBarCallback extends BaseBackListener {
    final SubToolBar toolBar;
    final StarRankListFragment fragment;

    public StarRankToolBarCallback(StarRankListFragment frag, SubToolBar toolBar) {
        super();
        this.fragment = frag;
        this.toolBar = toolBar;
    }

    @Override
    public final void onTitleClick() {
        this.fragment.getListView().setSelection(0);
    }

    @Override
    public final void onBackClick() {
        this.fragment.onBackPressed();
    }

    @Override
    public final void onShareClick() {
        this.fragment.share();
    }

}
