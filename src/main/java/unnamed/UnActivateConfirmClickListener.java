/*
 * Click listener bound to a fragment; each click calls MemberUnActivateFragment.loadNextPage, so
 * all paging state lives in the fragment, not here.
 */
package unnamed;

import android.view.View;

import cn.brivovia.guild.biz.management.member.MemberUnActivateFragment;

/**
 * 加载下一页数据列表
 */
public final class UnActivateConfirmClickListener implements View.OnClickListener {
    final MemberUnActivateFragment fragment;

    public UnActivateConfirmClickListener(MemberUnActivateFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        MemberUnActivateFragment.loadNextPage(this.fragment);
    }
}
