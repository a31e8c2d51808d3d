/*
 * Click listener bound to a fragment; each click calls MemberUnActivateFragment.reloadFirstPage,
 * the same reload that PositionCancelCallback runs after a successful cancel.
 */
package unnamed;

import android.view.View;

import cn.brivovia.guild.biz.management.member.MemberUnActivateFragment;

/**
 * 重新加载第一页数据
 */
public final class UnActivateBackClickListener implements View.OnClickListener {
    final MemberUnActivateFragment fragment;

    public UnActivateBackClickListener(MemberUnActivateFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        MemberUnActivateFragment.reloadFirstPage(this.fragment);
    }
}
