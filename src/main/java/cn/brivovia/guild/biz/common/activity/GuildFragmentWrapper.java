/*
 * Builds a shared page shell for guild fragments: a base layout with a header bar, a state view
 * and a content container into which each subclass inflates its own layout. Header actions come
 * back here through an adapter: back goes to back handling, a title tap reloads the page, and the
 * more action opens sharing. The state view's error click goes through a reload listener.
 * Subclasses supply the content layout id and fill it in onCreateContent, which runs only after
 * the shell views exist.
 */
package cn.brivovia.guild.biz.common.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;
import cn.brivovia.library.uilib.generic.HeaderBar;
import cn.brivovia.library.uilib.generic.SubToolBar;

import jiuyou.gx.R;

import unnamed.GuildWrapperReloadClickListener;
import unnamed.GuildFragmentHostAdapter;
import unnamed.Logger;
import unnamed.ShareHelper;

/**
 * 行会Fragment的基类
 *
 */
public abstract class GuildFragmentWrapper extends GuildBaseFragment implements HeaderBar.OnHeaderActionListener {

    public SubToolBar headerBar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The inflated tree is kept in contentView, so later calls reuse it and skip both
        // inflation and onCreateContent.
        if (contentView == null) {
            contentView = inflater.inflate(getLayoutId(), container, false);

            // HeaderBar
            initHeaderBar();

            // StateView
            NGStateView stateView = (NGStateView) findViewSafe(R.id.special_container);
            stateView.setErrorClickListener(new GuildWrapperReloadClickListener(this));
            setStateView(stateView);

            // Content Container
            ViewGroup contentContainer = (ViewGroup) findViewSafe(R.id.fragment_content);
            // The subclass layout is attached straight into the container, and onCreateContent
            // runs after this so subclasses can find their views.
            inflater.inflate(getContentLayoutId(), contentContainer);
            onCreateContent(inflater, container, savedInstanceState);
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }
    public abstract int getContentLayoutId();

    public abstract void onCreateContent(LayoutInflater inflater, ViewGroup container,
                                         Bundle savedInstanceState);

    protected int getLayoutId() {
        return R.layout.guild_base_fragment;
    }

    public void initHeaderBar() {
        headerBar = (SubToolBar) findViewSafe(R.id.header_bar);
        headerBar.listener = new GuildFragmentHostAdapter(this);
    }

    public void onPageShown() {
    }

    @Override
    public final void onBackClicked() {
        onBackPressed();
    }

    @Override
    public final void onTitleClicked() {
        Logger.info("onHeaderTitleClick");
        reloadPage();
    }

    @Override
    public final void onMoreClicked() {
        ShareHelper.getInstance().show(getActivity(), headerBar, getPageParams(), getShareItems());
    }

    /**
     * 通知页面执行了刷新
     */
    public void onReload() {
    }
}
