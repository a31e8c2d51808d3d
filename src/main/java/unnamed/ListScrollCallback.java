/*
 * Runnable, so it can be posted to run later; it fetches the fragment's scroll view through the
 * static getScrollView and scrolls it fully to the top.
 */
package unnamed;

import android.view.View;
import cn.brivovia.im.biz.group.fragment.GuildBusinessCardFragment;

public final class ListScrollCallback implements Runnable {
  final GuildBusinessCardFragment fragment;

  public ListScrollCallback(GuildBusinessCardFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void run() {
    // 滚动到顶部
    GuildBusinessCardFragment.getScrollView(this.fragment).fullScroll(View.FOCUS_UP);
  }
}
