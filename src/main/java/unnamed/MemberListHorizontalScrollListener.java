/*
 * Shows a footer view while the horizontal menu list still has items past its visible edge, and
 * hides the footer once the last item is visible. Scroll-state changes are ignored.
 */
package unnamed;

import android.view.View;

import cn.brivovia.guild.biz.management.member.MemberManagementFragment;
import cn.brivovia.library.uilib.generic.HorizontalListView;

public final class MemberListHorizontalScrollListener implements HorizontalListView.OnScrollStateChangedListener {
    final MemberManagementFragment fragment;
    final MemberMenuAdapter adapter;
    final View footerView;

    public MemberListHorizontalScrollListener(MemberManagementFragment fragment, MemberMenuAdapter adapter, View footerView) {
        this.fragment = fragment;
        this.adapter = adapter;
        this.footerView = footerView;
    }

    @Override
    public final void onScrollStateChanged(HorizontalListView parent, int state) {
    }

    @Override
    public final void onScroll(HorizontalListView parent) {
        // Example: with 5 menu items, the footer hides when position 4 is the last one visible.
        if (parent.getLastVisiblePosition() == adapter.getCount() - 1) {
            footerView.setVisibility(View.GONE);
        } else {
            footerView.setVisibility(View.VISIBLE);
        }
    }
}
