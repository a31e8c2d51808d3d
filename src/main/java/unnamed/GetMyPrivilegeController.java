/*
 * Answers a "guild_get_my_privilege" message by first asking for the guild id through
 * "guild_info_get_id". The rest is left to a PrivilegeGuildIdListener that holds this controller
 * and the caller's listener.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.BaseController;
import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.genericframework.basic.RegisterMessages;
import cn.brivovia.guild.biz.management.authority.controllers.PrivilegeGuildIdListener;

/**
 * 获取我的公会权限ID和guildID
 */
@RegisterMessages("guild_get_my_privilege")
public class GetMyPrivilegeController extends BaseController {

    @Override
    public void handleMessage(String type, Bundle data,final IResultListener listener) {
        // Any other message type is ignored, and its listener is not called.
        if ("guild_get_my_privilege".equals(type)) { 
            getEnvironment().sendMessageForResult("guild_info_get_id", null, new PrivilegeGuildIdListener(this,listener));// 获取guildID
        }
    }
}
