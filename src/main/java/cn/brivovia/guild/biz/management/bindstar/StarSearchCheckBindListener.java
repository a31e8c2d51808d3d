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
  public final BindStarInfo bindStarInfo;
  
  StarSearchCheckBindListener(StarSearchBindFragment paramStarSearchBindFragment, BindStarInfo paramBindStarInfo)
  {
    this.fragment = paramStarSearchBindFragment;
    this.bindStarInfo = paramBindStarInfo;
  }
  
  public void onResult(Bundle paramBundle)
  {
    if (paramBundle.getBoolean("result"))
    {
      boolean bool = paramBundle.getBoolean("can_Bind");
      String str = paramBundle.getString("message");
      // The dialog appears whether or not binding is allowed; can_Bind and message decide its
      // contents.
      BindStarDialogs.showBindStarDialog(this.fragment.getActivity(), bool, str, this.bindStarInfo.userName, new StarBindConfirmCallback(this));
      // The confirm-dialog stat is recorded only when binding is allowed.
      if (bool) {
        StatManager.getInstance().recordEvent("dlg_cfmbindstar", "ghgl_bdmx-ss");
      }
    }
  }
}
