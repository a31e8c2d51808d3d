package unnamed;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.BaseController;
import cn.brivovia.genericframework.basic.RegisterMessages;

/**
 * 未读数：群相关的未读消息请求通知数（计数保存在GroupController和账号配置里），IM各类未读数（UnreadCountManager）
 */
@RegisterMessages({
        "get_unread_group_notification_count",
        "reset_unread_group_notification_count",
        "unread_count_reload",
        "unread_count_set_read",
})
public class UnreadController extends BaseController {

    @Override
    public Bundle handleMessageSync(String msgId, Bundle data) {
        Bundle bundle = new Bundle();
        if ("get_unread_group_notification_count".equals(msgId)) {
            bundle.putInt("count", GroupController.getUnreadCount());
        } else if ("reset_unread_group_notification_count".equals(msgId)) {
            GroupController.resetUnreadCount();
        } else if ("unread_count_reload".equals(msgId)) {
            UnreadCountManager.getInstance().reload();
        } else if ("unread_count_set_read".equals(msgId)) {
            UnreadCountManager.getInstance().setRead(data != null ? data.getInt("type") : 0);
        }
        return bundle;
    }
}
