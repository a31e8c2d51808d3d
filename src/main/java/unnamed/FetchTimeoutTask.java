/*
 * Scheduled by LocationFetcher.requestLocation, this sends status 500 with null info to any
 * still-pending listeners. If a result was already delivered, notifyCallbacks finds the queue
 * empty and sends nothing; updates are removed only for one-shot (forceRefresh) requests.
 */
package unnamed;

import cn.brivovia.location.model.NGLocationStatus;

/**
 * 在获取定位信息超时时,通知超时并移除定位请求
 */
final class FetchTimeoutTask implements Runnable {
	final LocationFetcher owner;
	FetchTimeoutTask(LocationFetcher fetcher) {
		this.owner = fetcher;
	}

	@Override
	public final void run() {
		owner.notifyCallbacks(null, 500, NGLocationStatus.mappingStatusMsg(500), LocationFetcher.LocationProvider.LBS_PROVIDER.toString());
		// 如果是-1 那么他可能是一次请求,那么直接停止请求
		if (owner.forceRefresh) {
			if (owner.locationManager != null) {
				owner.locationManager.removeUpdates(owner);
			}
		}
	}
}
