/*
 * Moves the friend list when the side bar's letter changes. The first side-bar letter scrolls
 * smoothly to the top. Any other letter jumps to the first friend whose sortLetters starts with
 * that letter, offset past the list's header views.
 */
package unnamed;

import cn.brivovia.im.biz.common.widget.SideBar;
import cn.brivovia.im.biz.friend.fragment.ChooseFriendFragment;

public final class SideBarLetterListener implements SideBar.OnLetterChangedListener {
    final ChooseFriendFragment fragment;

    public SideBarLetterListener(ChooseFriendFragment chooseFriendFragment) {
        fragment = chooseFriendFragment;
    }

    @Override
    public final void onLetterChanged(String s) {
        // The fragment is told about every touch, including ones that do not move the list.
        ChooseFriendFragment.onSideBarTouched(fragment);
        if (SideBar.letters[0].equals(s)) {
            ChooseFriendFragment.getListView(fragment).smoothScrollToPosition(0);
            return;
        }
        if (ChooseFriendFragment.getAdapter(fragment) != null) {
            // The letter's first char is used as the section. For example, "B" looks up section
            // 66, matching FriendListAdapter's char-code sections.
            int position = ChooseFriendFragment.getAdapter(fragment).getPositionForSection(s.charAt(0));
            // A position of -1 means no friend starts with that letter, so the list stays where it
            // is.
            if (position != -1) {
                // The header view count is added because list positions include the headers while
                // adapter positions do not.
                ChooseFriendFragment.getListView(fragment).setSelection(ChooseFriendFragment.getHeaderViewsCount(fragment) + position);
            }
        }
    }
}
