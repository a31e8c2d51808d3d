/*
 * Receives the star detail request for StarHomeFragmentEx. Success stops the pull-to-refresh
 * spinner, shows content and stores the new StarDetailInfo; the first non-null result also builds,
 * selects and reports the tabs, and every stored result is bound to the header views. Errors only
 * stop the spinner unless nothing has ever loaded.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;
import cn.brivovia.sns.user.star.StarHomeFragmentEx;
import cn.brivovia.sns.user.star.model.pojo.StarDetailInfo;

public final class StarHomeDetailRequestCallback implements RequestManager.RequestListener {
    final StarHomeFragmentEx fragment;

    public StarHomeDetailRequestCallback(StarHomeFragmentEx starHomeFragmentEx) {
        this.fragment = starHomeFragmentEx;
    }

    @Override
    public final void onRequestFinished(Request request, Bundle bundle) {
        boolean firstLoad;
        // The refresh spinner is stopped first, whatever the result holds.
        StarHomeFragmentEx.getRefreshLayout(this.fragment).refreshComplete();
        // Without this class loader, reading the StarDetailInfo parcelable from the bundle could
        // fail to find the class.
        bundle.setClassLoader(StarDetailInfo.class.getClassLoader());
        StarHomeFragmentEx.getStateView(this.fragment).setState(NGStateView.ViewState.CONTENT);
        StarDetailInfo starDetailInfo = (StarDetailInfo) bundle.getParcelable("key_bundle_result");
        StarHomeFragmentEx starHomeFragmentEx = this.fragment;
        // Cases: no old info and a new one means first load; old and new both present means
        // replace and rebind; old present with new null leaves everything as is; both null shows
        // the load error.
        if (StarHomeFragmentEx.getStarInfo(starHomeFragmentEx) == null || starDetailInfo != null) {
            // First load is exactly the case where nothing was stored before and the response
            // carries data.
            if (StarHomeFragmentEx.getStarInfo(this.fragment) == null && starDetailInfo != null) {
                firstLoad = true;
            } else {
                firstLoad = false;
            }
            // May store null only when the old info was also null, since the branch above filters
            // out old-present-new-null.
            StarHomeFragmentEx.setStarInfo(this.fragment, starDetailInfo);
            if (StarHomeFragmentEx.getStarInfo(this.fragment) != null) {
                // Tabs are built only once, on first load; later refreshes reuse them and only
                // rebind the info.
                if (firstLoad) {
                    StarHomeFragmentEx.initTabFragments(this.fragment);
                    StarHomeFragmentEx.setupTabs(this.fragment, StarHomeFragmentEx.getStarInfo(this.fragment));
                    // The tab with the fragment's saved label is selected, then the same label is
                    // reported as a tab click.
                    this.fragment.selectTabByName(StarHomeFragmentEx.getTabLabel(this.fragment));
                    StarHomeFragmentEx.reportTabClick(this.fragment, StarHomeFragmentEx.getTabLabel(this.fragment));
                }
                StarHomeFragmentEx.bindStarInfo(this.fragment, StarHomeFragmentEx.getStarInfo(this.fragment));
                return;
            }
            // Reached only when both old and new info are null; the content state set above is
            // then replaced by the error view.
            StarHomeFragmentEx.showLoadError(this.fragment);
        }
    }

    @Override
    public final void onRequestError(Request request, Bundle bundle, int errorCode, int errorType, String errorMessage) {
        StarHomeFragmentEx.getRefreshLayout(this.fragment).refreshComplete();
        // A failed refresh keeps already-shown star info on screen; the error view appears only if
        // nothing was ever loaded.
        if (StarHomeFragmentEx.getStarInfo(this.fragment) == null) {
            StarHomeFragmentEx.showLoadError(this.fragment);
        }
    }
}
