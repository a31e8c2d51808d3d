package cn.brivovia.guild.biz.management.bindstar;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.IResultListener;

import unnamed.StatManager;
import unnamed.ToastUtil;

/**
 * Handles the bind request result: on success returns result=true to the caller and closes the
 * screen; on failure shows the error.
 */
class StarSearchBindResultListener
  extends IResultListener
{
  final StarSearchBindFragment fragment;
  
  StarSearchBindResultListener(StarSearchBindFragment paramStarSearchBindFragment)
  {
    this.fragment = paramStarSearchBindFragment;
  }
  
  public void onResult(Bundle paramBundle)
  {
    if (paramBundle.getBoolean("result"))
    {
      StatManager.getInstance().recordEvent("bindstarsuccess", "ghgl_bdmx-ss");
      // A fresh bundle is returned so only the result flag reaches the caller.
      paramBundle = new Bundle();
      paramBundle.putBoolean("result", true);
      this.fragment.setResultBundle(paramBundle);
      this.fragment.popIfForeground();
      return;
    }
    ToastUtil.show(paramBundle.getString("result_failed_error_msg"));
    int i = paramBundle.getInt("result_failed_error_code");
    // The failure is recorded under the "releasestarfail" event name with the error code.
    StatManager.getInstance().recordEvent("releasestarfail", "ghgl_bdmx-ss", String.valueOf(i));
  }
}
