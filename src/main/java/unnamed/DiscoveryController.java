/*
 * Keeps the discovery item list in memory and answers framework messages about it. A data request
 * loads a cached or bundled list on a pool thread through DiscoveryDataLoader, publishes it, then
 * starts a network request whose result replaces the list in onRequestFinished. Each publish and
 * each flag change recomputes the tab badge total and broadcasts it. Item clicks and forum or feed
 * count notifications change per-item flags, and clicks also stamp the matching entry of the
 * stored list JSON with the stored server time. The isRequesting flag makes a new request call
 * return early while one is pending.
 */
package unnamed;

import android.os.Bundle;
import android.text.TextUtils;

import cn.brivovia.gamemanager.home.discovery.DiscoveryItemModel;
import cn.brivovia.genericframework.basic.BaseController;
import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.genericframework.basic.Notification;
import cn.brivovia.genericframework.basic.RegisterMessages;
import cn.brivovia.genericframework.basic.RegisterNotifications;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;

import java.util.ArrayList;

import org.json.JSONArray;

@RegisterMessages({
    "base_msg_discovery_item_click", 
    "base_msg_discovery_data_request",
    "base_msg_discovery_data_pre_request",
    "base_msg_get_discovery_tab_count"
})
@RegisterNotifications({
    "forum_message_count_changed", 
    "base_biz_account_status_change", 
    "base_biz_network_state_changed", 
    "base_biz_get_user_info_complete",
    "sns_get_feed_all_notification"
})
public class DiscoveryController extends BaseController
  implements RequestManager.RequestListener
{
  // Holds the last non-empty list received. It stays null until a bundle with items arrives, and a
  // later empty list does not clear it.
  private ArrayList<DiscoveryItemModel> discoveryItems;
  // Set in requestDiscoveryData and cleared only in onRequestFinished and onRequestError.
  private boolean isRequesting;
  // Raw list JSON shared with DiscoveryDataLoader, which fills it from preferences or an asset
  // when it is empty. Server responses and item clicks replace it.
  String listJson;

  public DiscoveryController()
  {
    this.isRequesting = false;
  }

  // An empty or missing item list in the bundle keeps the previous items, so a response with zero
  // items re-sends the cached list instead of blanking it. isLocalData is true for cache or asset
  // data and false for network data. A null bundle sends nothing.
  final void handleDataBundle(Bundle bundle, boolean isLocalData)
  {
    if (bundle != null)
    {
      ArrayList<DiscoveryItemModel> items = bundle.getParcelableArrayList("discovery_body_data");
      if ((items != null) && (items.size() > 0))
        this.discoveryItems = items;
      Bundle data = new Bundle();
      data.putParcelableArrayList("discovery_body_data", this.discoveryItems);
      data.putBoolean("discovery_data_type", isLocalData);
      FrameworkFacade.getInstance().getEnvironment().sendNotification(Notification.obtain("base_biz_discovery_data_change", data));
      // The tab total is recomputed after each publish because new items may carry different
      // flags.
      updateTabRedPoint();
    }
  }

  @Override
  public void handleMessage(String message, Bundle bundle, IResultListener listener)
  {
    if (("base_msg_discovery_item_click".equals(message)) && (bundle != null))
    {
      String code = bundle.getString("code");
      if (!TextUtils.isEmpty(code))
      {
        // forum and feed counts are driven by their own notifications
        if ((!"yxlt".equals(code)) && (!"feed".equals(code)))
          updateItemFlag(code, 0, 0);
        if (!TextUtils.isEmpty(code))
        {
          // Finds the first entry with the clicked code and writes the stored server time as its
          // lasttime, which DiscoveryRequestHandler then reports in flagInfos. For codes other
          // than yxlt and feed it also clears the stored flag fields.
          String savedList = SettingsManager.getInstance().getPreferences().getString("pref_key_discovery_list", null);
          if (!TextUtils.isEmpty(savedList))
            try
            {
              JSONArray items = new JSONArray(savedList);
              int length = items.length();
              for (int i = 0; i < length; i++)
              {
                if (items.getJSONObject(i).get("code").toString().equals(code))
                {
                  String lastTime = SettingsManager.getInstance().getPreferences().getString("pref_key_discovery_last_time", null);
                  items.getJSONObject(i).put("lasttime", lastTime);
                  if ((!"yxlt".equals(code)) && (!"feed".equals(code)))
                  {
                    items.getJSONObject(i).put("flagNum", 0);
                    items.getJSONObject(i).put("flagType", 0);
                  }
                  // Keeps the in-memory JSON in step with preferences, so a later parse by
                  // DiscoveryDataLoader sees the updated entry.
                  this.listJson = items.toString();
                  SettingsManager.getInstance().getPreferences().putString("pref_key_discovery_list", items.toString());
                  return;
                }
              }
            }
            catch (Exception e)
            {
              // Malformed stored JSON, or an entry lacking "code", ends here, and the stored list
              // is not rewritten.
              Logger.error(e);
            }
        }
      }
    }
    else if ("base_msg_discovery_data_request".equals(message))
    {
      // Loading reads preferences and an asset, so it runs off the caller's thread.
      ThreadPools.execute(new DiscoveryDataLoader(this));
    }
    else if ("base_msg_discovery_data_pre_request".equals(message))
    {
      // A pre-request skips the local load and goes straight to the network.
      requestDiscoveryData();
    }
  }

  @Override
  public Bundle handleMessageSync(String message, Bundle bundle)
  {
    // Returns the same total the tab notification carries. Other messages yield null.
    if ("base_msg_get_discovery_tab_count".equals(message))
    {
      Bundle result = new Bundle();
      result.putInt("discovery_tab_count", getTotalFlagCount());
      return result;
    }
    return null;
  }

  @Override
  public void onNotify(Notification notification)
  {
    // Counts arrive with flagType -1, so updateItemFlag changes only the number and leaves the
    // item's flag type as it is.
    if (notification != null)
      if ("forum_message_count_changed".equals(notification.mId))
      {
        if (notification.mBundleData != null)
          updateItemFlag("yxlt", notification.mBundleData.getInt("forum_msg_count"), -1);
      }
      else if ((notification.mId.equals("sns_get_feed_all_notification")) && (notification.mBundleData != null))
        updateItemFlag("feed", notification.mBundleData.getInt("count"), -1);
  }

  @Override
  public synchronized void onRequestError(Request request, Bundle bundle, int errorType, int errorCode, String errorMessage)
  {
    // Only the flag is cleared. The items and listJson keep their current values.
    this.isRequesting = false;
  }

  @Override
  public synchronized void onRequestFinished(Request request, Bundle bundle)
  {
    if (bundle != null)
    {
      // The server list JSON is kept so a later local load starts from it. Passing false tells
      // listeners the data came from the network.
      String list = bundle.getString("discovery_list");
      if (!TextUtils.isEmpty(list))
        this.listJson = list;
      handleDataBundle(bundle, false);
    }
    this.isRequesting = false;
  }

  final void requestDiscoveryData()
  {
    // A call made while a request is pending returns without sending anything.
    if (this.isRequesting)
      return;
    this.isRequesting = true;
    GameRequestManager requestManager = GameRequestManager.getInstance();
    System.nanoTime();
    Request request = new Request(11001);
    request.setRequestPath("/combine");
    // This controller is the listener, so the outcome arrives in onRequestFinished or
    // onRequestError.
    requestManager.execute(request, this);
  }

  // Sets the count on the first item whose code matches. The type is reset to 0 only when flagType
  // is 0. Both notifications are sent even when nothing matches or the list is null. For example,
  // a forum count of 5 sets the yxlt item's flagNum to 5, and if its type is 1 the tab total grows
  // by 5.
  private void updateItemFlag(String code, int flagNum, int flagType)
  {
    if (!TextUtils.isEmpty(code))
    {
      if ((this.discoveryItems != null) && (this.discoveryItems.size() > 0))
      {
        int size = this.discoveryItems.size();
        for (int i = 0; i < size; i++)
        {
          DiscoveryItemModel item = this.discoveryItems.get(i);
          if ((item != null) && (code.equals(item.getCode())))
          {
            item.setFlagNum(flagNum);
            if (flagType == 0)
              item.setFlagType(0);
            break;
          }
        }
      }
      updateTabRedPoint();
      Bundle bundle = new Bundle();
      bundle.putString("code", code);
      bundle.putInt("flagType", flagType);
      bundle.putInt("flagNum", flagNum);
      FrameworkFacade.getInstance().getEnvironment().sendNotification(Notification.obtain("base_biz_discovery_item_red_point_change", bundle));
    }
  }

  private void updateTabRedPoint()
  {
    int count = getTotalFlagCount();
    Bundle bundle = new Bundle();
    bundle.putInt("discovery_tab_count", count);
    FrameworkFacade.getInstance().getEnvironment().sendNotification(Notification.obtain("base_biz_discovery_tab_red_point_change", bundle));
  }

  // sums the flag numbers of all items showing a numbered red point (flag type 1)
  private int getTotalFlagCount()
  {
    // Items of any other type add nothing. For example, (type 1, num 3), (type 0, num 7) and (type
    // 1, num 2) give 5. A null or empty list gives 0.
    int total = 0;
    if ((this.discoveryItems != null) && (this.discoveryItems.size() > 0))
    {
      int size = this.discoveryItems.size();
      for (int i = 0; i < size; i++)
      {
        DiscoveryItemModel item = this.discoveryItems.get(i);
        if ((item != null) && (1 == item.getFlagType()))
          total += item.getFlagNum();
      }
    }
    return total;
  }
}
