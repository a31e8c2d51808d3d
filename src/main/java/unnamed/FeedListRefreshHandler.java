/*
 * Pull-to-refresh handler for a feed sub-fragment. A pull starts only while the list is at its
 * top, and starting it records statistics, asks for new notifications on feed type 0, and reloads
 * either through a location request or directly.
 */
package unnamed;

import android.view.View;

import cn.brivovia.sns.feed.topiclist.FeedListSubFragment;
import cn.brivovia.sns.feed.topiclist.LocationResultListener;

import in.srain.cube.views.ptr.PtrFrameLayout;

public final class FeedListRefreshHandler extends ListStateAdapter {

    final FeedListSubFragment fragment;

    public FeedListRefreshHandler(FeedListSubFragment feedListSubFragment) {
        this.fragment = feedListSubFragment;
    }

    @Override
    public final boolean checkCanDoRefresh(View pagerView) {
        return CommonViewHelper.isListAtTop(FeedListSubFragment.getListView(this.fragment));
    }

    @Override
    public final void onRefreshBegin(PtrFrameLayout frame) {
        String prefix = null;
        FeedListSubFragment subFragment = this.fragment;
        StatManager.getInstance().recordEvent("btn_refresh", "all_dt");
        // Only feed type 0 asks for the newest notification; GuildUserInfoCallback hands that
        // result to the fragment.
        if (FeedListSubFragment.getFeedType(subFragment) == 0) {
            NotifyRepository.getInstance().fetchNewList(new GuildUserInfoCallback(subFragment));
        }
        // fetch the location only when a network is available
        if (NetworkUtil.getNetworkState() != NetworkType.UNAVAILABLE) {
            subFragment.sendMessageForResult("initiative_fetch_location_msg", null, new LocationResultListener(subFragment));
        } else {
            // Without a network the location step is skipped and the data reloads at once.
            FeedListSubFragment.refreshData(subFragment);
        }

        switch ((FeedListSubFragment.getFeedType(this.fragment))) {
            case 0:
                prefix = "qb";
                break;

            case 1:
                prefix = "gz";
                break;

            case 3:
                prefix = "fj";
                break;

            case 2:
                prefix = "ghq";
                break;
        }

        // A feed type outside 0 to 3 leaves prefix null, and string concatenation then yields
        // "all_dt-null".
        StatManager.getInstance().recordEvent("btn_refresh", "all_dt-" + prefix);
    }
}
