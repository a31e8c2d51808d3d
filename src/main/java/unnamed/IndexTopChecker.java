/*
 * Pull-to-refresh handler for the home list. It allows a pull only when the list is scrolled fully
 * to its top, and its other callbacks do nothing.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

import cn.brivovia.gamemanager.home.main.IndexFragment;

import in.srain.cube.views.ptr.PtrFrameLayout;

public final class IndexTopChecker
  implements RefreshHandler
{
  final IndexFragment fragment;

  public IndexTopChecker(IndexFragment fragment)
  {
    this.fragment = fragment;
  }

  // refresh is allowed only when the first item sits at its top margin
  @Override
  public final boolean checkCanDoRefresh(View view)
  {
    View firstChild = IndexFragment.getRecyclerView(this.fragment).getChildAt(0);
    // An empty list, with no child laid out, always permits a refresh.
    if (firstChild == null)
      return true;
    if (IndexFragment.getRecyclerView(this.fragment).getChildLayoutPosition(firstChild) == 0)
    {
      ViewGroup.LayoutParams layoutParams = firstChild.getLayoutParams();
      if ((layoutParams instanceof ViewGroup.MarginLayoutParams))
      {
        ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams)layoutParams;
        // For example, with a topMargin of 8 px the first item at top 8 allows a refresh, but at
        // top 3 (scrolled slightly) it does not. Layout params without margins also refuse.
        if (firstChild.getTop() == marginParams.topMargin)
          return true;
      }
    }
    return false;
  }

  @Override
  public final void onRefreshBegin(PtrFrameLayout layout)
  {
  }

  @Override
  public final void onScrollStateChanged(int state)
  {
  }
}
