/*
 * Group step of DisturbBlockManager.syncBlockConfig: each group's receive type updates its block
 * entry, and then the group flag is set and completion is checked.
 */
package unnamed;

import cn.brivovia.im.biz.group.pojo.GroupInfo;

import java.util.List;

final class GroupListSyncCallback implements Callback {
    final DisturbBlockManager owner;

    GroupListSyncCallback(DisturbBlockManager owner) {
        this.owner = owner;
    }

    @Override
    public void accept(Object o) {
        List<GroupInfo> groups = (List<GroupInfo>) o;
        // A null list only logs a warning; the step still counts as done, so the sync can still
        // finish.
        if (groups != null) {
            for (GroupInfo info : groups) {
                DisturbBlockManager.applyLocalBlock(owner, ChatConstants.ChatType.GroupChat, info.groupId, info.receiveType);
            }
        } else {
            Logger.w("Fail sync groups block config");
        }
        owner.groupListSynced = true;
        DisturbBlockManager.checkSyncFinished(owner);
    }
}
