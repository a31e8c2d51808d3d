/*
 * Starts a download of one game from a progress view: it wraps the game, attaches the stat info
 * and sends a framework message that asks for pre-download checks. All the work happens in run, so
 * the task can be built now and executed later.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.gamemanager.game.base.pojo.Game;
import cn.brivovia.gamemanager.game.gamedetail.view.DownloadProgressView;
import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.library.uilib.adapter.downloadbtn.DownLoadItemDataWrapper;

public final class DownloadProgressStartTask implements Runnable {

	final DownloadProgressView progressView;
	final Game game;
	/**
	 * Typed as Object and passed unchanged to the wrapper.
	 */
	final Object statInfo;

	public DownloadProgressStartTask(DownloadProgressView downloadProgressView, Game gameInfo, Object gameStatInfo) {
		this.progressView = downloadProgressView;
		this.game = gameInfo;
		this.statInfo = gameStatInfo;
	}

	@Override
	public void run() {

		// The wrapper is built fresh from the game on each run, so it reflects the game as it is
		// when run executes.
		DownLoadItemDataWrapper downLoadItemDataWrapper = DownLoadItemDataWrapper.wrapper(game);

		// A null wrapper or one with empty content shows a failure toast instead of starting a
		// download.
		if (null != downLoadItemDataWrapper && !downLoadItemDataWrapper.isContentNull()) {

			// 统计信息
			downLoadItemDataWrapper.setStatInfo(statInfo);

			Bundle bundle = new Bundle();
			bundle.putParcelable("bundle_download_item_data_wrapper", downLoadItemDataWrapper);
			// Asks the download handler to run its checks before the download starts.
			bundle.putBoolean("bundle_download_check_before_download", true);

			// The download start is sent as a framework message, so the handler decides when it
			// runs.
			FrameworkFacade.getInstance().getEnvironment().sendMessage("download_start_download_app", bundle);

		} else {
			ToastUtil.showToast("启动下载任务失败.");
		}

	}
}
