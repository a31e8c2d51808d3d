/*
 * Writes one user profile to the chat_user_model table off the caller's thread, then may notify
 * the model's observers. An existing row with a positive modify_time is updated; otherwise a row
 * is inserted. The pair holds whether the SQL step succeeded (first) and whether the update branch
 * ran (second).
 */
package unnamed;

import android.util.Log;
import android.util.Pair;

import cn.brivovia.im.biz.friend.model.pojo.BaseUserInfo;

final class ChatUserModelUpdater implements Runnable {

    final ChatUserModel model;
    final BaseUserInfo userInfo;
    final String cacheKey;

    ChatUserModelUpdater(ChatUserModel model, BaseUserInfo userInfo, String cacheKey) {
        this.model = model;
        this.userInfo = userInfo;
        this.cacheKey = cacheKey;
    }

    @Override
    public void run() {
        ChatUserTable dao = SingletonRegistry.getInstance(ChatUserTable.class);
        BaseUserInfo model = userInfo;
        Pair<Boolean, Boolean> execPair;
        if (dao.hasUserInfo(model)) {
            if (dao.updateUserInfo(model) <= 0) {
                execPair = new Pair<>(false, true);
            } else {
                execPair = new Pair<>(true, true);
            }
        } else {
            if (dao.insertUserInfo(model) == -1) {
                execPair = new Pair<>(false, false);
            } else {
                execPair = new Pair<>(true, false);
            }
        }

        if (this.model.debug) {
            Log.d(this.model.tag, "updateGroupModel > sqlite exec status: " + execPair.first);
        }

        // second is true for both outcomes of the update branch, so an update that changed no rows
        // still notifies. An insert never notifies here.
        if (execPair.second) {
            if (this.model.debug) {
                Log.d(this.model.tag, "updateGroupModel > notifyUpdateObserver");
            }
            this.model.notifyDataChanged(cacheKey, userInfo);
        }
    }
}
