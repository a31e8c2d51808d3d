/*
 * Title bar handler for a public account info page: back runs the fragment's back handling, and
 * more opens the share menu anchored at the page's head layout. The menu config is built once on
 * first use, offering only the unsubscribe action and hiding the download manager, game upgrade,
 * setting and feedback entries; later clicks reuse it.
 */
package unnamed;

import android.view.View;

import cn.brivovia.im.biz.publicaccount.BasePublicAccountInfoFragment;

public final class PublicAccountTitleListener extends BaseBackListener {

    final BasePublicAccountInfoFragment fragment;


    public PublicAccountTitleListener(BasePublicAccountInfoFragment fragment) {
        this.fragment = fragment;
    }


    @Override
    public final void onBackClick() {
        fragment.onBackPressed();
    }

    @Override
    public final void onMoreClick() {

        // The config is built only when the fragment has none, so repeated clicks keep the same
        // config object.
        if (BasePublicAccountInfoFragment.getMenuConfig(fragment) == null) {
            MenuType types[] = {
                MenuType.UNSUBSCRIBE_PUBLIC_ACCOUNT
            };
            BasePublicAccountInfoFragment.ActionHandler actionhandler = fragment.new ActionHandler(types);

            BasePublicAccountInfoFragment.setMenuConfig(fragment, new PageConfig());
            BasePublicAccountInfoFragment.getMenuConfig(fragment).typeProvider = actionhandler;
            BasePublicAccountInfoFragment.getMenuConfig(fragment).showDownloadManager = false;
            BasePublicAccountInfoFragment.getMenuConfig(fragment).showGameUpgrade = false;
            BasePublicAccountInfoFragment.getMenuConfig(fragment).showSetting = false;
            BasePublicAccountInfoFragment.getMenuConfig(fragment).showFeedback = false;
        }
        View view = BasePublicAccountInfoFragment.getHeadLayout(fragment);
        // Without the head layout as anchor, no menu is shown.
        if (view != null) {
            ShareHelper.getInstance().show(fragment.getActivity(), view, BasePublicAccountInfoFragment.getMenuConfig(fragment), fragment.getShareItems());
        }
    }

}
