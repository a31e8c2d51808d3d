/*
 * Switches the owner's notice to the next one in the list and reposts itself every 3 seconds until
 * the pending run is removed.
 */
package unnamed;

import cn.brivovia.gamemanager.game.gamedetail.model.GameNotice;

/**
 * 游戏公告轮询器
 *
 */
final class NoticeRotateTask implements Runnable {

    final GameOverviewHolder owner;

    NoticeRotateTask(GameOverviewHolder owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        // 获取切换前的公告
        GameNotice oldNotice = (GameNotice) owner.noticeSwitcher.getCurrentView().getTag();
        // 获取新公告
        GameNotice newNotice = null;
        if ((oldNotice != null) && (owner.detailInfo != null)) {
            // The next index wraps around: with 3 notices the one at index 2 gives 3, which resets
            // to 0. A notice missing from the list gets indexOf -1 and so shows index 0.
            int index = owner.detailInfo.gameNoticeList.indexOf(oldNotice) + 1;
            if (index >= owner.detailInfo.gameNoticeList.size()) {
                index = 0;
            }
            newNotice = owner.detailInfo.gameNoticeList.get(index);
        }
        // 执行切换
        if (newNotice != null) {
            // 提前把NEXT布局的数据更新好
            owner.noticeSwitcher.getNextView().setTag(newNotice);
            owner.noticeSwitcher.setText(newNotice.title);
        }
        // 循环轮询
        owner.handler.postDelayed(this, 3000);
    }

}
