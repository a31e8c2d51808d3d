/*
 * Shows the discovery menu as a list and opens the entry a user taps. Data is not loaded here. The
 * fragment sends a data-request message on resume and on account, network and guild events, and
 * the reply comes back as a data-change notification whose list replaces the adapter. A tap goes
 * through handleItemClick, which logs a stat, may rewrite the URL for one item code, and either
 * opens the item or asks for login first. openItem then strips the scheme and routes native, file
 * and http URLs to the app's page switching. Red-point notifications update badge counts on the
 * matching item in place.
 */
package cn.brivovia.gamemanager.home.discovery;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.gamemanager.BrivoviaBizFragment;
import cn.brivovia.genericframework.basic.Notification;
import cn.brivovia.genericframework.basic.RegisterNotifications;
import cn.brivovia.im.push.model.message.CommonDataInfo;
import cn.brivovia.library.stat.StatInfo;
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;
import cn.brivovia.library.uilib.generic.MainSimpleToolBar;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import jiuyou.gx.R;

import org.json.JSONObject;

import unnamed.LoginInfo;
import unnamed.AppUtils;
import unnamed.BackgroundExecutor;
import unnamed.Checker;
import unnamed.CommonDataListener;
import unnamed.DiscoveryAdapter;
import unnamed.DiscoveryItemCallback;
import unnamed.DiscoveryItemClickListener;
import unnamed.DiscoveryRefreshAdapter;
import unnamed.ExtraStatTask;
import unnamed.ForegroundLoginHandler;
import unnamed.HomeView;
import unnamed.ImManager;
import unnamed.Logger;
import unnamed.NetworkType;
import unnamed.NetworkUtil;
import unnamed.PluginResourceManager;
import unnamed.ResourceReadyListener;
import unnamed.ToastUtil;

/**
 * 发现页 Fragment
 */
@RegisterNotifications({"base_biz_account_status_change", "base_biz_network_state_changed", "base_biz_discovery_item_red_point_change",
                        "base_biz_discovery_data_change", "base_biz_discovery_switch_page"})
