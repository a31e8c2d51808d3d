/*
 * Click handler that starts the member search through MemberSearchFragment.triggerSearch; unlike
 * the editor action listener, it does not hide the keyboard first.
 */
package unnamed;

import android.view.View;

import cn.brivovia.guild.biz.management.member.MemberSearchFragment;

// 点击触发搜索事件
public final class SearchClickListener implements View.OnClickListener {
    final MemberSearchFragment fragment;

    public SearchClickListener(MemberSearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        MemberSearchFragment.triggerSearch(this.fragment);
    }
}
