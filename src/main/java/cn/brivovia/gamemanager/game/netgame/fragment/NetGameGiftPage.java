/*
 * Builds a four-tab web page of gift pages under baseUrl, where each tab URL carries the query
 * string of the incoming "url" argument. On a tab change it turns pull-to-refresh on or off,
 * records a tab stat and sets the toolbar title from the selected tab. For example, an argument of
 * "page?id=7" gives the second tab baseUrl + "/gift-2.html?id=7".
 */
package cn.brivovia.gamemanager.game.netgame.fragment;

import android.text.TextUtils;

import cn.brivovia.library.uilib.adapter.webFragment.AbstractMultiWebPage;

import java.util.ArrayList;
import java.util.List;

import jiuyou.gx.R;

import unnamed.StatManager;
import unnamed.Checker;
import unnamed.PageLinkInfo;
import unnamed.TabSwitcher;

public class NetGameGiftPage extends AbstractMultiWebPage
  implements Checker, TabSwitcher.TabListener
{
  protected final List<PageLinkInfo> createTabs()
  {
    String url = getBundleArguments().getString("url");
    // query string of the incoming url, appended to every tab url
    String urlQuery = "";
    // A missing url, or one without '?', leaves the query empty; otherwise the substring keeps the
    // leading '?'.
    if (url != null)
    {
      int queryStart = url.indexOf('?');
      if (queryStart != -1)
      	urlQuery = url.substring(queryStart);
    }
    ArrayList tabs = new ArrayList();
    PageLinkInfo deliverCenterTab = new PageLinkInfo();
    deliverCenterTab.index = 0;
    deliverCenterTab.title = this.app.getString(R.string.txt_tab_deliver_center);
    deliverCenterTab.url = (this.baseUrl + "/gift-1.html" + urlQuery);
    tabs.add(deliverCenterTab);
    PageLinkInfo getGiftTab = new PageLinkInfo();
    getGiftTab.index = 1;
    getGiftTab.title = this.app.getString(R.string.txt_tab_get_gift);
    getGiftTab.url = (this.baseUrl + "/gift-2.html" + urlQuery);
    tabs.add(getGiftTab);
    PageLinkInfo activationTab = new PageLinkInfo();
    activationTab.index = 1;
    activationTab.title = this.app.getString(R.string.txt_tab_get_activation);
    activationTab.url = (this.baseUrl + "/gift-3.html" + urlQuery);
    tabs.add(activationTab);
    PageLinkInfo numberBoxTab = new PageLinkInfo();
    numberBoxTab.index = 1;
    numberBoxTab.title = this.app.getString(R.string.txt_tab_number_box);
    numberBoxTab.url = (this.baseUrl + "/gift-4.html" + urlQuery);
    tabs.add(numberBoxTab);
    return tabs;
  }

  public final void onUrlChanged(String url)
  {
  }

  protected final void onTabSelected(int index)
  {
    // Only tabs 0 and 1 allow refresh, and the flag is set through the setter, the layout field
    // and refreshable together so the three stay in step.
    switch (index)
    {
    case 0:
    case 1:
      this.refreshLayout.setRefreshEnabled(true);
      this.refreshLayout.refreshEnabled = true;
      this.refreshable = true;
      break;
    default:
      this.refreshLayout.setRefreshEnabled(false);
      this.refreshLayout.refreshEnabled = false;
      this.refreshable = false;
    }
    String statTag = "";
    switch (index)
    {
    case 0:
      statTag = "fhzx";
      break;
    case 1:
      statTag = "qlb";
      break;
    case 2:
      statTag = "jhm";
      break;
    case 3:
      statTag = "chx";
      break;
    }
    // An index outside 0 to 3 leaves the tag empty, so no stat is sent, yet the title lookup below
    // still needs the index to be inside pageLinks.
    if (!TextUtils.isEmpty(statTag))
      StatManager.getInstance().recordEvent("tab_gift", statTag);
    this.subToolBar.setTitle((this.pageLinks.get(index)).title);
  }

  protected final void initToolBar()
  {
    // The base setup runs first, and then the title is taken from the tab at currentIndex.
    super.initToolBar();
    this.subToolBar.setTitle(this.pageLinks.get(this.currentIndex).title);
    this.subToolBar.defaultStatsTag = "fx_yxlb";
  }

  public final void onStateChanged(int state, String message)
  {
  }
}
