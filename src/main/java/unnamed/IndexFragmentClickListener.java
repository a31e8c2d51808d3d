/*
 * Click listener that asks IndexFragment to reload the given fragment's data, whichever view it is
 * attached to.
 */
package unnamed;

import android.view.View;

import cn.brivovia.gamemanager.home.main.IndexFragment;

public final class IndexFragmentClickListener
  implements View.OnClickListener
{
  final IndexFragment fragment;

  public IndexFragmentClickListener(IndexFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public final void onClick(View view)
  {
    IndexFragment.reloadData(this.fragment);
  }
}
