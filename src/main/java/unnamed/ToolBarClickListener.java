/*
 * Back listener for SearchApproveResultFragment whose onBackClick only delegates to the fragment's
 * onBackPressed, with no other handling.
 */
package unnamed;

import cn.brivovia.guild.biz.management.todo.SearchApproveResultFragment;

/**
 * 审批搜索结果页标题栏：返回
 */
public final class ToolBarClickListener extends BaseBackListener {
    final SearchApproveResultFragment fragment;

    public ToolBarClickListener(SearchApproveResultFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onBackClick() {
        fragment.onBackPressed();
    }
}
