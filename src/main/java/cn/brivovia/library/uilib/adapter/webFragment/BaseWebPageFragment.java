/*
 * Hosts a set of tab pages that are either WebViewEx pages or NativeForum pages. It relays
 * app-wide framework notifications and IM common data into the live WebViewEx pages as JS bridge
 * events. In onCreate it writes the current account's session cookies for the page's cookie
 * domain, and it rewrites them whenever the account status changes. Notification and IM listener
 * registration happen in onCreate and are undone in onDestroy, after which the subclass's release
 * runs. Pages may sit in tabItems as null placeholders until ensurePageCreated fills them, and
 * every dispatcher that uses an instanceof check skips those slots.
 */
package cn.brivovia.library.uilib.adapter.webFragment;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import cn.brivovia.gamemanager.download.model.pojo.DownloadRecord;
import cn.brivovia.gamemanager.forum.view.NativeForum;
import cn.brivovia.gamemanager.game.packagemanager.InstalledGameInfo;
import cn.brivovia.gamemanager.home.usercenter.model.pojo.TaskRewardInfo;
import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.genericframework.basic.Notification;
import cn.brivovia.hybird.BaseTabFragment;
import cn.brivovia.hybird.api.bridge.BrivoViaClientJSBridge;
import cn.brivovia.im.push.model.message.CommonDataInfo;
import cn.brivovia.library.component.browser.WebViewEx;
import cn.brivovia.sns.favorite.model.pojo.WebFavoriteParameterInfo;
import cn.brivovia.sns.user.relationship.model.FollowUserResult;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.UserSession;
import unnamed.DownloadDatabase;
import unnamed.SettingsManager;
import unnamed.JSBridgeDispatcher;
import unnamed.ImManager;
import unnamed.CommonDataListener;
import unnamed.AccountManager;
import unnamed.NetworkType;
import unnamed.UserAgentBuilder;
import unnamed.Logger;
import unnamed.SingletonRegistry;
import unnamed.Checker;
import unnamed.FavoriteHandler;
import unnamed.WebPageHost;
import unnamed.AppUtils;
import unnamed.WebCookieSetter;
import unnamed.Constants;
import unnamed.CommonViewHelper;
import unnamed.ToastUtil;
import unnamed.StringUtil;

/**
 * Tabbed fragment whose pages are web views or native forum pages held in tabItems. It mirrors
 * app-wide notifications into every live WebViewEx page as JS bridge events. It also keeps the
 * login cookies for the page domain in step with the account.
 */
