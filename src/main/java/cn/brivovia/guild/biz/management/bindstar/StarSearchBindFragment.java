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

/**
 * Search screen for stars the guild can bind; rows are read-only when a star is already bound.
 */
public class StarSearchBindFragment
  extends AbsSearchFragment
  implements BindStarAdapter.BindStarActionListener
{
  private boolean hasBindStar = false;
  private long starUcid = 0L;
  
  /**
   * Returns the value it set so callers can use it in an expression.
   */
  public static long setStarUcid(StarSearchBindFragment paramStarSearchBindFragment, long paramLong)
  {
    paramStarSearchBindFragment.starUcid = paramLong;
    return paramLong;
  }
  
  public static void sendBindStarRequest(StarSearchBindFragment paramStarSearchBindFragment, long paramLong)
  {
    Bundle localBundle = new Bundle();
    localBundle.putLong("ucid", paramLong);
    FrameworkFacade.getInstance().getEnvironment().sendMessageForResult("guild_star_bindStar", localBundle, new StarSearchBindResultListener(paramStarSearchBindFragment));
  }
  
  public final ListDataAdapter createAdapter()
  {
    BindStarAdapter localBindStarAdapter = new BindStarAdapter(getActivity());
    // hasBindStar must be read from arguments before the adapter is created, which is why
    // onCreateContentView sets it before calling super.
    localBindStarAdapter.readOnly = this.hasBindStar;
    localBindStarAdapter.listener = this;
    return localBindStarAdapter;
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
  public final void onBindClick(BindStarInfo paramBindStarInfo)
  {
    Object localObject = new Bundle();
    ((Bundle)localObject).putInt("type", 1);
    FrameworkFacade.getInstance().getEnvironment().sendMessageForResult("guild_star_checkBind", (Bundle)localObject, new StarSearchCheckBindListener(this, paramBindStarInfo));
    localObject = StatManager.getInstance();
    ((StatManager)localObject).recordEvent("btn_bindstar", "ghgl_bdmx-ss");
  }
  
  public final void onCreateContentView(LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup)
  {
    this.hasBindStar = getBundleArguments().getBoolean("has_bind_star");
    super.onCreateContentView(paramLayoutInflater, paramViewGroup);
    GuildInfoManager.getInstance().getGuildId(new StarSearchBindSelectionListener(this));
  }
  
  public final void showData(List paramList, Bundle paramBundle, boolean paramBoolean)
  {
    String str2;
    if (this.hasBindStar) {
      str2 = "y";
    } else {
      str2 = "n";
    }
    String str1;
    if ((paramList != null) && (paramList.size() != 0)) {
      str1 = "y";
    } else {
      str1 = "n";
    }
    // Stat args: whether results were found, then whether a star was already bound, each as "y" or
    // "n".
    StatManager.getInstance().recordEventFull("list_searchresult", "ghgl_bdmx-ss", str1, str2);
  }
  
  public final void onSearch(String paramString)
  {
    // Empty queries are not recorded as searches.
    if (!TextUtils.isEmpty(paramString))
    {
      StatManager.getInstance().recordEvent("btn_newsearch", "ghgl_bdmx-ss");
    }
  }
  
  public final PagedTask createSearchTask(String paramString)
  {
    BindStarRepository localBindStarRepository = BindStarRepository.getInstance();
    // starUcid stays 0 until set through setStarUcid.
    long l = this.starUcid;
    return localBindStarRepository.searchStarRequest(l, paramString);
  }
  
  /**
   * Tapping unbind on a row opens that star's home page on its fan-guild tab instead of unbinding
   * directly.
   */
  public final void onUnbindClick(BindStarInfo paramBindStarInfo)
  {
    Bundle localBundle = new Bundle();
    localBundle.putLong("ucid", paramBindStarInfo.ucid);
    localBundle.putString("bundle_tab_label", "star_fans_guild");
    FrameworkFacade.getInstance().getEnvironment().startFragment(StarHomeFragmentEx.class.getName(), localBundle);
  }
}
