/*
 * Confirm action that calls confirmStop on the search result fragment it was created with.
 */
package unnamed;

import cn.brivovia.guild.biz.management.todo.SearchApproveResultFragment;

public final class SearchApproveStopListener implements MessageDialog.ActionCallback {
   final SearchApproveResultFragment fragment;

   public SearchApproveStopListener(SearchApproveResultFragment fragment){
      this.fragment = fragment;
   }

   @Override
   public final void onAction() {
      SearchApproveResultFragment.confirmStop(fragment);
   }
}
