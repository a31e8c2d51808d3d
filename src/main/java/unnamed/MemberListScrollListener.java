/*
 * Scroll listener for the member list. A finger-driven scroll hides the soft keyboard. On every
 * scroll, the item header view is shown or hidden by comparing its on-screen position with an
 * anchor view. When the header is shown, its top-right text and the toolbar's right text follow
 * whether the fragment is the manager variant.
 */
package unnamed;

import android.view.View;
import android.widget.AbsListView;

import cn.brivovia.guild.biz.management.member.MemberManagementFragment;

import jiuyou.gx.R;

public final class MemberListScrollListener implements AbsListView.OnScrollListener {
	final MemberManagementFragment fragment;
    final View anchorView;

    public MemberListScrollListener(MemberManagementFragment fragment, View anchor) {
        this.fragment = fragment;
        this.anchorView = anchor;
    }

    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
        	fragment.hideKeyboard();
        }
    }

    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (MemberManagementFragment.getItemHeaderView(fragment) != null) {
            // getLocationOnScreen fills index 0 with x and index 1 with y; only y is compared
            // below.
            int[] ls1 = new int[2];
            int[] ls2 = new int[2];

            MemberManagementFragment.getItemHeaderView(fragment).getLocationOnScreen(ls1);
            anchorView.getLocationOnScreen(ls2);

            // The header stays visible while its top is at or below the anchor's top, and is
            // hidden once it moves above the anchor.
            if (ls1[1] - ls2[1] >= 0) {
            	MemberManagementFragment.getItemHeaderView(fragment).setVisibility(View.VISIBLE);
            	MemberManagementFragment.getItemHeaderView(fragment).findViewById(R.id.tv_top_right).setVisibility
                        (!MemberManagementFragment.isManagerFragment(fragment) ? View .GONE : View.VISIBLE);
            	MemberManagementFragment.getToolBar(fragment).setTextRightVisible(MemberManagementFragment.isManagerFragment(fragment));
            } else {
            	MemberManagementFragment.getItemHeaderView(fragment).setVisibility(View.GONE);
            }
        }
    }
}
