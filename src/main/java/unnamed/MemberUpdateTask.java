/*
 * Writes one member record to ChatGroupMemberDao on a pool thread and then notifies the model's
 * observers. An existing row is updated and a missing one inserted; observers hear of the change
 * only when the row already existed.
 */
package unnamed;

import android.util.Log;
import android.util.Pair;

import cn.brivovia.im.biz.group.pojo.GroupMemberInfo;

final class MemberUpdateTask implements Runnable {
    MemberUpdateTask(ChatGroupMemberModel model, GroupMemberInfo info, String key) {
        this.model = model;
        this.info = info;
        this.key = key;
    }

    @Override
    public final void run() {
        ChatGroupMemberDao dao = SingletonRegistry.getInstance(ChatGroupMemberDao.class);
        GroupMemberInfo info = this.info;
        // first: whether the sqlite write succeeded, second: whether the row already existed
        Pair pair;
        if (dao.hasModifyTime(info)) {
            if (dao.updateMember(info) <= 0) {
                pair = new Pair<>(false, true);
            } else {
                pair = new Pair<>(true, true);
            }
        } else if (dao.insertMember(info) == -1L) {
            pair = new Pair<>(false, false);
        } else {
            pair = new Pair<>(true, false);
        }
        if (model.debug) {
            Log.d(model.tag, "updateModelInfo > sqlite exec status: " + pair.first);
        }
        // Notification follows whether the row existed before, not whether the write succeeded, so
        // a failed update still notifies and a fresh insert does not.
        if (((Boolean) pair.second).booleanValue()) {
            if (model.debug) {
                Log.d(model.tag, "updateModelInfo > notifyUpdateObserver");
            }
            model.notifyDataChanged(this.key, this.info);
        }
    }

    final ChatGroupMemberModel model;
    final GroupMemberInfo info;
    final String key;
}
