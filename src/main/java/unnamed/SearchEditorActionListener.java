/*
 * Starts the member search when the keyboard's search action is pressed; all other editor actions
 * are ignored.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import cn.brivovia.guild.biz.management.member.MemberSearchFragment;

/**
 * 点击键盘搜索键时隐藏键盘并触发搜索事件
 */
public final class SearchEditorActionListener implements TextView.OnEditorActionListener {
    final MemberSearchFragment fragment;

    public SearchEditorActionListener(MemberSearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        // The keyboard is hidden before the search is
        // triggered.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            this.fragment.hideKeyboard();
            MemberSearchFragment.triggerSearch(this.fragment);
        }
        // Returns false even after a search, which reports the action as not consumed, so the
        // TextView's default handling still runs.
        return false;
    }
}
