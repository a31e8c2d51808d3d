/*
 * Handles a click on one entrance row. Rows that need login hand the jump to EntranceJumpTask
 * through ViewUtils.runAfterLogin, and other rows open their URL at once. In both cases the
 * business log is written immediately when the entry has a stat id, whether or not the jump
 * happens.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;

import cn.brivovia.gamemanager.home.main.model.pojo.EntranceItemInfo;

final class EntranceItemClickListener implements View.OnClickListener {

    final EntranceListHolder holder;
    final EntranceItemInfo info;

    EntranceItemClickListener(EntranceListHolder holder, EntranceItemInfo info) {
        this.holder = holder;
        this.info = info;
    }

    @Override
    public void onClick(View v) {
        if (info.getNeedLogin()) {
            // 需要登录的页面;
            ViewUtils.runAfterLogin(new EntranceJumpTask(holder, info));
        } else {
            AppUtils.openUrl(info.getJumpUrl());
        }

        // 添加业务统计;
        if (!TextUtils.isEmpty(info.getStatId())) {
            StatReporter.reportBusinessLog("index", info.getStatId(), null, null, null);
        }
    }
}
