/*
 * Click handler that asks the member search page to request its guild info again, by calling
 * MemberSearchFragment.requestGuildInfo.
 */
package unnamed;

import android.view.View;

import cn.brivovia.guild.biz.management.member.MemberSearchFragment;

public final class ResetClickListener implements View.OnClickListener {
    final MemberSearchFragment fragment;

    public ResetClickListener(MemberSearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        MemberSearchFragment.requestGuildInfo(this.fragment);
    }
}
