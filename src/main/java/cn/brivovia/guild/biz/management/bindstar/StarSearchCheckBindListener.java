/*
 * Reacts to the bind-permission check on the star-search screen by opening the bind dialog for the
 * chosen star. A StarBindConfirmCallback built from this listener handles the confirmation.
 */
package cn.brivovia.guild.biz.management.bindstar;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.guild.biz.management.bindstar.model.pojo.BindStarInfo;

import unnamed.BindStarDialogs;
import unnamed.StarBindConfirmCallback;
import unnamed.StatManager;

/**
 * Handles the bind-permission check; a false "result" ends silently.
 */
public class StarSearchCheckBindListener
  extends IResultListener
{
  public final StarSearchBindFragment fragment;
  /**
   * Supplies the userName shown in the dialog and must be non-null when a true result arrives.
   */
  public final BindStarInfo bindStarInfo;
  
  StarSearchCheckBindListener(StarSearchBindFragment fragment, BindStarInfo starInfo)
  {
    this.fragment = fragment;
    this.bindStarInfo = starInfo;
  }
  
  public void onResult(Bundle result)
  {
    // The bundle must not be null; a missing key reads as false and nothing is shown.
    if (result.getBoolean("result"))
    {
      boolean canBind = result.getBoolean("can_Bind");
      String message = result.getString("message");
      // The dialog appears whether or not binding is allowed; can_Bind and message decide its
      // contents.
      BindStarDialogs.showBindStarDialog(this.fragment.getActivity(), canBind, message, this.bindStarInfo.userName, new StarBindConfirmCallback(this));
      // The confirm-dialog stat is recorded only when binding is allowed.
      if (canBind) {
        StatManager.getInstance().recordEvent("dlg_cfmbindstar", "ghgl_bdmx-ss");
      }
    }
  }
}
