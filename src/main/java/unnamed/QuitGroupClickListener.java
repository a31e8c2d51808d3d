/*
 * Retry handler for the quit-group page; a click has the fragment load its data again.
 */
package unnamed;

import android.view.View;

import cn.brivovia.im.biz.group.fragment.QuitGroupFragment;

public final class QuitGroupClickListener implements View.OnClickListener {
  final QuitGroupFragment fragment;

  public QuitGroupClickListener(QuitGroupFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onClick(View view) {
    QuitGroupFragment.reloadData(this.fragment);
  }
}
