/*
 * Receives the bind outcome on the star-search screen. On success it records a stat, hands a
 * bundle back to StarSearchBindFragment and pops the fragment if it is in the foreground. On
 * failure it toasts the server message and records the error code.
 */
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
  
  StarSearchBindResultListener(StarSearchBindFragment fragment)
  {
    this.fragment = fragment;
  }
  
  public void onResult(Bundle result)
  {
    // The bundle must not be null; a missing result key reads as false and takes the failure path.
    if (result.getBoolean("result"))
    {
      StatManager.getInstance().recordEvent("bindstarsuccess", "ghgl_bdmx-ss");
      // A fresh bundle is returned so only the result flag reaches the caller.
      result = new Bundle();
      result.putBoolean("result", true);
      this.fragment.setResultBundle(result);
      this.fragment.popIfForeground();
      return;
    }
    ToastUtil.show(result.getString("result_failed_error_msg"));
    // A missing code reads as 0 and is recorded as "0".
    int errorCode = result.getInt("result_failed_error_code");
    // The failure is recorded under the "releasestarfail" event name with the error code.
    StatManager.getInstance().recordEvent("releasestarfail", "ghgl_bdmx-ss", String.valueOf(errorCode));
  }
}
