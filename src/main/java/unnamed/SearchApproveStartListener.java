/*
 * Confirm action that calls confirmStart on the search result fragment it was created with.
 */
package unnamed;

import cn.brivovia.guild.biz.management.todo.SearchApproveResultFragment;

public final class SearchApproveStartListener implements MessageDialog.ActionCallback {
   final SearchApproveResultFragment fragment;

   public SearchApproveStartListener(SearchApproveResultFragment fragment){
      this.fragment = fragment;
   }

   @Override
   public final void onAction() {
      SearchApproveResultFragment.confirmStart(fragment);
   }
}
