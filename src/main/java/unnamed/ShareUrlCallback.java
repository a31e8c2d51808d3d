package unnamed;

import android.os.Bundle;

import org.json.JSONObject;

/**
 * Remembers the pending share while login runs, so it can be replayed afterwards.
 */
final class ShareUrlCallback extends ViewCallbackBase {

    final ShareUrlController owner;
    final Bundle bundle;
    final String thumbUrl;
    final String url;

    ShareUrlCallback(ShareUrlController ctr, LoginInfo ai, Bundle bundle2, String thumbUrl2, String url) {
        super(ai);
        this.owner = ctr;
        this.bundle = bundle2;
        this.thumbUrl = thumbUrl2;
        this.url = url;
    }

    @Override
    public final void onResult(boolean succ, String msg, JSONObject data) {
        // A failed or cancelled login drops the share without any feedback.
        if (succ) {
            this.owner.publishShare(this.bundle, this.thumbUrl, this.url);
        }
    }
}
