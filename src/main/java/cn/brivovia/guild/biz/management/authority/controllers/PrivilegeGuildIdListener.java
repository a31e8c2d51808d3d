package cn.brivovia.guild.biz.management.authority.controllers;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.IResultListener;

import unnamed.ApiRequestFactory;
import unnamed.GameRequestManager;
import unnamed.GetMyPrivilegeController;
import unnamed.GuildAuthorityRequestCallback;

/**
 * Result listener that resolves the current guild id and, when a valid one exists, requests the
 * guild info; otherwise reports failure to the wrapped listener.
 */
public class PrivilegeGuildIdListener
  extends IResultListener
{
  final GetMyPrivilegeController controller;
  public final IResultListener listener;

  public PrivilegeGuildIdListener(GetMyPrivilegeController paramGetMyPrivilegeController, IResultListener paramIResultListener)
  {
    this.controller = paramGetMyPrivilegeController;
    this.listener = paramIResultListener;
  }
  
  public void onResult(Bundle paramBundle)
  {
    // A null bundle ends here without calling listener, so the caller gets no result at all.
    if (paramBundle != null)
    {
      Long localLong = Long.valueOf(paramBundle.getLong("guildId"));
      // Zero or a missing "guildId" (getLong defaults to 0) counts as no guild and is reported as
      // result=false.
      if (localLong.longValue() > 0L)
      {
        GameRequestManager.getInstance().sendRequest(ApiRequestFactory.createGuildInfoRequest(localLong.longValue()), new GuildAuthorityRequestCallback(this));
        return;
      }
      paramBundle.putBoolean("result", false);
      this.listener.onResult(paramBundle);
    }
  }
}
