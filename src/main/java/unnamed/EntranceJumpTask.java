/*
 * Runnable handed to ViewUtils.runAfterLogin by EntranceItemClickListener; when run, it opens the
 * entry's jump URL.
 */
package unnamed;

import cn.brivovia.gamemanager.home.main.model.pojo.EntranceItemInfo;

final class EntranceJumpTask implements Runnable {

    final EntranceListHolder holder;
    final EntranceItemInfo info;

    EntranceJumpTask(EntranceListHolder holder, EntranceItemInfo info) {
        this.holder = holder;
        this.info = info;
    }

    @Override
    public void run() {
        AppUtils.openUrl(info.getJumpUrl());
    }
}
