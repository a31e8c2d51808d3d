/*
 * Scrolls the manager list to the multiple of itemWidth nearest to a given position, rounding up
 * only when the remainder is more than half the width.
 */
package unnamed;

import cn.brivovia.guild.biz.management.member.MemberManagementFragment;

public final class MemberListPageSnapRunnable implements Runnable {
    final MemberManagementFragment fragment;
    final int position;

    public MemberListPageSnapRunnable(MemberManagementFragment fragment, int position) {
        this.fragment = fragment;
        this.position = position;
    }

    @Override
    public final void run() {
        // Example: with itemWidth 100, position 260 leaves remainder 60, which is more than 50, so
        // the list goes to 300; position 240 goes to 200. itemWidth must be non-zero.
        if (position % MemberManagementFragment.itemWidth > MemberManagementFragment.itemWidth >> 1) {
        	MemberManagementFragment.getManagerListView(fragment).scrollToPosition((1 + position / MemberManagementFragment.itemWidth) * MemberManagementFragment.itemWidth);
        } else {
        	MemberManagementFragment.getManagerListView(fragment).scrollToPosition(position / MemberManagementFragment.itemWidth * MemberManagementFragment.itemWidth);
        }
    }
}
