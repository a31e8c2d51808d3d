package cn.brivovia.guild.biz.management.bindstar;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.brivovia.gamemanager.BrivoviaBizActivity;
import cn.brivovia.guild.biz.management.bindstar.model.pojo.BindStarInfo;
import cn.brivovia.guild.biz.management.bindstar.widget.BindStarItemView;
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;
import cn.brivovia.library.uilib.generic.SubToolBar;
import cn.brivovia.sns.base.template.ListDataFragment;

import java.util.List;

import jiuyou.gx.R;

import unnamed.BindStarAdapter;
import unnamed.BindStarHeaderView;
import unnamed.BindStarHelper;
import unnamed.BindStarItemListener;
import unnamed.BindStarNavigationCallback;
import unnamed.BindStarCheckBindClickListener;
import unnamed.BindStarPullRefreshHandler;
import unnamed.BindStarRefreshClickListener;
import unnamed.BindStarSelectionListener;
import unnamed.BindStarView;
import unnamed.GuildInfoManager;
import unnamed.LoadMoreView;
import unnamed.ReleaseStarClickListener;
import unnamed.SearchBindClickListener;
import unnamed.SearchBoxViewHolder;

/**
 * Screen for binding a star to the guild: header shows the current bound star, the list below
 * offers candidates.
 */
