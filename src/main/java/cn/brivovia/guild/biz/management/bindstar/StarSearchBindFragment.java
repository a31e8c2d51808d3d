/*
 * Search screen for finding a star to bind to the guild. It reads from the arguments whether a
 * star is already bound and makes the result adapter read-only in that case. It also requests the
 * guild id through StarSearchBindSelectionListener. setStarUcid stores the value that
 * createSearchTask passes into each search request. A bind click sends a check-bind message first,
 * and sendBindStarRequest sends the actual bind for a star's ucid. An unbind click opens the
 * star's home page on its fans-guild tab. showData and onSearch only record statistics.
 */
package cn.brivovia.guild.biz.management.bindstar;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.guild.biz.management.bindstar.model.pojo.BindStarInfo;
import cn.brivovia.sns.base.template.AbsSearchFragment;
import cn.brivovia.sns.user.star.StarHomeFragmentEx;

import java.util.List;

import jiuyou.gx.R;

import unnamed.BindStarAdapter;
import unnamed.BindStarRepository;
import unnamed.ListDataAdapter;
import unnamed.GuildInfoManager;
import unnamed.PagedTask;
import unnamed.StarSearchBindSelectionListener;
import unnamed.StatManager;

public class StarSearchBindFragment
  extends AbsSearchFragment
  implements BindStarAdapter.BindStarActionListener
{
  private boolean hasBindStar = false;
  private long starUcid = 0L;
  
  public static long setStarUcid(StarSearchBindFragment fragment, long starUcid)
  {
    fragment.starUcid = starUcid;
    // Returns the stored value to the caller as well.
    return starUcid;
  }
  
  public static void sendBindStarRequest(StarSearchBindFragment fragment, long starUcid)
  {
    Bundle args = new Bundle();
    args.putLong("ucid", starUcid);
    // The bind result is handled by StarSearchBindResultListener with this fragment.
    FrameworkFacade.getInstance().getEnvironment().sendMessageForResult("guild_star_bindStar", args, new StarSearchBindResultListener(fragment));
  }
  
  public final ListDataAdapter createAdapter()
  {
    BindStarAdapter adapter = new BindStarAdapter(getActivity());
    // With a star already bound, result rows cannot trigger binding.
    adapter.readOnly = this.hasBindStar;
    adapter.listener = this;
    return adapter;
  }
  
  public final String getEmptyText()
  {
    return this.app.getString(R.string.guild_search_star_empty);
  }
  
  public final String getHintText()
  {
    return this.app.getString(R.string.guild_search_star_hint);
  }
  
  /**
   * Binding first asks whether a bind is allowed; the answer opens a confirm dialog in
   * StarSearchCheckBindListener.
   */
  public final void onBindClick(BindStarInfo starInfo)
  {
    Object localObject = new Bundle();
    ((Bundle)localObject).putInt("type", 1);
    FrameworkFacade.getInstance().getEnvironment().sendMessageForResult("guild_star_checkBind", (Bundle)localObject, new StarSearchCheckBindListener(this, starInfo));
    localObject = StatManager.getInstance();
    ((StatManager)localObject).recordEvent("btn_bindstar", "ghgl_bdmx-ss");
  }
  
  public final void onCreateContentView(LayoutInflater inflater, ViewGroup container)
  {
    // Read before the base setup so any adapter created afterward gets the right read-only flag.
    this.hasBindStar = getBundleArguments().getBoolean("has_bind_star");
    super.onCreateContentView(inflater, container);
    GuildInfoManager.getInstance().getGuildId(new StarSearchBindSelectionListener(this));
  }
  
  public final void showData(List itemList, Bundle data, boolean isRefresh)
  {
    String hasBindStarFlag;
    // Both flags go to the search-result event; a bound star with no results records "n" for
    // results and "y" for bound.
    if (this.hasBindStar) {
      hasBindStarFlag = "y";
    } else {
      hasBindStarFlag = "n";
    }
    String hasResultFlag;
    if ((itemList != null) && (itemList.size() != 0)) {
      hasResultFlag = "y";
    } else {
      hasResultFlag = "n";
    }
    StatManager.getInstance().recordEventFull("list_searchresult", "ghgl_bdmx-ss", hasResultFlag, hasBindStarFlag);
  }
  
  public final void onSearch(String keyword)
  {
    // Empty keywords are not counted as a new search.
    if (!TextUtils.isEmpty(keyword))
    {
      StatManager.getInstance().recordEvent("btn_newsearch", "ghgl_bdmx-ss");
    }
  }
  
  public final PagedTask createSearchTask(String keyword)
  {
    BindStarRepository repository = BindStarRepository.getInstance();
    // Stays 0 until setStarUcid is called, and that value goes into the request unchanged.
    long l = this.starUcid;
    return repository.searchStarRequest(l, keyword);
  }
  
  public final void onUnbindClick(BindStarInfo starInfo)
  {
    Bundle args = new Bundle();
    args.putLong("ucid", starInfo.ucid);
    // Opens the star's home page directly on the fans-guild tab.
    args.putString("bundle_tab_label", "star_fans_guild");
    FrameworkFacade.getInstance().getEnvironment().startFragment(StarHomeFragmentEx.class.getName(), args);
  }
}
