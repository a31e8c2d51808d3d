/*
 * Fills the gift adapter of a search result screen when a page arrives, then shows either an empty
 * state or the total-count line. Each success replaces the adapter's rows with the received list
 * rather than appending. Nothing happens once the fragment is detached.
 */
package unnamed;

import cn.brivovia.guild.biz.management.todo.SearchApproveResultFragment;
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;

import java.util.List;

import jiuyou.gx.R;

public final class GiftListCallback implements PagedLoadCallback {
   final SearchApproveResultFragment fragment;

   public GiftListCallback(SearchApproveResultFragment fragment){
      this.fragment = fragment;
   }

   @Override
   public final void onSuccess(Object data, Object extra) {
      List list = (List)data;
      if(fragment.isAdded()) {
         SearchApproveResultFragment.hideLoading(fragment);
         SearchApproveResultFragment.getLoadMoreView(fragment).onPageLoaded(SearchApproveResultFragment.getListModel(fragment).getPageState().pageInfo);
         if(SearchApproveResultFragment.getGiftAdapter(fragment) != null) {
            GiftApproveAdapter adapter = SearchApproveResultFragment.getGiftAdapter(fragment);
            // Rows are cleared and refilled in place only when the adapter already has a list; if
            // the adapter's list is null, it is left untouched.
            if(adapter.items != null) {
               adapter.items.clear();
               if(list != null) {
                  adapter.items.addAll(list);
               }
               adapter.notifyDataSetChanged();
            }
            // The empty state appears only when this is not a load-more page and the adapter has
            // no rows; otherwise the count line shows pageInfo.total, e.g. a total of 37 fills the
            // format with 37.
            if(!SearchApproveResultFragment.getListModel(fragment).getPageState().loadMore && !SearchApproveResultFragment.getGiftAdapter(fragment).hasData()) {
               SearchApproveResultFragment.showEmptyState(fragment, true);
            } else {
               SearchApproveResultFragment.getResultCountView(fragment).setText(String.format(SearchApproveResultFragment.getResultContext(fragment).getString(R.string.guild_member_search_result), new Object[]{Integer.valueOf(SearchApproveResultFragment.getListModel(fragment).getPageState().pageInfo.total)}));
            }
         }
      }

   }

   @Override
   public final void onError(int errorCode, String errorMsg) {
      // Errors only restore the content view; no message is shown.
      if(fragment.isAdded()) {
         fragment.updateStateView(NGStateView.ViewState.CONTENT, null, 0);
      }

   }
}
