/*
 * Static entry point that cannot be instantiated and hands out DownloadManagerImpl's shared
 * instance.
 */
package cn.uc.downloadlib;

/**
 * 下载库入口
 */
public final class UCDownloadManager {

	private UCDownloadManager() {
	}

	public static IUCDownloadManager getInstance() {
		return DownloadManagerImpl.getInstance();
	}
}
