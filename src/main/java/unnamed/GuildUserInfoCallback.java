/*
 * Passes a newest-notification result to the feed sub-fragment: onSuccess reads the count and last
 * user under the same keys NotifyGetNewRequest.parseResponse writes and calls notifyNewMessage,
 * while errors are ignored.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.sns.feed.model.pojo.GuildUserInfo;
import cn.brivovia.sns.feed.topiclist.FeedListSubFragment;

public final class GuildUserInfoCallback implements LoadCallback {

    final FeedListSubFragment fragment;

    GuildUserInfoCallback(FeedListSubFragment feedListSubFragment) {
        this.fragment = feedListSubFragment;
    }

    @Override
    public final void onSuccess(Object data) {
        Bundle bundle = (Bundle)data;
        // getInt returns 0 when the key is absent.
        int count = bundle.getInt("count");
        GuildUserInfo lastUser = (GuildUserInfo)bundle.getParcelable("lastUser");

        FeedListSubFragment.notifyNewMessage(this.fragment, lastUser, count);
    }

    @Override
    public final void onError(int code, String message) {
    }
}
