/*
 * Writes one group to the database through ChatGroupDao off the caller's thread, then may notify
 * ChatGroupModel's observers. When hasModifyTime holds, the group is updated; otherwise it is
 * inserted. The pair holds whether the SQL step succeeded (first) and whether the update branch
 * ran (second); first is only logged.
 */
package unnamed;

import android.util.Log;
import android.util.Pair;

import cn.brivovia.im.biz.group.pojo.BaseGroupInfo;

final class GroupModelUpdater implements Runnable {

    final ChatGroupModel model;
    final BaseGroupInfo groupInfo;
    final String cacheKey;

    GroupModelUpdater(ChatGroupModel model, BaseGroupInfo groupInfo, String cacheKey) {
        this.model = model;
        this.groupInfo = groupInfo;
        this.cacheKey = cacheKey;
    }

    @Override
    public void run() {
        ChatGroupDao dao = SingletonRegistry.getInstance(ChatGroupDao.class);
        BaseGroupInfo model = groupInfo;
        Pair<Boolean, Boolean> execPair;
        if (dao.hasModifyTime(model)) {
            if (dao.updateGroup(model) <= 0) {
                execPair = new Pair<>(false, true);
            } else {
                execPair = new Pair<>(true, true);
            }
        } else {
            if (dao.insertGroup(model) == -1) {
                execPair = new Pair<>(false, false);
            } else {
                execPair = new Pair<>(true, false);
            }
        }

        if (this.model.debug) {
            Log.d(this.model.tag, "updateGroupModel > sqlite exec status: " + execPair.first);
        }

        // Only the update branch notifies, including an update that changed no rows. After an
        // insert, no notification is sent from here.
        if (execPair.second) {
            if (this.model.debug) {
                Log.d(this.model.tag, "updateGroupModel > notifyUpdateObserver");
            }
            this.model.notifyDataChanged(cacheKey, groupInfo);
        }
    }
}
