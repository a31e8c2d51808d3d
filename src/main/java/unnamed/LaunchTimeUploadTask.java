/*
 * Sends request 8003 carrying the current time as launchTime, with BusinessState as the listener.
 * On success, BusinessState stores pref_last_launch_time, which DiscoveryInitTask checks against
 * 24 hours.
 */
package unnamed;

import cn.brivovia.library.network.datadroid.requestmanager.Request;

final class LaunchTimeUploadTask implements Runnable {
    final BusinessState owner;

    LaunchTimeUploadTask(BusinessState owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        GameRequestManager requestManager = GameRequestManager.getInstance();
        long launchTime = System.currentTimeMillis();
        Request request = new Request(8003);
        request.setRequestPath("/api/client.upload.launchTime");
        request.put("launchTime", launchTime);
        requestManager.sendRequest(request, owner);
    }
}
