/*
 * Pager adapter for the to-do tabs; its page count and titles come from the owning fragment's
 * titles array, and its pages come from getTabFragment.
 */
package unnamed;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import cn.brivovia.guild.biz.management.todo.ToDoListFragment;

public final class ToDoPagerAdapter extends FragmentStatePagerAdapter {
   final ToDoListFragment fragment;

   public ToDoPagerAdapter(ToDoListFragment fragment, FragmentManager fragmentManager){
      super(fragmentManager);
      this.fragment = fragment;
   }

   /**
    * Left empty, so the base class never removes a page or saves its state when it is scrolled out
    * of range.
    */
   @Override
   public final void destroyItem(ViewGroup container, int position, Object object) {
   }

   @Override
   public final int getCount() {
      // A null titles array gives zero pages, and an index past the end of the array gives a null
      // title.
      return fragment.titles == null?0:fragment.titles.length;
   }

   @Override
   public final Fragment getItem(int position) {
      return ToDoListFragment.getTabFragment(this.fragment, position);
   }

   @Override
   public final CharSequence getPageTitle(int position) {
      return this.fragment.titles != null && position < this.fragment.titles.length?this.fragment.titles[position]:null;
   }
}
