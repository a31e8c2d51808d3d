/*
 * Moves the friend list to the section picked on the side letter bar.
 */
package unnamed;

import android.widget.ListView;

import cn.brivovia.im.biz.common.widget.SideBar;
import cn.brivovia.im.biz.imhomefragment.FriendListFragment;

public final class FriendListSideBarListener implements SideBar.OnLetterChangedListener {
    final FriendListFragment fragment;

    public FriendListSideBarListener(FriendListFragment friendListFragment) {
        this.fragment = friendListFragment;
    }

    @Override // cn.brivovia.im.biz.common.widget.SideBar.OnLetterChangedListener
    public final void onLetterChanged(String str) {
        // The first bar letter scrolls smoothly to the top; other letters need the adapter and do
        // nothing while it is null.
        if (SideBar.letters[0].equals(str)) {
            FriendListFragment.getListView(this.fragment).smoothScrollToPosition(0);
        } else if (FriendListFragment.getAdapter(this.fragment) != null) {
            int positionForSection = FriendListFragment.getAdapter(this.fragment).getPositionForSection(str.charAt(0));
            // -1 means no entry for the letter, so the list stays put; a found section start is
            // selected one row later, e.g. 5 selects row 6.
            if (positionForSection != -1) {
                ListView listView = FriendListFragment.getListView(this.fragment);
                positionForSection++;
                listView.setSelection(positionForSection);
            }
        }
    }
}
