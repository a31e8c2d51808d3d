/*
 * Login callback for a deferred share: when the login result reports success it calls publishShare
 * on the controller with the bundle and URLs captured before login, and a failed login does
 * nothing.
 */
package unnamed;

import android.os.Bundle;

import org.json.JSONObject;

final class ShareUrlCallback extends ViewCallbackBase {

    final ShareUrlController owner;
    final Bundle bundle;
    final String thumbUrl;
    final String url;

    ShareUrlCallback(ShareUrlController controller, LoginInfo loginInfo, Bundle bundle, String thumbUrl, String url) {
        super(loginInfo);
        this.owner = controller;
        this.bundle = bundle;
        this.thumbUrl = thumbUrl;
        this.url = url;
    }

    @Override
    public final void onResult(boolean succ, String msg, JSONObject data) {
        if (succ) {
            this.owner.publishShare(this.bundle, this.thumbUrl, this.url);
        }
    }
}
