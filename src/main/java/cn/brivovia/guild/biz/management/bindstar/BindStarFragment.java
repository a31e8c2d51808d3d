/*
 * Shows the guild's bound star at the top of a list screen and offers a search box for binding
 * one. onCreateContentView builds the toolbar and a header holding the star card, notice text and
 * search box. It wires listener classes that reach back through the static accessors, creates the
 * BindStarHelper controller and starts loading through a guild id lookup. Results arrive in
 * showData, which reads the bound list and notice from the Bundle. It then switches the header
 * between showing the star with search disabled and hiding the card with search enabled. The
 * controller must exist before showData, onViewCreated and onDestroyView run, since each reaches
 * the header through it.
 */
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

public class BindStarFragment
  extends ListDataFragment
  implements BindStarView
{
  private BindStarHelper controller;
  private BindStarHeaderView headerView;
  
  // Accessors used by the fragment's listener classes
  public static BindStarHeaderView getHeaderView(BindStarFragment fragment)
  {
    return fragment.headerView;
  }
  
  public static BindStarHelper getController(BindStarFragment fragment)
  {
    return fragment.controller;
  }
  
  public static void reloadBindStarList(BindStarFragment fragment)
  {
    fragment.loadBindStarList();
  }
  
  public Class getHostActivity()
  {
    return BrivoviaBizActivity.class;
  }
  
  public final void onCreateContentView(LayoutInflater inflater, ViewGroup container)
  {
    SubToolBar toolBar = new SubToolBar(container.getContext());
    setToolBar(toolBar);
    toolBar.setTitle(this.app.getString(R.string.bind_star));
    toolBar.listener = new BindStarNavigationCallback(this, toolBar);
    toolBar.setMoreVisible(true);
    // The screen starts in the loading state until the first result arrives.
    updateStateView(NGStateView.ViewState.LOADING, null, 0);
    this.headerView = new BindStarHeaderView(getActivity());
    // The card has two handlers: its bind button checks binding, and a click on the card itself
    // goes to the release listener.
    this.headerView.bindStarView.setOnBindClickListener(new BindStarCheckBindClickListener(this));
    this.headerView.bindStarView.setOnClickListener(new ReleaseStarClickListener(this));
    SearchBoxViewHolder searchBar = this.headerView.searchBar;
    searchBar.searchBox.setOnClickListener(new SearchBindClickListener(this));
    getListView().addHeaderView(this.headerView);
    this.listPresenter.setRefreshListener(new BindStarPullRefreshHandler(this));
    this.listPresenter.setRefreshEnabled(true);
    getListView().setDivider(this.app.getResources().getDrawable(R.drawable.padding_divider));
    getListView().setDividerHeight(1);
    BindStarAdapter adapter = new BindStarAdapter(getActivity());
    adapter.listener = new BindStarItemListener(this);
    this.listPresenter.setAdapter(adapter);
    LoadMoreView noMoreFooter = new LoadMoreView(getActivity());
    // One LoadMoreView serves as both arguments to setEmptyView and shows the no-more-stars text.
    noMoreFooter.noMoreTextResId = R.string.star_not_more;
    this.listPresenter.setEmptyView(noMoreFooter, noMoreFooter);
    // Created after headerView because the helper keeps that header and later toggles its card.
    this.controller = new BindStarHelper(this.headerView, this);
    // Loading starts before the base class finishes building the content view.
    loadBindStarList();
    super.onCreateContentView(inflater, container);
  }
  
  public void onViewCreated(View view, Bundle savedInstanceState)
  {
    super.onViewCreated(view, savedInstanceState);
    // Builds the card's drawing cache once the view exists; onDestroyView releases it, so the two
    // must stay paired.
    this.controller.headerView.bindStarView.buildDrawingCache();
  }
  
  public void onDestroyView()
  {
    super.onDestroyView();
    this.controller.headerView.bindStarView.destroyDrawingCache();
  }
  
  private void loadBindStarList()
  {
    // Every reload goes through the guild id lookup, and BindStarSelectionListener receives the
    // id.
    GuildInfoManager.getInstance().getGuildId(new BindStarSelectionListener(this));
  }
  
  public final void showError(int errorCode, String msg)
  {
    super.showError(errorCode, msg);
  }
  
  public final void showLoadMoreError(int errorCode, String msg)
  {
    super.showLoadMoreError(errorCode, msg);
    // Tapping the error state after a load-more failure reloads the whole bound-star list.
    stateView.setErrorClickListener(new BindStarRefreshClickListener(this));
  }
  
  /**
   * Only the bundle is used; itemList is ignored. A null bundle leaves the header unchanged.
   */
  public final void showData(List itemList, Bundle data, boolean isRefresh)
  {
    BindStarHelper helper = this.controller;
    if (data != null)
    {
      // Only the first element is shown even if the list holds several stars.
      List boundList = data.getParcelableArrayList("key_bind_list_result");
      if ((boundList != null) && (boundList.size() != 0))
      {
        // An empty or missing list counts as unbound, as does a list with items; for example, one
        // star gives bound = true, visible card and disabled search.
        helper.bound = true;
        helper.view.showStar((BindStarInfo)boundList.get(0));
        helper.headerView.bindStarView.setVisibility(View.VISIBLE);
        helper.view.setSearchEnabled(false);
      }
      else
      {
        helper.bound = false;
        helper.view.setSearchEnabled(true);
        helper.headerView.bindStarView.setVisibility(View.GONE);
      }
      // The notice is updated whenever a bundle arrives, whichever branch ran above.
      helper.view.showNotice(data.getString("key_notice_msg_list_result"));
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
  
  public final void setSearchEnabled(boolean enabled)
  {
    ((BindStarAdapter)this.listPresenter.adapter).readOnly = !enabled;
  }
  
  public final void showStar(BindStarInfo starInfo)
  {
    BindStarItemView starView = this.headerView.bindStarView;
    // The tag keeps the shown star info on the card view; showEmpty clears it again.
    starView.setTag(starInfo);
    starView.setAvatar(starInfo.photoUrl);
    starView.setName(starInfo.userName);
    starView.setGuildTotal(starInfo.guildTotal);
    starView.setBindState(true);
    starView.setVisibility(View.VISIBLE);
  }
  
  /**
   * Clears the bound star from the header; the tag goes too, so its clicks are ignored.
   */
  public final void showEmpty()
  {
    BindStarItemView starView = this.headerView.bindStarView;
    starView.setTag(null);
    starView.setBindState(false);
    starView.setVisibility(View.GONE);
  }
  
  public final void showNotice(String notice)
  {
    this.headerView.tipsView.setText(notice);
  }
}
