/*
 * Once the guild id is known, stores it in the business card fragment. It then sends an uncached
 * /combine request (id 50057) for that guild, the card's ucid and group id, with type 3. The
 * fragment itself is the listener, so the response goes to the fragment.
 */
package unnamed;

import cn.brivovia.im.biz.group.fragment.GuildBusinessCardFragment;
import cn.brivovia.library.network.datadroid.requestmanager.Request;

public final class GuildSelectRequestCallback implements GuildInfoManager.GuildIdCallback {
  final GuildBusinessCardFragment fragment;

  public GuildSelectRequestCallback(GuildBusinessCardFragment guildBusinessCardFragment) {
    this.fragment = guildBusinessCardFragment;
  }

  @Override
  public final void onGuildIdLoaded(long guildId) {
    GuildBusinessCardFragment.setGuildId(this.fragment, guildId);
    GameRequestManager requestManager = GameRequestManager.getInstance();
    long ucid = GuildBusinessCardFragment.getUcid(this.fragment);
    long groupId = GuildBusinessCardFragment.getGroupId(this.fragment);
    // 不走缓存的合并请求，结果回调给名片页
    Request request = new Request(50057);
    request.setRequestPath("/combine");
    // Both caches are off, so each call fetches fresh data from the server.
    request.setMemoryCacheEnabled(false);
    request.setDataCacheEnabled(false);
    request.put("guildId", guildId);
    request.put("ucid", ucid);
    request.put("type", 3);
    request.put("groupId", groupId);
    requestManager.sendRequest(request, this.fragment);
  }
}
