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

/**
 * Multi-tab web page for game gifts; tab titles, refresh state and stat tags follow the tab
 * position.
 */
public class NetGameGiftPage extends AbstractMultiWebPage
  implements Checker, TabSwitcher.TabListener
{
  /**
   * Builds four tabs in this fixed order; onTabSelected maps positions 0 to 3 to this list, and
   * pageLinks.get uses the position directly.
   */
  protected final List<PageLinkInfo> createTabs()
  {
    String str1 = getBundleArguments().getString("url");
    // query string of the incoming url, appended to every tab url
    String str2 = "";
    if (str1 != null)
    {
      int i = str1.indexOf('?');
      if (i != -1)
      	str2 = str1.substring(i);
    }
    ArrayList localArrayList = new ArrayList();
    PageLinkInfo local1 = new PageLinkInfo();
    local1.index = 0;
    local1.title = this.app.getString(R.string.txt_tab_deliver_center);
    local1.url = (this.baseUrl + "/gift-1.html" + str2);
    localArrayList.add(local1);
    PageLinkInfo local2 = new PageLinkInfo();
    local2.index = 1;
    local2.title = this.app.getString(R.string.txt_tab_get_gift);
    local2.url = (this.baseUrl + "/gift-2.html" + str2);
    localArrayList.add(local2);
    PageLinkInfo local3 = new PageLinkInfo();
    local3.index = 1;
    local3.title = this.app.getString(R.string.txt_tab_get_activation);
    local3.url = (this.baseUrl + "/gift-3.html" + str2);
    localArrayList.add(local3);
    PageLinkInfo local4 = new PageLinkInfo();
    local4.index = 1;
    local4.title = this.app.getString(R.string.txt_tab_number_box);
    local4.url = (this.baseUrl + "/gift-4.html" + str2);
    localArrayList.add(local4);
    return localArrayList;
  }

  public final void onUrlChanged(String paramString)
  {
  }

  /**
   * Pull-to-refresh is on only for the first two tabs; the layout flag, its field and this page's
   * flag are set together.
   */
  protected final void onTabSelected(int paramInt)
  {
    switch (paramInt)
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
    String str = "";
    // Positions outside 0 to 3 leave the tag empty and record no event.
    switch (paramInt)
    {
    case 0:
      str = "fhzx";
      break;
    case 1:
      str = "qlb";
      break;
    case 2:
      str = "jhm";
      break;
    case 3:
      str = "chx";
      break;
    }
    if (!TextUtils.isEmpty(str))
      StatManager.getInstance().recordEvent("tab_gift", str);
    // The title is taken from pageLinks by position, so the position must be within the four built
    // tabs.
    this.subToolBar.setTitle((this.pageLinks.get(paramInt)).title);
  }

  protected final void initToolBar()
  {
    super.initToolBar();
    this.subToolBar.setTitle(this.pageLinks.get(this.currentIndex).title);
    this.subToolBar.defaultStatsTag = "fx_yxlb";
  }

  public final void onStateChanged(int paramInt, String paramString)
  {
  }
}
