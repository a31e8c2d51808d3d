/*
 * Click handler on the to-do screen that records a search statistic event and then opens
 * SearchApproveFragment from the given fragment.
 */
package unnamed;

import android.view.View;

import cn.brivovia.guild.biz.management.todo.SearchApproveFragment;
import cn.brivovia.guild.biz.management.todo.ToDoListFragment;

public final class SearchApproveClickListener implements View.OnClickListener {
   final ToDoListFragment fragment;

   public SearchApproveClickListener(ToDoListFragment fragment){
      this.fragment = fragment;
   }

   @Override
   public final void onClick(View v) {
      StatManager.getInstance().recordEvent("btn_searchguildroutine", "swgl_all");
      this.fragment.startFragment(SearchApproveFragment.class);
   }
}
