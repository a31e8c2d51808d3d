/*
 * Load callback that copies trumpet info from a successful result into the trumpet fragment and
 * refreshes its tips.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.guild.biz.management.speaker.GuildTrumpetFragment;
import cn.brivovia.guild.biz.management.speaker.model.TrumpetInfo;

public final class TrumpetCountCallback implements LoadCallback {

    final GuildTrumpetFragment fragment;

    public TrumpetCountCallback(GuildTrumpetFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onSuccess(Object param) {
        Bundle bundle = (Bundle) param;
        bundle.setClassLoader(TrumpetInfo.class.getClassLoader());
        // Reads the key TrumpetInfoRequest writes; when the server gave no info the key is absent
        // and both counts below fall back to 0.
        TrumpetInfo info = bundle.getParcelable("dataList");
        fragment.setRemainSendCount(info != null ? info.remainSendCount : 0);
        fragment.setContributionCount(info != null ? info.costContribution : 0);
        fragment.refreshTipsLayout();
    }

    @Override
    public final void onError(int code, String msg) {
    }
}
