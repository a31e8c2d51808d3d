/*
 * Side bar letter listener for the public account list: the first side bar letter scrolls to the
 * top, and other letters select the first row of that letter's section.
 */
package unnamed;

import android.text.TextUtils;

import cn.brivovia.im.biz.common.widget.SideBar;
import cn.brivovia.im.biz.publicaccount.PublicAccountListFragment;

public final class PublicAccountSideBarListener implements SideBar.OnLetterChangedListener {

    final PublicAccountListFragment fragment;

    public PublicAccountSideBarListener(PublicAccountListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onLetterChanged(String s) {
        //滚动到顶部
        if (SideBar.letters[0].equals(s)) {
            PublicAccountListFragment.getListView(fragment).smoothScrollToPosition(0);
            return;
        }
        // An empty letter or missing adapter does nothing, which also keeps charAt(0) from
        // failing.
        if (TextUtils.isEmpty(s) || PublicAccountListFragment.getAdapter(fragment) == null) {
            return;
        }
        int i = PublicAccountListFragment.getAdapter(fragment).getPositionForSection(s.charAt(0));
        // -1 means no account starts with that letter, so the list stays where it is.
        if (i != -1) {
            PublicAccountListFragment.getListView(fragment).setSelection(i);
        }
    }

}
