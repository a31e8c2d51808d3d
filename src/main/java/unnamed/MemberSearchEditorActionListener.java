/*
 * Handles the search key on the member search box. It opens the search, hides the keyboard and,
 * only for the manager variant, records a search statistic.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import cn.brivovia.guild.biz.management.member.MemberManagementFragment;

public final class MemberSearchEditorActionListener implements TextView.OnEditorActionListener {
    final MemberManagementFragment fragment;

    public MemberSearchEditorActionListener(MemberManagementFragment fragment) {
        this.fragment = fragment;
    }


    @Override
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
        	MemberManagementFragment.openSearch(fragment);
        	fragment.hideKeyboard();
            if (MemberManagementFragment.isManagerFragment(fragment)) {
                StatManager.getInstance().recordEventFull("btn_searchmember", "gh_cygl", null, null);
            }
        }
        // Returning false leaves every action unconsumed, so the editor's default handling still
        // runs.
        return false;
    }
}