public class BindStarFragment
  extends ListDataFragment
  implements BindStarView
{
  private BindStarHelper controller;
  private BindStarHeaderView headerView;
  
  // Accessors used by the fragment's listener classes
  public static BindStarHeaderView getHeaderView(BindStarFragment paramBindStarFragment)
  {
    return paramBindStarFragment.headerView;
  }
  
  public static BindStarHelper getController(BindStarFragment paramBindStarFragment)
  {
    return paramBindStarFragment.controller;
  }
  
  public static void reloadBindStarList(BindStarFragment paramBindStarFragment)
  {
    paramBindStarFragment.loadBindStarList();
  }
  
  public Class getHostActivity()
  {
    return BrivoviaBizActivity.class;
  }
  
  /**
   * Order matters: the header must exist before the controller is built from it, and the
   * controller must exist before loading starts because the load result is handled through it.
   */
  public final void onCreateContentView(LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup)
  {
    SubToolBar localSubToolBar = new SubToolBar(paramViewGroup.getContext());
    setToolBar(localSubToolBar);
    localSubToolBar.setTitle(this.app.getString(R.string.bind_star));
    localSubToolBar.listener = new BindStarNavigationCallback(this, localSubToolBar);
    localSubToolBar.setMoreVisible(true);
    updateStateView(NGStateView.ViewState.LOADING, null, 0);
    this.headerView = new BindStarHeaderView(getActivity());
    this.headerView.bindStarView.setOnBindClickListener(new BindStarCheckBindClickListener(this));
    this.headerView.bindStarView.setOnClickListener(new ReleaseStarClickListener(this));
    SearchBoxViewHolder localSearchBoxViewHolder = this.headerView.searchBar;
    localSearchBoxViewHolder.searchBox.setOnClickListener(new SearchBindClickListener(this));
    // Header goes onto the list view so it scrolls with the star list.
    getListView().addHeaderView(this.headerView);
    this.listPresenter.setRefreshListener(new BindStarPullRefreshHandler(this));
    this.listPresenter.setRefreshEnabled(true);
    getListView().setDivider(this.app.getResources().getDrawable(R.drawable.padding_divider));
    getListView().setDividerHeight(1);
    BindStarAdapter localBindStarAdapter = new BindStarAdapter(getActivity());
    localBindStarAdapter.listener = new BindStarItemListener(this);
    this.listPresenter.setAdapter(localBindStarAdapter);
    LoadMoreView localNoMoreFooter = new LoadMoreView(getActivity());
    localNoMoreFooter.noMoreTextResId = R.string.star_not_more;
    this.listPresenter.setEmptyView(localNoMoreFooter, localNoMoreFooter);
    // The controller is created only here, so onViewCreated and onDestroyView assume
    // onCreateContentView already ran.
    this.controller = new BindStarHelper(this.headerView, this);
    loadBindStarList();
    // The base class is called last, after list, adapter and footer are configured.
    super.onCreateContentView(paramLayoutInflater, paramViewGroup);
  }
  
  public void onViewCreated(View paramView, Bundle paramBundle)
  {
    super.onViewCreated(paramView, paramBundle);
    // Drawing cache built here is released in onDestroyView; keep the two paired.
    this.controller.headerView.bindStarView.buildDrawingCache();
  }
  
  public void onDestroyView()
  {
    super.onDestroyView();
    this.controller.headerView.bindStarView.destroyDrawingCache();
  }
  
  /**
   * Loading waits on guild info; the listener fetches the list once the guild is known.
   */
  private void loadBindStarList()
  {
    GuildInfoManager.getInstance().getGuildId(new BindStarSelectionListener(this));
  }
  
  public final void showError(int paramInt, String paramString)
  {
    super.showError(paramInt, paramString);
  }
  
  public final void showLoadMoreError(int paramInt, String paramString)
  {
    super.showLoadMoreError(paramInt, paramString);
    // Retry reloads the list through the same path as refresh and reload.
    stateView.setErrorClickListener(new BindStarRefreshClickListener(this));
  }
  
  /**
   * Only the bundle is used; paramList is ignored. A null bundle leaves the header unchanged.
   */
  public final void showData(List paramList, Bundle paramBundle, boolean paramBoolean)
  {
    BindStarHelper localBindStarHelper = this.controller;
    if (paramBundle != null)
    {
      List localList = paramBundle.getParcelableArrayList("key_bind_list_result");
      // Any non-empty bound list means a star is bound; only the first entry is shown and
      // searching is disabled, as only one star is shown as bound.
      if ((localList != null) && (localList.size() != 0))
      {
        localBindStarHelper.bound = true;
        localBindStarHelper.view.showStar((BindStarInfo)localList.get(0));
        localBindStarHelper.headerView.bindStarView.setVisibility(View.VISIBLE);
        localBindStarHelper.view.setSearchEnabled(false);
      }
      else
      {
        localBindStarHelper.bound = false;
        localBindStarHelper.view.setSearchEnabled(true);
        localBindStarHelper.headerView.bindStarView.setVisibility(View.GONE);
      }
      localBindStarHelper.view.showNotice(paramBundle.getString("key_notice_msg_list_result"));
    }
  }
  
  public final void refresh()
  {
    loadBindStarList();
  }
  
  public final void onReload()
  {
    loadBindStarList();
  }
  
  /**
   * Disabling search makes adapter rows read-only, hiding bind actions.
   */
  public final void setSearchEnabled(boolean paramBoolean)
  {
    ((BindStarAdapter)this.listPresenter.adapter).readOnly = !paramBoolean;
  }
  
  public final void showStar(BindStarInfo paramBindStarInfo)
  {
    BindStarItemView localBindStarItemView = this.headerView.bindStarView;
    localBindStarItemView.setTag(paramBindStarInfo);
    localBindStarItemView.setAvatar(paramBindStarInfo.photoUrl);
    localBindStarItemView.setName(paramBindStarInfo.userName);
    localBindStarItemView.setGuildTotal(paramBindStarInfo.guildTotal);
    localBindStarItemView.setBindState(true);
    localBindStarItemView.setVisibility(View.VISIBLE);
  }
  
  /**
   * Clears the bound star from the header; the tag goes too, so its clicks are ignored.
   */
  public final void showEmpty()
  {
    BindStarItemView localBindStarItemView = this.headerView.bindStarView;
    localBindStarItemView.setTag(null);
    localBindStarItemView.setBindState(false);
    localBindStarItemView.setVisibility(View.GONE);
  }
  
  public final void showNotice(String paramString)
  {
    this.headerView.tipsView.setText(paramString);
  }
}
