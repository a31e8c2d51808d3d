/*
 * Handles home toolbar actions. Each button maps to a page switch, a framework message or
 * notification, the share panel, or search, and some buttons also record stat events.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.gamemanager.activity.HomeActivity;
import cn.brivovia.gamemanager.game.gamesearch.suggestion.SearchSuggestionFragment;
import cn.brivovia.gamemanager.home.main.IndexFragment;
import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.library.uilib.generic.MainToolBar;

import org.json.JSONObject;

public final class IndexToolBarListener
  implements MainToolBar.ActionListener
{
  final IndexFragment fragment;

  public IndexToolBarListener(IndexFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public final void onDownloadClick()
  {
    JSONObject params = new JSONObject();
    // Opens the download and upgrade page on tab index 1.
    ToastUtil.put(params, "tabIndex", Integer.valueOf(1));
    AppUtils.switchToPage("download_upgrade", params, (String)null);
  }

  @Override
  public final void onImMessageClick(Bundle bundle)
  {
    // Sent as a synchronous message, and its result is ignored.
    FrameworkFacade.getInstance().getEnvironment().sendMessageSync("im_chat_enter_home", bundle);
  }

  @Override
  public final void onLogoClick()
  {
    // The refresh notification is sent only when a home activity exists and is not finishing. Both
    // stat events are recorded either way.
    HomeActivity homeActivity = HomeActivity.syncForegroundState();
    if ((homeActivity != null) && (!homeActivity.isFinishing()))
      this.fragment.sendNotification("base_biz_home_refresh_main", null);
    StatManager.getInstance().recordEventFull("bar_refresh", "sy_all", "", "");
    StatManager.getInstance().recordEventFull("bar_top", "sy_all", "", "");
  }

  @Override
  public final void onMoreClick()
  {
    PageConfig pageConfig = new PageConfig();
    ShareHelper.getInstance().showWithStat(IndexFragment.getApplication(this.fragment), IndexFragment.getToolBar(this.fragment), "sy", pageConfig, null);
  }

  @Override
  public final void onSearchBoxClick()
  {
    // The search box and the keyword both open search through IndexFragment.openSearch. The search
    // icon instead starts the suggestion fragment directly with an empty bundle.
    IndexFragment.openSearch(this.fragment);
  }

  @Override
  public final void onSearchClick()
  {
    this.fragment.startFragment(SearchSuggestionFragment.class, new Bundle());
    StatManager.getInstance().recordEvent("btn_search", "sy");
  }

  @Override
  public final void onSearchKeywordClick()
  {
    IndexFragment.openSearch(this.fragment);
  }
}
