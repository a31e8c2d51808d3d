/*
 * Request listener for the recommended-tag list on the tag edit page. A finished request shows the
 * recommendation container, unpacks a UserRecommendTagInfo from the result bundle and hands its
 * interest categories to the fragment. A failed request hides the container. Both paths do nothing
 * once the fragment is detached or has no activity.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;

import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;
import cn.brivovia.sns.user.homepage.pages.UserInfoEditTagFragment;
import cn.brivovia.sns.user.info.model.pojo.UserRecommendTagInfo;

public final class RecommendTagLoader implements RequestManager.RequestListener {
    final UserInfoEditTagFragment fragment;

    public RecommendTagLoader(UserInfoEditTagFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onRequestFinished(Request request, Bundle resultData) {
        UserRecommendTagInfo userRecommendTagInfo;
        // Both conditions must pass before the views are touched.
        if ((fragment.isAdded()) && (fragment.getActivity() != null)){
            // The container is shown before parsing, so it stays visible even when the data below
            // turns out to be missing.
            UserInfoEditTagFragment.getRecommendContainer(fragment).setVisibility(View.VISIBLE);
            // The bundle needs the model's class loader to unparcel UserRecommendTagInfo.
            resultData.setClassLoader(UserRecommendTagInfo.class.getClassLoader());
            userRecommendTagInfo = resultData.getParcelable("bundle_data");
            // Missing data or missing categories end the handling without touching the tag list.
            if ((userRecommendTagInfo == null) || (userRecommendTagInfo.interestCategories == null)) {
                return;
            }
            // The categories are stored on the fragment before the recommended tags are shown.
            UserInfoEditTagFragment.setCategoryList(fragment, userRecommendTagInfo.interestCategories);
            UserInfoEditTagFragment.showRecommendTags(fragment);
        }
    }

    @Override
    public final void onRequestError(Request request, Bundle resultData, int errorCode, int errorType, String errorMessage) {
        if ((fragment.isAdded()) && (fragment.getActivity() != null)) {
            UserInfoEditTagFragment.getRecommendContainer(fragment).setVisibility(View.GONE);
        }
    }
}
