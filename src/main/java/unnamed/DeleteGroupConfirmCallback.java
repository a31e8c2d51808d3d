/*
 * Handles confirmation of the delete-group message box. onResult broadcasts
 * im_delete_group_notification through the framework environment, with the fragment's user id
 * under ucid. onPositiveClick does nothing, and the checkbox value is not used.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.genericframework.basic.Notification;
import cn.brivovia.im.biz.group.fragment.MainGroupFragment;

public final class DeleteGroupConfirmCallback implements MessageBoxDialog.MessageBoxCallback {
  final MainGroupFragment fragment;

  public DeleteGroupConfirmCallback(MainGroupFragment mainGroupFragment) {
    this.fragment = mainGroupFragment;
  }

  @Override
  public final void onPositiveClick() {
  }

  @Override
  public final void onResult(boolean isChecked) {
    Bundle bundle = new Bundle();
    bundle.putInt("ucid", MainGroupFragment.getUserId(this.fragment));
    FrameworkFacade.getInstance().getEnvironment().sendNotification(new Notification("im_delete_group_notification", bundle));
  }
}