public class DiscoveryFragment extends BrivoviaBizFragment implements HomeView.SearchPage,
        CommonDataListener,
        ResourceReadyListener, Checker
{
    /* 菜单列表 */
    private ArrayList<DiscoveryItemModel> items = null;
    /* 菜单适配器 */
    private DiscoveryAdapter adapter = null;

    /* 菜单列表 */
    private ListView listView = null;

    /* 下拉刷新Layout*/
    private PtrFrameLayout refreshLayout = null;

    // 独立的 BizFragment 也需要自己的 ToolBar
    private MainSimpleToolBar toolBar;

    // Switched to its content state once a list of data has been applied in onNotify.
    private NGStateView stateView;

    // Static accessors let the listener classes reach the private members.
    public static ListView getListView(DiscoveryFragment fragment) {
        return fragment.listView;
    }

    public static ArrayList<DiscoveryItemModel> getItems(DiscoveryFragment fragment) {
        return fragment.items;
    }

    public static void callHandleItemClick(DiscoveryFragment fragment, DiscoveryItemModel model, int position) {
        fragment.handleItemClick(model, position);
    }

    public static void callOpenItem(DiscoveryFragment fragment, DiscoveryItemModel model) {
        fragment.openItem(model);
    }

    /**
     * 构造器
     */
    public DiscoveryFragment()
    {
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // 添加圈子更新监听器
        ImManager.SingletonHolder.getInstance().addCommonDataListener(new String[]{"gh-guild-info-updated-behave"}, this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Views, listeners and notification registrations are set up only on the first call; later
        // calls reuse the cached contentView, so registrations are not repeated.
        if (contentView == null)
        {
            contentView = inflater.inflate(R.layout.discovery_page, null);

            refreshLayout = (PtrFrameLayout) findViewSafe(R.id.prtframelayout);
            refreshLayout.setPtrHandler(new DiscoveryRefreshAdapter(this));

            listView = (ListView) findViewSafe(R.id.categoryList);
            stateView = (NGStateView) findViewSafe(R.id.special_container);

            listView.setOnItemClickListener(new DiscoveryItemClickListener(this));

            //扩展最下方距离
            View serviceFooter = new View(getActivity());
            ViewGroup.LayoutParams params = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getResources()
                    .getDimensionPixelSize(R.dimen.discovery_catalog_margin));
            serviceFooter.setLayoutParams(params);
            listView.addFooterView(serviceFooter);

            toolBar = (MainSimpleToolBar) findViewSafe(R.id.header_bar);
            toolBar.setTitle(app.getResources().getString(R.string.main_page_discovery));
            toolBar.referSource = "fx";

            // The three guild ids are registered only here, not in the class annotation; all five
            // ids lead to the same data request in onNotify.
            registerNotification("base_biz_account_status_change", this);
            registerNotification("base_biz_network_state_changed", this);

            registerNotification("guild_state_change", this);//添加圈子失败或完成创建圈子
            registerNotification("guild_dismiss", this);//圈子被解散通知
            registerNotification("guild_info_change", this);
        }

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * 处理点击事件
     */
    private void handleItemClick(DiscoveryItemModel model, int position)
    {
        //点击统计
        String pcode = model.getCode();
        String modulePosId = String.valueOf(position);
        // The stat is sent on the background executor before any other check, so taps on items
        // with a null name are still counted.
        BackgroundExecutor.execute(new ExtraStatTask("discovery", pcode, modulePosId));

        String name = model.getName();
        if (name != null)
        {
            // 论坛入口
            if ("yxlt".equals(model.getCode()))
            {
                JSONObject queryParamsObj = new JSONObject();
                try
                {
                    queryParamsObj.put("a1", "fx_all");
                    queryParamsObj.put("pageType", "forum_index");
                }
                catch (Exception e)
                {
                    Logger.error(e);
                }
                model.setUrl(AppUtils.appendParams(queryParamsObj, "native:///forum.html", true, false));
            }

            int needlogin = model.getLoginFlag();
            // Only a flag of 1 requires login: the check gets a callback holding this fragment,
            // the login prompt info and the model. Any other value opens the item directly.
            if (needlogin == 1)
            {
                LoginInfo accountInfo = new LoginInfo(1);
                accountInfo.displayName = app.getString(R.string.login);
                accountInfo.avatarUrl = model.getLoginWord();
                accountInfo.summary = "floatview";
                StatInfo statInfo = new StatInfo();
                statInfo.a1 = "fx_" + model.getCode();
                accountInfo.statInfo = statInfo;

                ForegroundLoginHandler.getInstance().checkLogin(new DiscoveryItemCallback(DiscoveryFragment.this, accountInfo, model), "message");
            }
            else
            {
                openItem(model);
            }
        }
    }

    /**
     * 打开点击项
     */
    private void openItem(DiscoveryItemModel model)
    {
        if (model == null)
        {
            return;
        }

        String code = model.getCode();
        // Items with a code broadcast a click message first; items without one are opened without
        // it.
        if (!TextUtils.isEmpty(code))
        {
            // 通知点击
            Bundle param = new Bundle();
            param.putString("code", code);
            sendMessage("base_msg_discovery_item_click", param);
        }

        String url = model.getUrl();
        Map<String, Object> dataMap = new HashMap<String, Object>();
        // The lower-cased copy is used only to split on '?' and to parse the query, so the key
        // checked below is pagetype in lower case; the substring and the http case still use the
        // original URL.
        String newUrl = new String(url).toLowerCase();
        String[] args = newUrl.split("\\?");
        JSONObject queryParams = AppUtils.parseQueryParams(newUrl, false);
        String modelURL = "";
        if (url.contains("native"))
        {
            modelURL = url.subSequence(9, url.length()).toString();
        }
        else if (url.contains("file"))
        {
            modelURL = url.subSequence(7, url.length()).toString();
        }
        else
        {
            modelURL = url;
        }
        // With exactly one '?', url and PageType are stored only when the query has pagetype, with
        // "common" passed as the fallback. With no '?', only url is stored, so PageType is null.
        // With more than one '?', nothing is stored and both lookups below give null.
        if (args.length == 2)
        {
            if (queryParams.has("pagetype"))
            {
                dataMap.put("url", modelURL);
                dataMap.put("PageType", ToastUtil.getString(queryParams, "pagetype", "common"));
            }
        }
        else if (args.length == 1)
        {
            dataMap.put("url", modelURL);
        }
        // Native URLs switch tab with index -1, file URLs open the stripped path, and http URLs
        // open the full original URL; URLs matching none of these do nothing.
        if (url.contains("native"))
        {
            AppUtils.switchToTabWithParams((String) dataMap.get("PageType"), -1, (String) dataMap.get("url"), null);
        }
        else if (url.contains("file"))
        {
            AppUtils.switchToPage((String) dataMap.get("PageType"), null, (String) dataMap.get("url"));
        }
        else if (url.contains("http"))
        {
            AppUtils.switchToPage((String) dataMap.get("PageType"), null, url);
        }

    }

    @Override
    public final boolean refreshEmptyLayout() {
        // Returns true once the list is scrolled more than 5 px, estimated as firstVisiblePosition
        // times the first row's height minus its top, which assumes equal row heights. At position
        // 0 with top -3 the result is 3, so false; at position 1 with height 100 and top -20 it is
        // 120, so true. A null or empty list gives false.
        boolean x1 = false;
        if (listView != null && listView.getChildCount() != 0) {
            View firstChild = listView.getChildAt(0);
            if (listView.getFirstVisiblePosition() * firstChild.getHeight() - firstChild.getTop() > 5) {
                x1 = true;
            }
        }
        return x1;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Paired with removeListener in onDestroy; onResourcesReady then reapplies the toolbar
        // skin.
        PluginResourceManager.getInstance().addListener(DiscoveryFragment.this);

        // 更新首页 Menu 按钮状态
        sendNotification("base_biz_home_update_actionbar", null);

        // Each resume asks for fresh data; the reply arrives as base_biz_discovery_data_change in
        // onNotify.
        sendMessage("base_msg_discovery_data_request", Bundle.EMPTY);
    }

    @Override
    public void onStop()
    {
        super.onStop();
        if (refreshLayout != null)
        {
            refreshLayout.destroyDrawingCache();
        }
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        ImManager.SingletonHolder.getInstance().removeCommonDataListener(new String[]{"gh-guild-info-updated-behave"}, this);// 移除圈子更新监听器
        PluginResourceManager.getInstance().removeListener(this);

    }

    @Override
    public void onNotify(Notification notification)
    {
        // Notifications that are null or have no id are ignored.
        if (notification != null && !TextUtils.isEmpty(notification.mId))
        {
            if ("base_biz_discovery_item_red_point_change".equals(notification.mId))
            {
                String code = notification.mBundleData.getString("code");
                int flagNum = notification.mBundleData.getInt("flagNum");
                int flagType = notification.mBundleData.getInt("flagType");
                if (adapter != null && !TextUtils.isEmpty(code))
                {
                    // 查找对应的菜单项
                    DiscoveryItemModel target = null;
                    // Only the first item with a matching code is updated, and only through the
                    // current adapter's list.
                    for (DiscoveryItemModel candidate : adapter.items)
                    {
                        if (code.equals(candidate.getCode()))
                        {
                            target = candidate;
                            break;
                        }
                    }
                    if (target != null)
                    {
                        target.setFlagNum(flagNum);
                        // flagType is only ever reset to 0 here; any other value in the bundle
                        // leaves the item's type unchanged.
                        if (flagType == 0)
                        {
                            target.setFlagType(0);
                        }
                        adapter.notifyDataSetChanged();
                    }
                }
            }
            else if ("base_biz_account_status_change".equals(notification.mId) ||
                    "base_biz_network_state_changed".equals(notification.mId) ||
                    "guild_state_change".equals(notification.mId) || //添加圈子失败或完成创建圈子
                    "guild_dismiss".equals(notification.mId) || //圈子被解散通知
                    "guild_info_change".equals(notification.mId))
            {
                // Events are ignored while the network is unavailable, so no request is sent
                // offline.
                if (NetworkUtil.getNetworkState(BrivoViaClientApplication.getInstance()) != NetworkType.UNAVAILABLE) {
                    sendMessage("base_msg_discovery_data_request", Bundle.EMPTY);
                    if (adapter != null) adapter.notifyDataSetChanged();
                }
            }
            else if ("base_biz_discovery_data_change".equals(notification.mId)) {
                if (notification.mBundleData != null) {
                    boolean isCacheData = notification.mBundleData.getBoolean("discovery_data_type");

                    boolean hasListData = items != null && items.size() != 0;

                    // Cached data is applied only while the list is empty, so it cannot overwrite
                    // fresh data; fresh data is always considered.
                    if (!isCacheData || !hasListData) {

                        ArrayList data = notification.mBundleData.getParcelableArrayList("discovery_body_data");

                        // A new adapter is built only when the list differs from the current one
                        // by equals, so identical data does not rebuild the list.
                        if (data != null && data.size() >= 0 && !data.equals(items)) {
                            items = data;
                            adapter = new DiscoveryAdapter(listView.getContext(), items);
                            listView.setAdapter(adapter);

                            stateView.setState(NGStateView.ViewState.CONTENT);
                        }
                    }
                }
            } else if ("base_biz_discovery_switch_page".equals(notification.mId)) {
                DiscoveryItemModel item = notification.mBundleData == null ? null :
                        (DiscoveryItemModel) notification.mBundleData.getParcelable("bundle_discovery_data");

                // Handled like a tap, with the position taken from the bundle, which is 0 if
                // absent.
                if (item != null) {
                    handleItemClick(item, notification.mBundleData.getInt("bundle_discovery_entrance_position"));
                }
            }
        }
    }

    @Override
    public final boolean onCommonData(CommonDataInfo info) {
        if ("gh-guild-info-updated-behave".equals(info.getType())) {
            //圈子信息更新，重新请求数据
            sendMessage("base_msg_discovery_data_request", Bundle.EMPTY);
        }
        // Always returns false, after re-requesting data for the guild-update type.
        return false;
    }

    @Override
    public final String getStatColumn() {
        return null;
    }

    @Override
    public final void setKeyword(CharSequence text) {}

    @Override
    public final void onResourcesReady() {
        toolBar.applySkin();
    }

    @Override
    public Class getHostActivity() {
        return null;
    }
}
