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

    /**
     * The menu is created once, on first click, and then reused.
     */
    @Override
    public final void onMoreClick() {

        if (BasePublicAccountInfoFragment.getSpinner(fragment) == null) {
            // The only menu entry is unsubscribe.
            MenuType types[] = {
                MenuType.UNSUBSCRIBE_PUBLIC_ACCOUNT
            };
            BasePublicAccountInfoFragment.ActionHandler actionhandler = fragment.new ActionHandler(types);

            BasePublicAccountInfoFragment.setSpinner(fragment, new PageConfig());
            BasePublicAccountInfoFragment.getSpinner(fragment).typeProvider = actionhandler;
            BasePublicAccountInfoFragment.getSpinner(fragment).showDownloadManager = false;
            BasePublicAccountInfoFragment.getSpinner(fragment).showGameUpgrade = false;
            BasePublicAccountInfoFragment.getSpinner(fragment).showSetting = false;
            BasePublicAccountInfoFragment.getSpinner(fragment).showFeedback = false;
        }
        View view = BasePublicAccountInfoFragment.getHeadLayout(fragment);
        // The menu is shown only when the header layout exists.
        if (view != null) {
            ShareHelper.getInstance().show(fragment.getActivity(), view, BasePublicAccountInfoFragment.getSpinner(fragment), fragment.getShareItems());
        }
    }

}
