/*
 * Reports an unfollow outcome to the page via notifyFollowResult. It passes the stored stat info,
 * game id, package name, the outer runnable's web view, the callback id and the error code
 * unchanged.
 */
package unnamed;

import cn.brivovia.hybird.api.bridge.BrivoViaClientJSBridge;

final class UnfollowCallback implements FollowGameResultListener {
    final String callbackId;
    final int gameId;
    final String packageName;
    final UnfollowGameRunnable outer;
    final Object statInfo;

    UnfollowCallback(UnfollowGameRunnable unfollowGameRunnable, Object statInfo, int gameId, String packageName, String callbackId) {
        this.outer = unfollowGameRunnable;
        this.statInfo = statInfo;
        this.gameId = gameId;
        this.packageName = packageName;
        this.callbackId = callbackId;
    }

    @Override
    public final void onSuccess(int errCode) {
        // Success passes false as the fifth flag and failure passes true, the mirror image of
        // FollowCallback.
        BrivoViaClientJSBridge.notifyFollowResult(true, this.statInfo, this.gameId, this.packageName, false, this.outer.webView, this.callbackId, errCode);
    }

    @Override
    public final void onFailure(int errCode) {
        BrivoViaClientJSBridge.notifyFollowResult(false, this.statInfo, this.gameId, this.packageName, true, this.outer.webView, this.callbackId, errCode);
    }
}
