package unnamed;

import cn.brivovia.guild.biz.management.speaker.GuildTrumpetFragment;

/**
 * Toolbar callbacks for the trumpet page.
 */
public final class TrumpetFragmentCallback extends BackListener {

    final GuildTrumpetFragment fragment;

    public TrumpetFragmentCallback(GuildTrumpetFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onBack() {
        GuildTrumpetFragment.callSaveDraft(fragment);
        fragment.hideKeyboard();
        fragment.onBackPressed();
    }

    @Override
    public final void onReload() {
        fragment.reloadPage();
    }

    @Override
    public final void getPageParams() {
        super.getPageParams();
    }

    @Override
    public final void dismissLoading() {
        super.dismissLoading();
    }

    @Override
    public final void onShare() {
        ShareHelper.getInstance().share(fragment.getActivity(), GuildTrumpetFragment.getToolBar(fragment), fragment.getPageParams(), fragment.getShareItems());
    }
}
