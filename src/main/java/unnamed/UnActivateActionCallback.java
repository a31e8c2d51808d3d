/*
 * Title bar handler for the unactivated-members page. Back leaves the page, the right text button
 * opens batch processing with the current list, and tapping the title scrolls the member list back
 * to its top.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.guild.biz.management.member.BatchProcessingFragment;
import cn.brivovia.guild.biz.management.member.MemberUnActivateFragment;

public final class UnActivateActionCallback extends BaseBackListener {
    final MemberUnActivateFragment fragment;

    public UnActivateActionCallback(MemberUnActivateFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onBackClick() {
        this.fragment.onBackPressed();
    }

    @Override
    public final void onTextRightClick() {
        // The members and page info already loaded are handed over, so the batch page starts from
        // the same data. The handoff also passes page_type 3 and the sort string
        // "notActivated:asc".
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("commonUserList", MemberUnActivateFragment.getMemberList(this.fragment));
        bundle.putParcelable("page", MemberUnActivateFragment.getPageInfo(this.fragment));
        bundle.putInt("page_type", 3);
        bundle.putString("sort", SortParamUtils.formatSortParam("notActivated", "asc"));
        this.fragment.startFragment(BatchProcessingFragment.class, bundle);
    }

    @Override
    public final void onTitleClick() {
        MemberUnActivateFragment.getMemberListView(this.fragment).setSelection(0);
    }
}
