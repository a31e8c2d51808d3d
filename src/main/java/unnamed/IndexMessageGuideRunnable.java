/*
 * Shows the message guide on the home page. It anchors a tip image to the left of the toolbar's IM
 * button, using pixel offsets read from dimension resources. It then registers a
 * MessageGuideDismissListener, so any mask action stores that the guide is no longer needed.
 */
package unnamed;

import cn.brivovia.gamemanager.home.main.IndexFragment;
import cn.brivovia.library.uilib.generic.ngmessageview.NGMessageButton;

import jiuyou.gx.R;

public final class IndexMessageGuideRunnable
  implements Runnable
{
  final IndexFragment fragment;

  public IndexMessageGuideRunnable(IndexFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public final void run()
  {
    NGMessageButton imButton = IndexFragment.getToolBar(this.fragment).imButton;
    // Dimension resources resolve to pixels for the current screen density.
    int offsetX = IndexFragment.getGameApplication(this.fragment).getResources().getDimensionPixelSize(R.dimen.margin_26dp);
    int offsetY = IndexFragment.getBrivoViaApplication(this.fragment).getResources().getDimensionPixelSize(R.dimen.margin_41dp);
    IndexFragment.getMaskLayout(this.fragment).showTargetIcon(imButton, R.drawable.ng_homepage_img_imtips, MaskConstants.AnchorPosition.LEFT, 0, offsetX, offsetY);
    IndexFragment.getMaskLayout(this.fragment).listener = new MessageGuideDismissListener(this);
  }
}
