/*
 * Bridges a guild-id lookup to a guild-info request. A positive id is sent through
 * GameRequestManager with a GuildAuthorityRequestCallback built from this listener. Any other id
 * is answered at once with result=false.
 */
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
  /**
   * Receives the outcome. Within this class it is called only on the no-guild path, with the same
   * bundle that came in.
   */
  public final IResultListener listener;

  public PrivilegeGuildIdListener(GetMyPrivilegeController controller, IResultListener listener)
  {
    this.controller = controller;
    this.listener = listener;
  }
  
  public void onResult(Bundle result)
  {
    // A null bundle ends here without calling listener, so the caller gets no result at all.
    if (result != null)
    {
      Long guildId = Long.valueOf(result.getLong("guildId"));
      // Zero or a missing "guildId" (getLong defaults to 0) counts as no guild and is reported as
      // result=false.
      if (guildId.longValue() > 0L)
      {
        GameRequestManager.getInstance().sendRequest(ApiRequestFactory.createGuildInfoRequest(guildId.longValue()), new GuildAuthorityRequestCallback(this));
        return;
      }
      // The incoming bundle is reused, so the caller also sees its guildId entry next to the flag.
      result.putBoolean("result", false);
      this.listener.onResult(result);
    }
  }
}
