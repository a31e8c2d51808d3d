/*
 * Runnable that shows the fragment's sort popup as a drop-down below the given anchor.
 */
package unnamed;

import android.view.View;

import cn.brivovia.guild.biz.management.member.MemberManagementFragment;

public final class MemberMenuShowRunnable implements Runnable {
    final MemberManagementFragment fragment;
    final View anchorView;

    public MemberMenuShowRunnable(MemberManagementFragment fragment, View anchor) {
        this.fragment = fragment;
        this.anchorView = anchor;
    }

    @Override
    public final void run() {
        MemberOrderPopupMenu orderPopupMenu = MemberManagementFragment.getSortMenu(fragment);
        // The x offset equals the anchor's measured width, so the popup starts at the anchor's
        // right edge; the width is 0 until the anchor is measured.
        orderPopupMenu.popupWindow.showAsDropDown(anchorView, anchorView.getMeasuredWidth(), 0);
    }
}
