/*
 * Request listener for saving the user's tags. Both outcomes first dismiss the loading dialog. A
 * success code passes the fragment's homepage info back as its result and closes the page, while
 * any other result shows a toast.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;
import cn.brivovia.sns.user.homepage.pages.UserInfoEditTagFragment;

import jiuyou.gx.R;

public final class TagSaveListener implements RequestManager.RequestListener {
    final UserInfoEditTagFragment fragment;

    public TagSaveListener(UserInfoEditTagFragment userInfoEditTagFragment) {
        fragment = userInfoEditTagFragment;
    }

    @Override
    public final void onRequestFinished(Request request, Bundle resultData) {
        UiHelper.dismissDialog(UserInfoEditTagFragment.getLoadingDialog(fragment));
        // Codes 200, 2000000 and 2000001 count as success; default runs for every other code even
        // though it is written first.
        switch (resultData.getInt("resultCode")) {
            default:
                // A result code equal to the fragment's pageRequestCode gets the tag verification
                // message; all other codes get the server-busy message.
                if ((resultData.getInt("resultCode") == UserInfoEditTagFragment.pageRequestCode)) {
                    ToastUtil.showToast(R.string.text_tag_verify_fail);
                } else {
                    ToastUtil.showToast(R.string.text_server_busy);
                }
                break;
            case 200:
            case 2000000:
            case 2000001:
                Bundle result = new Bundle();
                // The homepage info goes into the result bundle under "user_homepage_info" before
                // the page is popped.
                result.putParcelable("user_homepage_info", UserInfoEditTagFragment.getHomePageInfo(fragment));
                fragment.setResultBundle(result);
                fragment.popCurrentFragment();
        }
    }

    @Override
    public final void onRequestError(Request request, Bundle resultData, int errorCode, int errorType, String errorMessage) {
        UiHelper.dismissDialog(UserInfoEditTagFragment.getLoadingDialog(fragment));
        // A request error always shows the network error toast and leaves the page open.
        ToastUtil.showToast(R.string.text_network_error);
    }
}
