/*
 * Starts a download of the given game. It wraps the game as a download item data wrapper, attaches
 * a fixed button stat and sends the wrapper as a framework download-start message.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.gamemanager.activity.MessageBoxActivity;
import cn.brivovia.gamemanager.game.base.pojo.Game;
import cn.brivovia.gamemanager.game.base.pojo.base.Stat;
import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.library.uilib.adapter.downloadbtn.DownLoadItemDataWrapper;

public final class DownloadStartTask implements Runnable {

    final MessageBoxActivity activity;

    final Game game;

    public DownloadStartTask(MessageBoxActivity activity, Game game) {
        this.activity = activity;
        this.game = game;
    }

    @Override
    public final void run() {
        DownLoadItemDataWrapper dlid = DownLoadItemDataWrapper.wrapper(game);
        // Only the first three Stat arguments are filled; the last three are null.
        Stat stat = Stat.create("btn_down", "ggkjdhk", "504484", null, null, null);
        dlid.setStatInfo(stat);
        Bundle requestBundle = new Bundle();
        requestBundle.putParcelable("bundle_download_item_data_wrapper", dlid);
        // The check-before-download flag is sent as false with the request.
        requestBundle.putBoolean("bundle_download_check_before_download", false);
        FrameworkFacade.getInstance().getEnvironment().sendMessage("download_start_download_app", requestBundle);
    }
}
