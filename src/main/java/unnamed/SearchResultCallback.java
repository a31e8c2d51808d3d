/*
 * Paged-load callback for search results that works with any ApproveDataSource. A success appends
 * or replaces rows depending on whether the page is a load-more page. It then updates the empty
 * state or total count and records a search statistic for the first page. Errors restore the view,
 * show a toast and report the failure to the fragment.
 */
package unnamed;

import android.text.TextUtils;

import cn.brivovia.guild.biz.management.todo.SearchApproveResultFragment;
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;

import java.util.List;

import jiuyou.gx.R;

public final class SearchResultCallback implements PagedLoadCallback {
   final SearchApproveResultFragment fragment;
   final ApproveDataSource adapter;

   public SearchResultCallback(SearchApproveResultFragment fragment, ApproveDataSource adapter){
      this.fragment = fragment;
      this.adapter = adapter;
   }

   @Override
   public final void onSuccess(Object data, Object extra) {
      List list = (List)data;
      // The UI updates run only while the fragment is attached; the statistics step below runs
      // either way.
      if(this.fragment.isAdded()) {
         SearchApproveResultFragment.hideLoading(fragment);
         SearchApproveResultFragment.getLoadMoreView(fragment).onPageLoaded(SearchApproveResultFragment.getListModel(fragment).getPageState().pageInfo);
         // A null adapter ends the call here, so no statistics are recorded either.
         if(this.adapter == null) {
            return;
         }

         // The page's loadMore flag picks append (true) or replace (false).
         this.adapter.setData(list, SearchApproveResultFragment.getListModel(fragment).getPageState().loadMore);
         if(!SearchApproveResultFragment.getListModel(fragment).getPageState().loadMore && !this.adapter.hasData()) {
            SearchApproveResultFragment.showEmptyState(this.fragment, true);
         } else {
            SearchApproveResultFragment.getResultCountView(fragment).setText(String.format(SearchApproveResultFragment.getResultContext(fragment).getString(R.string.guild_member_search_result), new Object[]{Integer.valueOf(SearchApproveResultFragment.getListModel(fragment).getPageState().pageInfo.total)}));
         }
      }

      // only the first page is counted in the statistics
      if(SearchApproveResultFragment.getListModel(fragment).getPageState().getCurrPage() >= 0) {
         PageState pageResult = SearchApproveResultFragment.getListModel(fragment).getPageState();
         // For example, when getCurrPage() is 0 or more and pageInfo.currPage is 2, the call
         // returns here; a negative getCurrPage() skips this check.
         if(!(pageResult.pageInfo != null && pageResult.pageInfo.currPage == 1)) {
            return;
         }
      }

      // A null list is treated as a failed load. Otherwise search types 1 and 2 each record their
      // own event with the keyword, and other types record nothing.
      if(list != null) {
         if(SearchApproveResultFragment.getSearchType(fragment) == 1) {
            StatManager.getInstance().recordEventFull("btn_searchguildapplication", "swgl_ss", SearchApproveResultFragment.getKeyword(fragment), "1");
         } else if(SearchApproveResultFragment.getSearchType(fragment) == 2) {
            StatManager.getInstance().recordEventFull("btn_searchgiftapplication", "swgl_ss", SearchApproveResultFragment.getKeyword(fragment), "1");
         }
      } else {
         SearchApproveResultFragment.onLoadFailed(this.fragment);
      }

   }

   @Override
   public final void onError(int errorCode, String errorMsg) {
      if(this.fragment.isAdded()) {
         this.fragment.updateStateView(NGStateView.ViewState.CONTENT, null, 0);
         // The empty state here is passed false, whereas the success path passes true.
         if(!this.adapter.hasData()) {
            SearchApproveResultFragment.showEmptyState(this.fragment, false);
         }

         // A non-empty mapped message is shown; otherwise the generic list-failure text is used.
         String message = ErrorMessages.getErrorMessage(errorCode, errorMsg);
         if(!TextUtils.isEmpty(message)) {
            ToastUtil.showToast(message);
         } else {
            ToastUtil.showToastRes(R.string.get_list_failed);
         }

         SearchApproveResultFragment.onLoadFailed(this.fragment);
      }

   }
}
