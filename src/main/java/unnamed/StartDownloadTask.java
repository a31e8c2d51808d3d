/*
 * Runs on a worker thread with the fetched Game. It builds a button-click stat object and
 * dismisses the owner's dialog. Unless the user cancelled, it wraps the game and sends a
 * start-download message through the framework with a check-before-download flag. A null or empty
 * wrapper gives a failure toast instead.
 */
package unnamed;

import android.os.Bundle;
import android.text.TextUtils;

import cn.brivovia.gamemanager.game.base.pojo.Game;
import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.hybird.link.StartDownloadToastListener;
import cn.brivovia.library.uilib.adapter.downloadbtn.DownLoadItemDataWrapper;

import org.json.JSONObject;

final class StartDownloadTask implements Runnable {
    final DownloadTask owner;

    /**
     * 游戏对象
     */
    final Game game;

    StartDownloadTask(DownloadTask instance, Game game) {
        this.owner = instance;
        this.game = game;
    }

    @Override
    public final void run() {
        // A non-empty stored message ID takes priority, and the stat then carries that ID under
        // its own tag. Otherwise the tag depends on whether the download began after login.
        String result = SettingsManager.getInstance().getPreferences().getString("pref_from_msg_id", "");
        JSONObject stat = TextUtils.isEmpty(result) ?
                // 登陆后
                (owner.fromLogin ? StatReporter.buildSimpleStatObject("btn_down", "lyq", owner.recordId, "") :
                        // 未登陆直接下载
                        StatReporter.buildSimpleStatObject("btn_down", "wl", owner.recordId, ""))
                :
                StatReporter.buildSimpleStatObject("btn_down", "zdyy_all_xx", owner.recordId, result);

        // The stat is built before the cancelled check, so it is computed even when no download is
        // started.
        owner.dismissDialog();
        if (!owner.cancelled) {
            DownLoadItemDataWrapper wrapper = DownLoadItemDataWrapper.wrapper(game);
            if (wrapper == null || wrapper.isContentNull()) {
                ToastUtil.showToast("启动下载任务失败");
            } else {
                wrapper.setStatInfo(stat);
                Bundle param = new Bundle();
                param.putParcelable("bundle_download_item_data_wrapper", wrapper);
                param.putBoolean("bundle_download_check_before_download", true);
                FrameworkFacade.getInstance().getEnvironment().sendMessageForResult("download_start_download_app", param, new StartDownloadToastListener(owner));
            }
        }
    }
}
