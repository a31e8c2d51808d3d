/*
 * Handles the share-URL message by opening the post editor with a share payload, and logs the user
 * in first when the session is not valid.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.BaseController;
import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.genericframework.basic.RegisterMessages;
import cn.brivovia.sns.publish.TopicPostFragment;

@RegisterMessages("sns_share_url_base_object")
public class ShareUrlController extends BaseController {

    @Override
    public void handleMessage(String name, Bundle bundle, IResultListener callback) {
        if ("sns_share_url_base_object".equals(name)) {
            final String thumbUrl = bundle.getString("thumb_url");
            final String url = bundle.getString("url");

            // With a valid session the share opens at once; otherwise the same bundle and URLs
            // wait in ShareUrlCallback until the login result comes back.
            if (AccountState.getInstance().getAccountInfo().isSessionValid()) {
                publishShare(bundle, thumbUrl, url);
            } else {
                LoginInfo ai = new LoginInfo(1);
                ai.summary = "floatview";
                AccountManager.getInstance().login(new ShareUrlCallback(this, ai, bundle, thumbUrl, url));
            }


        }
    }

    public final void publishShare(Bundle bundle, String thumbUrl, String url) {
        String title = bundle.getString("title");
        String summary = bundle.getString("summary");
        // Titles are cut to 30 characters and summaries to 50, so a 45-character title keeps its
        // first 30; null values pass through unchanged.
        if (title != null && title.length() > 30) {
            title = title.substring(0, 30);
        }
        if (summary != null && summary.length() > 50) {
            summary = summary.substring(0, 50);
        }
        // Writes into the caller's bundle, which is then passed to startFragment as the post
        // fragment's arguments.
        bundle.putString("title", title);
        bundle.putString("summary", summary);
        bundle.putString("thumb_url", thumbUrl);
        bundle.putString("url", url);
        bundle.putInt("feed_publish_type", PublishTypes.PublishType.PUBLISH_TYPE_SHARE_INFO.value);
        StatManager.getInstance().recordEvent("btn_writemoving", "fx_dt");


        startFragment(TopicPostFragment.class, bundle);
    }
}