public abstract class BaseWebPageFragment extends BaseTabFragment implements CommonDataListener, FavoriteHandler, Checker {
    /**
     * Favorite parameters for the current page. While null, addFavorite and removeFavorite do
     * nothing and isFavorited reports false.
     */
    protected WebFavoriteParameterInfo favoriteInfo;
    /**
     * Cookie domain used by onCreate. It keeps this default unless the device runs API level 10 or
     * lower, where onCreate narrows it to the page's own host through cookieHost.
     */
    private String domain = ".9game.cn";

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // With no url argument, no cookies are written and no message id is stored, but
        // notifications and the IM listener are still registered below.
        String url = getBundleArguments().getString("url");
        if (url != null) {
            // A url that marks a launch from a message has its message id saved under
            // "pref_from_msg_id" before any cookie work.
            if (AppUtils.isFromMsg(url)) {
                SettingsManager.getInstance().getPreferences().putString("pref_from_msg_id", AppUtils.getMsgId(url));
            }
            // On API level 10 and older, the cookie goes to the page's own host when it belongs to
            // the default domain; newer devices keep the default domain.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1) {
                domain = cookieHost(AppUtils.extractHost(url));
            }
            AccountManager.getInstance();
            String sdkSid = UserSession.getSid();
            // An empty session id is written as the literal "0", so the sdksid cookie is always
            // present and is overwritten rather than left with a previous account's value.
            if (StringUtil.isEmpty(sdkSid)) {
                WebCookieSetter.setCookie(domain, "sdksid", "0");
            } else {
                WebCookieSetter.setCookie(domain, "sdksid", sdkSid);
            }
            WebCookieSetter.setCookie(domain, "sidType", "2");
            AccountManager.getInstance();
            String serviceTicket = UserSession.getServiceTicket();
            // The service ticket follows the same rule as the session id: an empty value becomes
            // "0".
            if (StringUtil.isEmpty(serviceTicket)) {
                WebCookieSetter.setCookie(domain, "serviceTicket", "0");
            } else {
                WebCookieSetter.setCookie(domain, "serviceTicket", serviceTicket);
            }
            AccountManager.getInstance();
            int ucid = UserSession.getUcid();
            // The ucid is written as decimal text, for example 1234 becomes "1234".
            WebCookieSetter.setCookie(domain, "ucid", String.valueOf(ucid));
            getActivity();
            String uuid = AppUtils.getModel();
            WebCookieSetter.setCookie(domain, "uuid", uuid);
        }
        // Registration runs after the cookies are written. unregisterNotifications in onDestroy
        // removes the same ids.
        registerNotifications();
        // Only the "gh-guild-info-updated-behave" type is subscribed; onCommonData reacts to that
        // type alone.
        ImManager.SingletonHolder.getInstance().addCommonDataListener(new String[]{"gh-guild-info-updated-behave"}, this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The framework notifications are dropped before release runs, so the subclass cleanup
        // happens after this fragment has stopped listening for them.
        unregisterNotifications();
        // The type array must match the one passed to addCommonDataListener for the removal to
        // find this listener.
        ImManager.SingletonHolder.getInstance().removeCommonDataListener(new String[]{"gh-guild-info-updated-behave"}, this);
        // release can also run earlier from onMainActivityFinished, so subclasses must tolerate a
        // second call.
        release();
    }

    /**
     * Keeps a host only when it is the default domain without the leading dot, or ends with the
     * dotted default domain; the check ignores case but returns the host as given. For example, a
     * host of "m." plus the domain is kept, while "x" plus the bare domain fails the suffix test
     * because the dot is required. A null or foreign host yields the dotted default.
     */
    private static String cookieHost(String host) {
        if (host != null) {
            String lower = host.toLowerCase(Locale.ROOT);
            if (lower.equals("9game.cn") || lower.endsWith(".9game.cn")) {
                return host;
            }
        }
        return ".9game.cn";
    }

    /**
     * Builds {"groupEvent": groupEvent, "groupId": groupId}. If put fails, the error is logged and the partly
     * filled object is still returned.
     */
    private static JSONObject buildGroupEventJson(String groupEvent, long groupId) {
        JSONObject eventJson = new JSONObject();
        try {
            eventJson.put("groupEvent", groupEvent);
            eventJson.put("groupId", groupId);
        } catch (JSONException e) {
            Logger.error(e);
        }
        return eventJson;
    }

    public WebViewEx createWebView(String tag, String title, String url) {
        // The page is appended through addTab, which differs from ensurePageCreated, where an
        // existing null slot is filled in place. ownerFragment is not set here.
        WebViewEx accountTabWebView = new WebViewEx(getActivity());
        accountTabWebView.setTag(tag);
        accountTabWebView.setTitleText(title);
        accountTabWebView.currentUrl = url;
        addTab(accountTabWebView);
        return accountTabWebView;
    }

    @Override
    public final void refreshTab(WebPageHost webPageHost) {
        // A null host is ignored. A non-null host is refreshed according to its type.
        if (webPageHost != null) {
            try {
                // The checks run in order, so a host that matches several types takes the first
                // branch. A WebViewEx scrolls its core view to the top, a NativeForum reloads, any
                // other View scrolls itself to the top, and anything else reloads.
                if (webPageHost instanceof WebViewEx) {
                    ((WebViewEx) webPageHost).getCoreView().scrollTo(0, 0);
                } else if (webPageHost instanceof NativeForum) {
                    ((NativeForum) webPageHost).reloadPage();
                } else if (webPageHost instanceof View) {
                    ((View) webPageHost).scrollTo(0, 0);
                } else {
                    webPageHost.reloadPage();
                }
            } catch (Exception e) {
                // Any Exception raised during the refresh is logged as a warning and is not passed
                // back to the caller.
                Logger.warn(e);
            }
        }
    }

    @Override
    public boolean selectTab(int tabIndex, boolean force) {
        // Creates the page lazily before the base selection runs. This happens only for an index
        // inside tabItems, and only if the tab is forced (force) or the tab slot has no content yet.
        // The ViewPager must also exist.
        if (tabIndex >= 0 && tabIndex < this.tabItems.size() && (force || (tabIndex >= 0 && tabIndex < this.tabLayout.tabs.size() && this.tabLayout.getTabAt(tabIndex).tag == null)) && this.viewPager != null) {
            ensurePageCreated(tabIndex);
        }
        // The base selection runs whether or not a page was created above, including for indexes
        // outside tabItems, and its result is returned unchanged.
        return super.selectTab(tabIndex, force);
    }

    public View getPageView(int i) {
        // Guarantees a non-null page at index i, so the cast and return always have a view. The
        // index must already be within tabItems.
        ensurePageCreated(i);
        return (View) this.tabItems.get(i);
    }

    /**
     * The index must lie within tabItems, or get throws IndexOutOfBoundsException. A filled slot
     * is left as it is. A new page starts with an empty title and url, and its ownerFragment is
     * set to this fragment.
     */
    public void ensurePageCreated(int i) {
        // set(i, ...) replaces the null placeholder in place, so later pages keep their indexes.
        if (this.tabItems.get(i) == null) {
            WebViewEx webViewEx = new WebViewEx(getActivity());
            webViewEx.setTitleText("");
            webViewEx.currentUrl = "";
            webViewEx.ownerFragment = this;
            this.tabItems.set(i, webViewEx);
        }
    }

    @Override
    public boolean refreshEmptyLayout() {
        // Falls back to the first page when there is no ViewPager. A position past the end of
        // tabItems reports false.
        int i = this.viewPager != null ? this.viewPager.getCurrentItem() : 0;
        if (i >= this.tabItems.size()) {
            return false;
        }
        // A NativeForum page always reports true. Any other page is passed as a View to
        // CommonViewHelper.isScrolledPast, which decides the result.
        WebPageHost webPageHost = this.tabItems.get(i);
        if (webPageHost instanceof NativeForum) {
            return true;
        }
        return CommonViewHelper.isScrolledPast((View) this.tabItems.get(i));
    }

    /**
     * Sends the four values unchanged to each WebViewEx whose web view is non-null and not
     * destroyed. Null slots and non-web pages fail the instanceof test and are skipped.
     */
    public void dispatchPackageState(int gameId, String pkgName, String state, String data) {
        Iterator it = this.tabItems.iterator();
        while (it.hasNext()) {
            WebPageHost webPageHost = (WebPageHost) it.next();
            if (webPageHost instanceof WebViewEx) {
                WebViewEx webView = webPageHost.getWebView();
                if (webView != null && !webView.destroyed) {
                    JSBridgeDispatcher.sendPackageStateChanged(webView, gameId, pkgName, state, data);
                }
            }
        }
    }

    /**
     * Package-state updates from onNotify carry no extra data, so data is always the empty string.
     * For example, (7, "com.a", "300") is sent as (7, "com.a", "300", "").
     */
    private void dispatchPackageStateDefault(int gameId, String pkgName, String state) {
        dispatchPackageState(gameId, pkgName, state, "");
    }

    /**
     * Passes the settings JSON string as received to every live web page.
     */
    public void dispatchSettingValue(String configJson) {
        for (WebPageHost webPageHost : this.tabItems) {
            if (webPageHost instanceof WebViewEx) {
                WebViewEx webView = webPageHost.getWebView();
                if (webView != null && !webView.destroyed) {
                    JSBridgeDispatcher.sendConfigChanged(webView, configJson);
                }
            }
        }
    }

    /**
     * Sends the guild custom bridge event to every live web page. It is triggered both by the
     * "guild_info_setting_change" notification and by the IM common data type registered in
     * onCreate.
     */
    private void cancel() {
        for (WebPageHost webPageHost : this.tabItems) {
            if (webPageHost instanceof WebViewEx) {
                WebViewEx webView = webPageHost.getWebView();
                if (webView != null && !webView.destroyed) {
                    JSBridgeDispatcher.sendGuildCustom(webView);
                }
            }
        }
    }

    public void updateUserAgent() {
        // The user agent is built once from this.app and then applied to every live web page, so
        // all pages get the same string.
        String userAgent = UserAgentBuilder.build(this.app);
        for (WebPageHost webPageHost : this.tabItems) {
            if (webPageHost instanceof WebViewEx) {
                WebViewEx webView = webPageHost.getWebView();
                if (webView != null && !webView.destroyed) {
                    webView.getSettings().setUserAgentString(userAgent);
                }
            }
        }
    }

    public void onMainActivityFinished() {
        // release runs here as well as in onDestroy.
        release();
    }

    /**
     * Only the first WebViewEx with a live web view, in tabItems order, receives the visibility
     * event; the break stops the loop there. Pages without a live web view are passed over until
     * one is found.
     */
    public void notifyVisibility(boolean visible) {
        for (WebPageHost webPageHost : this.tabItems) {
            if (!(webPageHost instanceof WebViewEx)) {
                continue;
            }
            WebViewEx webView = webPageHost.getWebView();
            if (webView != null && !webView.destroyed) {
                JSBridgeDispatcher.sendVisibleChanged(webView, visible);
                break;
            }
        }
    }

    /**
     * The JSON object is serialised once per page, and each call sends it under the fixed event
     * name "event_im_group_changed".
     */
    private void dispatchImGroupChanged(JSONObject jSONObject) {
        for (WebPageHost webPageHost : this.tabItems) {
            if (webPageHost instanceof WebViewEx) {
                WebViewEx webView = webPageHost.getWebView();
                if (webView != null && !webView.destroyed) {
                    JSBridgeDispatcher.sendEvent(webView, "event_im_group_changed", jSONObject.toString());
                }
            }
        }
    }

    private void dispatchTaskStateChanged(JSONArray jSONArray) {
        // An empty id array sends nothing. Otherwise each live web page gets a callback JSON built
        // from success true, an empty message and the id array.
        if (jSONArray.length() > 0) {
            for (WebPageHost webPageHost : this.tabItems) {
                if (webPageHost instanceof WebViewEx) {
                    WebViewEx webView = webPageHost.getWebView();
                    if (webView != null && !webView.destroyed) {
                        JSBridgeDispatcher.sendEvent(webView, "user_task_state_changed",
                                BrivoViaClientJSBridge.genCallbackJson(true, "", jSONArray).toString());
                    }
                }
            }
        }
    }

    public void dispatchGiftStateChange(String giftJson) {
        // This loop has no instanceof filter. getWebView is asked of every host, NativeForum pages
        // included, and any host that returns a live web view receives the gift state.
        for (WebPageHost webPageHost : this.tabItems) {
            WebViewEx webView = webPageHost.getWebView();
            if (webView != null && !webView.destroyed) {
                JSBridgeDispatcher.sendGiftStateChanged(webView, giftJson);
            }
        }
    }

    public void dispatchFollowStateChange(String followJson) {
        // Passes the followed-game JSON from the notification unchanged to every live web page.
        for (WebPageHost webPageHost : this.tabItems) {
            if (webPageHost instanceof WebViewEx) {
                WebViewEx webView = webPageHost.getWebView();
                if (webView != null && !webView.destroyed) {
                    JSBridgeDispatcher.sendFollowStateChanged(webView, followJson);
                }
            }
        }
    }

    /**
     * Relays the guild spoke JSON, taken from "json_value" in onNotify, under a fixed event name.
     */
    private void dispatchGuildSpokeSetting(String params) {
        for (WebPageHost webPageHost : this.tabItems) {
            if (webPageHost instanceof WebViewEx) {
                WebViewEx webView = webPageHost.getWebView();
                if (webView != null && !webView.destroyed) {
                    JSBridgeDispatcher.sendEvent(webView, "guild_home_spoke_setting", params);
                }
            }
        }
    }

    /**
     * The article change event carries no payload; null is passed as its parameters.
     */
    private void dispatchGuildCustomArticle() {
        for (WebPageHost webPageHost : this.tabItems) {
            if (webPageHost instanceof WebViewEx) {
                WebViewEx webView = webPageHost.getWebView();
                if (webView != null && !webView.destroyed) {
                    JSBridgeDispatcher.sendEvent(webView, "guild_home_custom_article", null);
                }
            }
        }
    }

    /**
     * Relays the guild beauty-setting JSON from the "guild_info_beautysetting_notify_h5"
     * notification.
     */
    private void dispatchGuildCustomModule(String params) {
        for (WebPageHost webPageHost : this.tabItems) {
            if (webPageHost instanceof WebViewEx) {
                WebViewEx webView = webPageHost.getWebView();
                if (webView != null && !webView.destroyed) {
                    JSBridgeDispatcher.sendEvent(webView, "guild_home_custom_module", params);
                }
            }
        }
    }

    /**
     * onNotify always calls this with an empty string, so the event carries no data.
     */
    private void dispatchGuildBindStarChanged(String params) {
        for (WebPageHost webPageHost : this.tabItems) {
            if (webPageHost instanceof WebViewEx) {
                WebViewEx webView = webPageHost.getWebView();
                if (webView != null && !webView.destroyed) {
                    JSBridgeDispatcher.sendEvent(webView, "guild_bind_star_changed", params);
                }
            }
        }
    }

    /**
     * General-purpose relay used by the account status branch. The same live-page filter applies:
     * the page must be a WebViewEx with a non-null, non-destroyed web view.
     */
    public void dispatchEvent(String eventName, String params) {
        for (WebPageHost webPageHost : this.tabItems) {
            if (webPageHost instanceof WebViewEx) {
                WebViewEx webView = webPageHost.getWebView();
                if (webView != null && !webView.destroyed) {
                    JSBridgeDispatcher.sendEvent(webView, eventName, params);
                }
            }
        }
    }

    /**
     * Every id that onNotify handles here must also appear in unregisterNotifications, or the
     * fragment keeps receiving that notification after it is destroyed.
     */
    public void registerNotifications() {
        registerNotification("base_biz_webview_pkg_states_change", this);
        registerNotification("base_biz_network_state_changed", this);
        registerNotification("base_biz_package_installed", this);
        registerNotification("base_biz_package_uninstalled", this);
        registerNotification("base_biz_game_id_for_installed_games_loaded", this);
        registerNotification("base_biz_package_start_extracting_data_package", this);
        registerNotification("base_biz_package_start_silent_install", this);
        registerNotification("base_biz_package_clear_installing_or_extracting_state", this);
        registerNotification("base_biz_settings_changed", this);
        registerNotification("base_biz_main_activity_finished", this);
        registerNotification("base_biz_gift_state_change", this);
        registerNotification("base_biz_follow_state_change", this);
        registerNotification("base_biz_webview_event_triggered", this);
        registerNotification("base_biz_gift_new_count_changed", this);
        registerNotification("base_biz_account_status_change", this);
        registerNotification("base_biz_has_upgrade_app_list", this);
        registerNotification("base_biz_account_task_completed", this);
        registerNotification("base_biz_web_favorite_state_change", this);
        registerNotification("guild_info_setting_change", this);
        registerNotification("guild_spoke_change", this);
        registerNotification("guild_article_change", this);
        registerNotification("guild_info_beautysetting_notify_h5", this);
        registerNotification("guild_settle_game_cancel_success", this);
        registerNotification("guild_settle_game_settle_success", this);
        registerNotification("guild_member_manage_event", this);
        registerNotification("guild_refresh_group_list", this);
        registerNotification("guild_gift_manage_event", this);
        registerNotification("guild_dismiss", this);
        registerNotification("guild_notice_send_success", this);
        registerNotification("guild_topic_detail_changed", this);
        registerNotification("guild_topic_post_success", this);
        registerNotification("guild_topic_delete_success", this);
        registerNotification("guild_bind_star_changed_notify_h5", this);
        registerNotification("im_joind_group_success", this);
        registerNotification("im_quit_group_success", this);
        registerNotification("im_create_group_success", this);
        registerNotification("sns_relationship_follow_user_state_change", this);
    }

    /**
     * Mirrors registerNotifications id for id. A new notification needs an entry in both lists.
     */
    public void unregisterNotifications() {
        unregisterNotification("base_biz_webview_pkg_states_change", this);
        unregisterNotification("base_biz_network_state_changed", this);
        unregisterNotification("base_biz_package_installed", this);
        unregisterNotification("base_biz_package_uninstalled", this);
        unregisterNotification("base_biz_game_id_for_installed_games_loaded", this);
        unregisterNotification("base_biz_package_start_extracting_data_package", this);
        unregisterNotification("base_biz_package_start_silent_install", this);
        unregisterNotification("base_biz_package_clear_installing_or_extracting_state", this);
        unregisterNotification("base_biz_settings_changed", this);
        unregisterNotification("base_biz_main_activity_finished", this);
        unregisterNotification("base_biz_gift_state_change", this);
        unregisterNotification("base_biz_follow_state_change", this);
        unregisterNotification("base_biz_webview_event_triggered", this);
        unregisterNotification("base_biz_gift_new_count_changed", this);
        unregisterNotification("base_biz_account_status_change", this);
        unregisterNotification("base_biz_has_upgrade_app_list", this);
        unregisterNotification("base_biz_account_task_completed", this);
        unregisterNotification("base_biz_web_favorite_state_change", this);
        unregisterNotification("guild_info_setting_change", this);
        unregisterNotification("guild_spoke_change", this);
        unregisterNotification("guild_article_change", this);
        unregisterNotification("guild_info_beautysetting_notify_h5", this);
        unregisterNotification("guild_settle_game_cancel_success", this);
        unregisterNotification("guild_settle_game_settle_success", this);
        unregisterNotification("guild_member_manage_event", this);
        unregisterNotification("guild_refresh_group_list", this);
        unregisterNotification("guild_gift_manage_event", this);
        unregisterNotification("guild_dismiss", this);
        unregisterNotification("guild_notice_send_success", this);
        unregisterNotification("guild_topic_detail_changed", this);
        unregisterNotification("guild_topic_post_success", this);
        unregisterNotification("guild_topic_delete_success", this);
        unregisterNotification("guild_bind_star_changed_notify_h5", this);
        unregisterNotification("im_joind_group_success", this);
        unregisterNotification("im_quit_group_success", this);
        unregisterNotification("im_create_group_success", this);
        unregisterNotification("sns_relationship_follow_user_state_change", this);
    }

    @Override
    public void onNotify(Notification notification) {
        // i is a scratch variable shared by several branches. Only one branch runs per call, so
        // each branch starts from 0: it is the page index for account changes, the loop index for
        // completed tasks, and the fallback status for follow results.
        int i = 0;
        // Relays a package state that was already computed elsewhere. The gameId, pkgName, state
        // and data bundle values pass through unchanged.
        if ("base_biz_webview_pkg_states_change".equals(notification.mId)) {
            Bundle bundleData = notification.mBundleData;
            dispatchPackageState(bundleData.getInt("gameId"), bundleData.getString("pkgName"), bundleData.getString("state"),
                    bundleData.getString("data"));
        } else if ("base_biz_network_state_changed".equals(notification.mId)) {
            notification.mBundleData.getInt("net_type");
            NetworkType.values();
            // A network change only rebuilds and reapplies the user agent on every live page.
            updateUserAgent();
        } else if ("base_biz_package_installed".equals(notification.mId)) {
            InstalledGameInfo gameInfo = (InstalledGameInfo) notification.mBundleData.getParcelable("installed_game_info");
            // Installed packages with a game id of 0 or less are not reported. Any other installed
            // package is reported with state "300".
            if (gameInfo.gameId > 0) {
                dispatchPackageStateDefault(gameInfo.gameId, gameInfo.packageName, "300");
            }
        } else if ("base_biz_package_uninstalled".equals(notification.mId)) {
            InstalledGameInfo gameInfo = (InstalledGameInfo) notification.mBundleData.getParcelable("installed_game_info");
            if (gameInfo.gameId > 0) {
                // After an uninstall, a remaining download record for the same game id and package
                // selects "107"; otherwise "0" is sent.
                if (SingletonRegistry.getInstance(DownloadDatabase.class).getRecord(gameInfo.gameId, gameInfo.packageName) != null) {
                    dispatchPackageStateDefault(gameInfo.gameId, gameInfo.packageName, "107");
                } else {
                    dispatchPackageStateDefault(gameInfo.gameId, gameInfo.packageName, "0");
                }
            }
        } else if ("base_biz_game_id_for_installed_games_loaded".equals(notification.mId)) {
            String gameId = notification.mBundleData.getString("game_id");
            String packageName = notification.mBundleData.getString("pakage_name");
            // Integer.parseInt throws NumberFormatException for a null or non-numeric game id, and
            // that exception is not caught here.
            dispatchPackageStateDefault(Integer.parseInt(gameId), packageName, "300");
        } else if ("base_biz_package_start_extracting_data_package".equals(notification.mId)) {
            DownloadRecord record = (DownloadRecord) notification.mBundleData.getParcelable("download_record");
            // The start of data-package extraction is reported as "205", using the game id and
            // package name from the download record.
            dispatchPackageStateDefault(record.gameId, record.pkgName, "205");
        } else if ("base_biz_package_start_silent_install".equals(notification.mId)) {
            DownloadRecord record = (DownloadRecord) notification.mBundleData.getParcelable("download_record");
            // The start of a silent install is reported as "200".
            dispatchPackageStateDefault(record.gameId, record.pkgName, "200");
        } else if ("base_biz_package_clear_installing_or_extracting_state".equals(notification.mId)) {
            DownloadRecord record = (DownloadRecord) notification.mBundleData.getParcelable("download_record");
            // Clearing an installing or extracting state reports "107", the same code that an
            // uninstall with a remaining download record sends.
            dispatchPackageStateDefault(record.gameId, record.pkgName, "107");
        } else if ("base_biz_settings_changed".equals(notification.mId)) {
            dispatchSettingValue(notification.mBundleData.getString("setting_value"));
        } else if ("base_biz_main_activity_finished".equals(notification.mId)) {
            onMainActivityFinished();
        } else if ("base_biz_gift_state_change".equals(notification.mId)) {
            dispatchGiftStateChange(notification.mBundleData.getString("json_value"));
        } else if ("base_biz_follow_state_change".equals(notification.mId)) {
            dispatchFollowStateChange(notification.mBundleData.getString("follow_game_array"));
        } else if ("base_biz_webview_event_triggered".equals(notification.mId)) {
            String eventType = notification.mBundleData.getString("event_type");
            String eventData = notification.mBundleData.getString("event_data");
            // Forwards an arbitrary event type and its data to every live web page, without
            // inspecting either value.
            for (WebPageHost webPageHost : this.tabItems) {
                if (webPageHost instanceof WebViewEx) {
                    WebViewEx webView = webPageHost.getWebView();
                    if (webView != null && !webView.destroyed) {
                        JSBridgeDispatcher.sendEvent(webView, eventType, eventData);
                    }
                }
            }
        } else if ("base_biz_gift_new_count_changed".equals(notification.mId)) {
            for (WebPageHost webPageHost : this.tabItems) {
                if (webPageHost instanceof WebViewEx) {
                    WebViewEx webView = webPageHost.getWebView();
                    if (webView != null && !webView.destroyed) {
                        // The new gift count itself is not forwarded; pages receive only the event
                        // name, with a null payload.
                        JSBridgeDispatcher.sendEvent(webView, "gift_new_count_changed", null);
                    }
                }
            }
        } else if ("base_biz_account_status_change".equals(notification.mId)) {
            String accountStatus = notification.mBundleData.getString("account_status");
            String jsonValue = notification.mBundleData.getString("json_value");
            // Pages receive the event only for the logged-in and logged-out states. The cookie
            // rewrite below runs for every account status.
            if (Constants.LoginState.LOGINED.name().equals(accountStatus)
                    || Constants.LoginState.UNLOGINED.name().equals(accountStatus)) {
                dispatchEvent("account_state_changed", jsonValue);
            }
            String host;
            // On API level 10 and older, the cookie host comes from the URL of the page currently
            // shown, passed through cookieHost. Newer devices always use the default domain.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1) {
                if (this.viewPager != null) {
                    i = this.viewPager.getCurrentItem();
                }
                // If the pager position is outside tabItems, or the current page has no web view,
                // the default domain is used.
                if (i >= 0 && this.tabItems.size() > i) {
                    WebPageHost webPageHost = this.tabItems.get(i);
                    if (webPageHost != null && webPageHost.getWebView() != null) {
                        host = cookieHost(AppUtils.extractHost(webPageHost.getWebView().getUrl()));
                    } else {
                        host = ".9game.cn";
                    }
                } else {
                    host = ".9game.cn";
                }
            } else {
                host = ".9game.cn";
            }
            AccountManager.getInstance();
            String sdkSid = UserSession.getSid();
            // The cookies are the same as in onCreate, written again with fresh session values.
            // Empty values become "0" in the same way.
            if (StringUtil.isEmpty(sdkSid)) {
                WebCookieSetter.setCookie(host, "sdksid", "0");
            } else {
                WebCookieSetter.setCookie(host, "sdksid", sdkSid);
            }
            AccountManager.getInstance();
            String serviceTicket = UserSession.getServiceTicket();
            if (StringUtil.isEmpty(serviceTicket)) {
                WebCookieSetter.setCookie(host, "serviceTicket", "0");
            } else {
                WebCookieSetter.setCookie(host, "serviceTicket", serviceTicket);
            }
            WebCookieSetter.setCookie(host, "sidType", "2");
            AccountManager.getInstance();
            WebCookieSetter.setCookie(host, "ucid", String.valueOf(UserSession.getUcid()));
            getActivity();
            WebCookieSetter.setCookie(host, "uuid", AppUtils.getModel());
        } else if ("base_biz_has_upgrade_app_list".equals(notification.mId)) {
            // Reads the stored upgradable-app JSON, for example {"com.a":{"gameId":5}}, which
            // sends (5, "com.a", "301"). A missing or empty preference sends nothing.
            String upgradableApps = SettingsManager.getInstance().getPreferences().getString("pref_upgradable_apps", null);
            if (!TextUtils.isEmpty(upgradableApps)) {
                try {
                    JSONObject appsJson = new JSONObject(upgradableApps);
                    Iterator<String> keys = appsJson.keys();
                    while (keys.hasNext()) {
                        String packageName = keys.next();
                        // optInt returns 0 for an entry that has no gameId, so that package is
                        // reported with game id 0.
                        dispatchPackageStateDefault(appsJson.optJSONObject(packageName).optInt("gameId"), packageName, "301");
                    }
                } catch (JSONException e) {
                    // a malformed upgrade list is ignored
                }
            }
        } else if ("base_biz_account_task_completed".equals(notification.mId)) {
            // Builds the list of completed task ids and leaves out ids of 0 or less. For example,
            // ids 3, 0 and 7 become [3,7]. A null list gives an empty array, which
            // dispatchTaskStateChanged then drops.
            ArrayList rewardInfos = notification.mBundleData.getParcelableArrayList("task_reward_info_list");
            int count = rewardInfos != null ? rewardInfos.size() : 0;
            JSONArray taskIds = new JSONArray();
            for (; i < count; i++) {
                TaskRewardInfo info = (TaskRewardInfo) rewardInfos.get(i);
                if (info.id > 0) {
                    taskIds.put(info.id);
                }
            }
            dispatchTaskStateChanged(taskIds);
        } else if ("guild_info_setting_change".equals(notification.mId)) {
            // Guild setting changes trigger the same guild custom event as the IM common data
            // path.
            cancel();
        } else if ("guild_spoke_change".equals(notification.mId)) {
            dispatchGuildSpokeSetting(notification.mBundleData.getString("json_value"));
        } else if ("guild_article_change".equals(notification.mId)) {
            dispatchGuildCustomArticle();
        } else if ("guild_info_beautysetting_notify_h5".equals(notification.mId)) {
            dispatchGuildCustomModule(notification.mBundleData.getString("json_value"));
        } else if ("guild_bind_star_changed_notify_h5".equals(notification.mId)) {
            // The bind-star change carries no data from the notification; an empty string is sent.
            dispatchGuildBindStarChanged("");
        } else if ("guild_settle_game_cancel_success".equals(notification.mId)
                || "guild_settle_game_settle_success".equals(notification.mId)) {
            // A cancelled or a successful game settlement both map to the single
            // "guild_settle_game_manage" callback event.
            dispatchCallbackEvent("guild_settle_game_manage", null);
        } else if ("guild_member_manage_event".equals(notification.mId)) {
            dispatchCallbackEvent("guild_member_manage", null);
        } else if ("guild_refresh_group_list".equals(notification.mId)) {
            dispatchCallbackEvent("guild_group_manage", null);
        } else if ("guild_gift_manage_event".equals(notification.mId)) {
            dispatchCallbackEvent("guild_gift_manage", null);
        } else if ("guild_dismiss".equals(notification.mId) || "guild_dismiss_passive".equals(notification.mId)) {
            // Both the active and the passive dismiss ids produce the same "guild_dismiss"
            // callback event.
            dispatchCallbackEvent("guild_dismiss", null);
        } else if ("guild_notice_send_success".equals(notification.mId)) {
            dispatchCallbackEvent("guild_notice_manage", null);
        } else if ("guild_topic_detail_changed".equals(notification.mId)
                || "guild_topic_post_success".equals(notification.mId)
                || "guild_topic_delete_success".equals(notification.mId)) {
            // A change, a new post and a deletion of a topic all produce one
            // "guild_topic_info_changed" event.
            dispatchCallbackEvent("guild_topic_info_changed", null);
        } else if ("base_biz_web_favorite_state_change".equals(notification.mId)) {
            // The favorite state string from "bundle_data" is forwarded unchanged as the event
            // parameters.
            dispatchCallbackEvent("article_favor_state_change", notification.mBundleData.getString("bundle_data"));
        } else if ("im_joind_group_success".equals(notification.mId)
                || "im_quit_group_success".equals(notification.mId)
                || "im_create_group_success".equals(notification.mId)) {
            long groupId = notification.mBundleData.getLong("group_id");
            // The notification id becomes the groupEvent. For example, leaving group 42 sends
            // {"groupEvent":"im_quit_group_success","groupId":42}.
            dispatchImGroupChanged(buildGroupEventJson(notification.mId, groupId));
        } else if ("sns_relationship_follow_user_state_change".equals(notification.mId)) {
            Bundle bundleData = notification.mBundleData;
            JSONObject resultJson = new JSONObject();
            // A null bundle sends an empty JSON object. A null result gives status 0 (from i),
            // statusCode -1 and an empty msg.
            if (bundleData != null) {
                FollowUserResult result = (FollowUserResult) bundleData.getParcelable("key_bundle_relationship_result");
                ToastUtil.put(resultJson, "ucid", bundleData.getLong("targetUcid"));
                ToastUtil.put(resultJson, "status", result != null ? result.getFollowStatus() : i);
                ToastUtil.put(resultJson, "statusCode", result != null ? result.code : -1);
                ToastUtil.put(resultJson, "msg", result != null ? result.msg : "");
            }
            dispatchCallbackEvent("sns_relationship_follow_state_change", resultJson.toString());
        } else {
            // Ids not matched above are passed to the base class, which may handle its own
            // notifications.
            super.onNotify(notification);
        }
    }

    /**
     * An empty event type sends nothing. The event goes to each WebViewEx host itself rather than
     * to the view from getWebView, and the destroyed check used by the other dispatchers is not
     * applied here.
     */
    private void dispatchCallbackEvent(String callbackEventType, String params) {
        if (!TextUtils.isEmpty(callbackEventType)) {
            Logger.debug("AbstractWebPage# onActivityResult callbackEventType " + callbackEventType);
            Iterator it = this.tabItems.iterator();
            while (it.hasNext()) {
                WebPageHost webPageHost = (WebPageHost) it.next();
                if (webPageHost instanceof WebViewEx) {
                    JSBridgeDispatcher.sendEvent((WebViewEx) webPageHost, callbackEventType, params);
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume sends a visible=true event to the first live web page.
        notifyVisibility(true);
    }

    @Override
    public final boolean onCommonData(CommonDataInfo commonDataInfo) {
        // Only the subscribed type triggers the guild custom event. The method returns false for
        // every input.
        if ("gh-guild-info-updated-behave".equals(commonDataInfo.getType())) {
            cancel();
        }
        return false;
    }

    @Override
    public boolean isFavorited() {
        // With no favorite info the page counts as not favorited.
        return this.favoriteInfo != null ? this.favoriteInfo.isFavor() : false;
    }

    @Override
    public void addFavorite() {
        // Without favorite info the call does nothing. Otherwise the add request goes through the
        // framework environment as the "favorite_add" message.
        if (this.favoriteInfo != null) {
            Bundle bundle = new Bundle();
            // A favorite add uses resource type 2 and the favorite info as bundle_data. The
            // favorite delete in removeFavorite sends the same pair.
            bundle.putInt("resourceType", 2);
            bundle.putString("bundle_data", this.favoriteInfo.getFavoriteInfo());
            FrameworkFacade.getInstance().getEnvironment().sendMessage("favorite_add", bundle);
        }
    }

    @Override
    public void removeFavorite() {
        // Sends the same resource type and bundle_data as addFavorite, but as the
        // "favorite_delete" message.
        if (this.favoriteInfo != null) {
            Bundle bundle = new Bundle();
            bundle.putInt("resourceType", 2);
            bundle.putString("bundle_data", this.favoriteInfo.getFavoriteInfo());
            FrameworkFacade.getInstance().getEnvironment().sendMessage("favorite_delete", bundle);
        }
    }

    public final void setFavoriteParameterInfo(WebFavoriteParameterInfo webFavoriteParameterInfo) {
        // A non-null value registers this fragment as the page's favorite handler. Passing null
        // clears the field but leaves any handler set earlier in place, so the favorite calls then
        // do nothing.
        this.favoriteInfo = webFavoriteParameterInfo;
        if (this.favoriteInfo != null) {
            getPageParams().favoriteHandler = this;
        }
    }

    /**
     * Subclass cleanup, called from onDestroy and from the main-activity-finished notification, so
     * it can run twice.
     */
    public abstract void release();
}
