/*
 * List adapter that binds each search item into the row layout given by layoutId, filling a single
 * title view.
 */
package unnamed;

import android.content.Context;

import cn.brivovia.guild.biz.management.todo.SearchApproveFragment;

import java.util.List;

import jiuyou.gx.R;

/**
 * Rows of the approval search page: each shows what is searched for and the keyword.
 */
public final class SearchApproveItemAdapter extends ViewHolderAdapter<SearchApproveFragment.SearchItem> {
    final SearchApproveFragment fragment;

    public SearchApproveItemAdapter(SearchApproveFragment fragment, Context context, List<SearchApproveFragment.SearchItem> list, int layoutId) {
        super(context, list, layoutId);
        this.fragment = fragment;
    }

    @Override
    public final void bindView(InflatedViewHolder viewHolder, SearchApproveFragment.SearchItem item, int position) {
        // A null item leaves the recycled row with whatever text it had.
        if (item != null) {
            // Label and keyword are concatenated with no separator in between.
            viewHolder.setText(R.id.tv_title, item.label + item.keyword);
        }
    }
}
