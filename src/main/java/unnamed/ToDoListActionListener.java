/*
 * Title-bar handler for the to-do screen. Back is passed to the fragment. The right text records a
 * statistic for the current tab with the guild id, then broadcasts "guild_approve_batch_mode" with
 * the current tab as approve_page_type.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.Notification;
import cn.brivovia.guild.biz.management.todo.ToDoListFragment;

public final class ToDoListActionListener extends BaseBackListener {
   final ToDoListFragment fragment;

   public ToDoListActionListener(ToDoListFragment fragment){
      this.fragment = fragment;

   }

   @Override
   public final void onBackClick() {
      this.fragment.onBackPressed();
   }

   @Override
   public final void onTextRightClick() {
      ToDoListFragment fragment = this.fragment;
      // Tabs other than 0 and 1 record no event but still send the notification.
      if(fragment.currentTab == 0) {
         StatManager.getInstance().recordEvent("swgl_rhsq", String.valueOf(fragment.guildId));
      } else if(fragment.currentTab == 1) {
         StatManager.getInstance().recordEvent("swgl_lbsq", String.valueOf(fragment.guildId));
      }

      Bundle bundle = new Bundle();
      bundle.putInt("approve_page_type", fragment.currentTab);
      Notification notification = Notification.obtain("guild_approve_batch_mode", bundle);
      fragment.getEnvironment().sendNotification(notification);
   }
}
