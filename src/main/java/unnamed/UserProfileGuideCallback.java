/*
 * Acts on the result of a profile completion check. When the response holds an incomplete
 * UserProfileGuideInfo under "resultData", it opens UserProfileFillFragment with the stored type
 * and the guide info and hands the listener to that page. Otherwise it reports "result" true.
 * Errors report "result" false with the state and message, in the same Bundle shape
 * ResultForwardCallback uses.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;
import cn.brivovia.sns.user.info.UserProfileFillFragment;
import cn.brivovia.sns.user.info.model.pojo.UserProfileGuideInfo;

final class UserProfileGuideCallback implements RequestManager.RequestListener {
    final IResultListener listener;
    final int type;
    final UserProfileGuideController controller;

    UserProfileGuideCallback(UserProfileGuideController controller, int i, IResultListener resultListener) {
        this.controller = controller;
        type = i;
        listener = resultListener;
    }

    @Override
    public final void onRequestError(Request request, Bundle bundle, int state, int errorCode, String errorMessage) {
        if (listener != null) {
            // A fresh Bundle replaces the incoming one, so on failure the listener gets only
            // result, state and error_message.
            bundle = new Bundle();
            bundle.putBoolean("result", false);
            bundle.putInt("state", state);
            bundle.putString("error_message", errorMessage);
            listener.onResult(bundle);
        }
    }

    @Override
    public final void onRequestFinished(Request request, Bundle bundle) {
        UserProfileGuideInfo guideInfo = (UserProfileGuideInfo) bundle.getParcelable("resultData");
        // An incomplete profile opens the fill page, which reports to the listener itself
        if (guideInfo != null && !guideInfo.isComplete()) {
            Bundle args = new Bundle();
            args.putInt("type", type);
            args.putParcelable("user_guide_profile", guideInfo);
            // The page opens even when listener is null, since this branch does not check it.
            FrameworkFacade.getInstance().getEnvironment().startFragmentForResult(UserProfileFillFragment.class.getName(), args, listener, false, false);
            return;
        }
        // A missing guide info counts as success: a reply without a "basic" node leaves
        // "resultData" unset, guideInfo is null, and the listener gets result true.
        if (listener != null) {
            bundle = new Bundle();
            bundle.putBoolean("result", true);
            listener.onResult(bundle);
        }
    }
}
