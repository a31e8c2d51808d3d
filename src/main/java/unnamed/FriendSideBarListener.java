/*
 * Side bar letter listener for the friend picker: the first side bar letter scrolls the list to
 * the top, and any other letter jumps to the first row of that letter's section.
 */
package unnamed;

import cn.brivovia.im.biz.common.widget.SideBar;
import cn.brivovia.im.biz.picker.FriendPickerFragment;

public final class FriendSideBarListener implements SideBar.OnLetterChangedListener {

    final FriendPickerFragment fragment;


    public FriendSideBarListener(FriendPickerFragment fragment) {
        this.fragment = fragment;
    }


    @Override
    public final void onLetterChanged(String s) {
        //滚动到顶部
        if (SideBar.letters[0].equals(s)) {
            FriendPickerFragment.getListView(fragment).smoothScrollToPosition(0);
            return;
        }
        // The section is the letter's first char; -1 means the adapter has no row for it, so the
        // list stays where it is.
        int position = FriendPickerFragment.getAdapter(fragment).getPositionForSection(s.charAt(0));
        if (position != -1) {
            FriendPickerFragment.getListView(fragment).setSelection(position);
        }
    }

}
