/*
 * Answers the "guild_approve" message. It reads the approval id, approval type, blacklist flag and
 * page type from the Bundle, then asks for the guild id with "guild_info_get_id".
 * ApproveRequestListener receives that reply along with these values and the caller's result
 * listener.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.BaseController;
import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.genericframework.basic.RegisterMessages;
import cn.brivovia.guild.biz.management.todo.biz.ApproveRequestListener;

@RegisterMessages({"guild_approve"})
public class ApproveMessageController extends BaseController {
    @Override
    public void handleMessage(String str, Bundle data, IResultListener resultListener) {
        // Any other message name falls through: nothing is sent and resultListener is not called.
        if ("guild_approve".equals(str)) {
            String approveId = data.getString("approveId");
            int approveType = data.getInt("approveType");
            int isBlack = data.getInt("isBlack");
            int type = data.getInt("approve_page_type");
            sendMessageForResult("guild_info_get_id", null, new ApproveRequestListener(this, type, approveId, approveType, isBlack, resultListener));
        }
    }
}
