/*
 * Starts a game download when run. It wraps the game as a download item, attaches the stat info
 * and sends a start-download message carrying the wrapper through the framework environment. If
 * the wrapper cannot be used, a failure toast is shown instead.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.gamemanager.game.base.pojo.Game;
import cn.brivovia.gamemanager.game.gamedetail.GameDetailNativePage;
import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.library.uilib.adapter.downloadbtn.DownLoadItemDataWrapper;

public final class DownloadStartRunnable implements Runnable {
    final GameDetailNativePage page;
    final Game game;
    final Object statInfo;

    public DownloadStartRunnable(GameDetailNativePage page, Game game, Object statInfo) {
        this.page = page;
        this.game = game;
        this.statInfo = statInfo;
    }

    @Override
    public final void run() {
        DownLoadItemDataWrapper wrapper = DownLoadItemDataWrapper.wrapper(this.game);
        // A null wrapper and a wrapper with no content both end in the toast branch.
        if (wrapper != null && !wrapper.isContentNull()) {
            wrapper.setStatInfo(this.statInfo);
            Bundle bundle = new Bundle();
            bundle.putParcelable("bundle_download_item_data_wrapper", wrapper);
            bundle.putBoolean("bundle_download_check_before_download", true);
            FrameworkFacade.getInstance().getEnvironment().sendMessage("download_start_download_app", bundle);
        } else {
            ToastUtil.showTextToast("启动下载任务失败.");
        }

    }
}
