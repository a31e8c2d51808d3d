/*
 * Fills the join-guild adapter of a search result screen when a page arrives on an attached
 * fragment. It hides loading, updates the load-more footer with the page info, and replaces the
 * adapter's rows with the new list. It then shows the empty state or the total-count line. Errors
 * only restore the content view.
 */
package unnamed;

import cn.brivovia.guild.biz.management.todo.SearchApproveResultFragment;
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;

import java.util.List;

import jiuyou.gx.R;

public final class JoinGuildListCallback implements PagedLoadCallback {
   final SearchApproveResultFragment fragment;

   public JoinGuildListCallback(SearchApproveResultFragment fragment){
      this.fragment = fragment;
   }

   @Override
   public final void onSuccess(Object data, Object extra) {
      List list = (List)data;
      if(fragment.isAdded()) {
         SearchApproveResultFragment.hideLoading(fragment);
         SearchApproveResultFragment.getLoadMoreView(fragment).onPageLoaded(SearchApproveResultFragment.getListModel(fragment).getPageState().pageInfo);
         if(SearchApproveResultFragment.getJoinGuildAdapter(fragment) != null) {
            JoinGuildApproveListAdapter adapter = SearchApproveResultFragment.getJoinGuildAdapter(fragment);
            // The refill happens in place on the existing list, so rows are replaced even on a
            // load-more page; an adapter whose items list is null is left alone.
            if(adapter.items != null) {
               adapter.items.clear();
               if(list != null) {
                  adapter.items.addAll(list);
               }
               adapter.notifyDataSetChanged();
            }
            // The empty state needs both a first, non-load-more page and no rows; e.g. a load-more
            // page that leaves zero rows still shows the count line.
            if(!SearchApproveResultFragment.getListModel(fragment).getPageState().loadMore && !SearchApproveResultFragment.getJoinGuildAdapter(fragment).hasData()) {
               SearchApproveResultFragment.showEmptyState(fragment, true);
            } else {
               SearchApproveResultFragment.getResultCountView(fragment).setText(String.format(SearchApproveResultFragment.getResultContext(fragment).getString(R.string.guild_member_search_result), new Object[]{Integer.valueOf(SearchApproveResultFragment.getListModel(fragment).getPageState().pageInfo.total)}));
            }
         }
      }

   }

   @Override
   public final void onError(int errorCode, String errorMsg) {
      // Detached fragments are ignored; otherwise only the content state is restored, with no
      // message.
      if(fragment.isAdded()) {
         fragment.updateStateView(NGStateView.ViewState.CONTENT, null, 0);
      }

   }
}
