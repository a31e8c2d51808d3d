/*
 * Picks a branch by message name for the five registered guild star messages. Bind and unbind read
 * the star ucid and call the repository with a callback that reports to resultListener. The bind
 * check first fetches the guild id and then asks the repository, using the scene type from the
 * bundle. The search and list branches do nothing in this handler.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.BaseController;
import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.genericframework.basic.RegisterMessages;

/**
 * Each name listed here has a matching branch below.
 */
@RegisterMessages({
        "guild_star_searchStar",
        "guild_star_starList",
        "guild_star_bindStar",
        "guild_star_unbindStar",
        "guild_star_checkBind"
})
public class BindStarController extends BaseController {

    @Override
    public void handleMessage(String message, Bundle bundle, IResultListener resultListener) {
        if ("guild_star_searchStar".equals(message)) {     // 搜索明星的模糊查询

        } else if ("guild_star_starList".equals(message)) {        // 获取绑定的明星列表

        } else if ("guild_star_bindStar".equals(message)) { // 绑定明星
            // Bundle.getLong returns 0 for an absent key, so a missing ucid goes out as 0.
            long ucid = bundle.getLong("ucid");
            BindStarRepository.getInstance().bindStar(ucid, new BindStarCallback(this, resultListener));
        } else if ("guild_star_unbindStar".equals(message)) {  // 解绑明星
            long ucid = bundle.getLong("ucid");
            BindStarRepository.getInstance().unbindStar(ucid, new UnbindStarCallback(this, resultListener));
        } else if ("guild_star_checkBind".equals(message)) {  // 检查是否可以绑定明星
            // An absent type reads as 0 and is passed on as the scene type.
            final int type = bundle.getInt("type");
            GuildInfoManager.getInstance().getGuildId(new CheckBindCallback(this, type, resultListener));
        }
    }
}
