/*
 * Turns incoming launch, notification and jump intents into fragment starts, IM chat messages and
 * statistics records. handleMessage acts only on the web-page jump message, and handleMessageSync
 * handles pull-up, quick download and start-fragment requests. Both lead into
 * handleStartFragmentRequest, which branches on the intent's "request" extra, or into
 * jumpToFragment, which branches on its "main_fragment_name" extra. Notification clicks also clear
 * per-notification entries from JSON-backed preferences and leave flags in the settings
 * preferences, where the opened page can read them. The "request" extra is removed after dispatch,
 * so handling the same intent again opens the plain home page.
 */
package unnamed;

import android.app.ActivityManager;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.gamemanager.download.fragment.DownloadUpgradeFragment;
import cn.brivovia.gamemanager.download.fragment.SpecialDownloadPage;
import cn.brivovia.gamemanager.forum.fragment.ForumMsgListFragment;
import cn.brivovia.gamemanager.forum.fragment.PostsDetailFragment;
import cn.brivovia.gamemanager.game.gamedetail.GameDetailNativePage;
import cn.brivovia.gamemanager.home.HomeFragment;
import cn.brivovia.gamemanager.home.category.CategoryRankFragment;
import cn.brivovia.gamemanager.home.discovery.DiscoveryFragment;
import cn.brivovia.gamemanager.home.main.IndexFragment;
import cn.brivovia.gamemanager.home.usercenter.fragment.UserCenterFragment;
import cn.brivovia.gamemanager.settings.genericsetting.CommonSettingsFragment;
import cn.brivovia.genericframework.basic.BaseController;
import cn.brivovia.genericframework.basic.Environment;
import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.genericframework.basic.RegisterMessages;
import cn.brivovia.guild.biz.home.fragment.GuildHomeFragment;
import cn.brivovia.guild.biz.management.guildmanager.GuildManagerFragment;
import cn.brivovia.im.biz.redirect.ChatRedirectFragment;
import cn.brivovia.library.uilib.adapter.webFragment.ForumWebPageFragment;
import cn.brivovia.library.uilib.adapter.webFragment.FullScreenRemotePage;
import cn.brivovia.library.uilib.adapter.webFragment.FullScreenSpecialPage;
import cn.brivovia.library.uilib.adapter.webFragment.RemotePage;
import cn.brivovia.library.uilib.adapter.webFragment.SpecialPage;
import cn.brivovia.sns.rank.star.StarRankListFragment;
import cn.brivovia.sns.user.homepage.pages.UserHomePageFragment;
import cn.brivovia.sns.user.star.StarHomeFragmentEx;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Routes pull-up, quick download, notification and jump intents to the matching fragments.
 */
@RegisterMessages({
    "handle_pull_up",
    "handle_quick_download",
    "handle_jump_web_page",
    "handle_start_fragment_request"
})
public class MainIntentController extends BaseController {
    // Asynchronous entry point; of the registered messages, only handle_jump_web_page does
    // anything here. The bundle must hold a non-null Intent under "intent", because it is used
    // with no null check.
    @Override
    public void handleMessage(String message, Bundle bundle, IResultListener iResultListener) {
        if ("handle_jump_web_page".equals(message)) {
            Intent intent = (Intent) bundle.getParcelable("intent");
            // The intent's own "request" value is passed on, and jumpToFragment copies it into the
            // HomeFragment bundle when the target is one of the four home tabs.
            jumpToFragment(intent, intent.getStringExtra("request"));
        }
    }

    // Synchronous entry point. Every branch returns the same empty bundle, so callers get no
    // result data back.
    @Override
    public Bundle handleMessageSync(String message, Bundle bundle) {
        // Used only by the quick download branch. It starts true and is cleared when no pull-up
        // package path exists, and processQuickDownload is called only in that case.
        boolean fallbackToHome = true;
        if ("handle_pull_up".equals(message)) {
            Intent intent = (Intent) bundle.getParcelable("intent");
            // skip intents relaunched from the recent tasks list
            if (intent != null && (intent.getFlags() & 1048576) == 0) {
                Logger.info("init#  handleNewIntent step1", new Object[0]);
                // The returned instance is not used; handlePullUp below is called statically.
                PullUpDispatcher.getInstance();
                // When the dispatcher does not consume the intent, it falls through to
                // request-based routing, so an intent without a "request" extra ends on
                // HomeFragment.
                if (!PullUpDispatcher.handlePullUp(intent)) {
                    handleStartFragmentRequest(intent);
                }
            }
        } else if ("handle_quick_download".equals(message)) {
            QuickDownloadManager quickDownloadManager = QuickDownloadManager.getInstance();
            // An empty or null path means no package came with the pull-up.
            String filePath = AppUtils.getPullUpPackagePath();
            if (!TextUtils.isEmpty(filePath)) {
                // The version name is appended to the key, so the quick-downloaded flag is stored
                // separately for each app version.
                SettingsManager.getInstance().getPreferences().putBoolean("pref_quick_downloaded" + AppUtils.getVersionName(BrivoViaClientApplication.getInstance()), true);
                // The file work runs on the thread pool so this synchronous handler returns
                // without waiting for it.
                ThreadPools.execute(new QuickDownloadFileTask(quickDownloadManager, filePath));
                // The success event is recorded once the task is scheduled, not when it finishes.
                StatManager.getInstance().recordEventFull("pullup", "suc_pkg", "", "");
            } else {
                fallbackToHome = false;
            }
            if (!fallbackToHome) {
                QuickDownloadManager.getInstance().processQuickDownload(new HomeFallbackCallback(this));
            }
        } else if ("handle_start_fragment_request".equals(message)) {
            // Unlike the pull-up branch, this one does no null or history-flag check before
            // routing.
            handleStartFragmentRequest((Intent) bundle.getParcelable("intent"));
        }
        return Bundle.EMPTY;
    }

    // With no "request" extra it opens HomeFragment with no arguments. Otherwise it compares the
    // request against fixed strings in order, and a request that matches none of them opens
    // nothing; the extra is still removed at the end.
    private void handleStartFragmentRequest(Intent intent) {
        String request = intent.getStringExtra("request");
        Logger.debug("MainActivity#handleIntent request: %s" + request);
        if (request != null) {
            ImStats.isEnabled();
            Logger.info("init#  handleNewIntent request is not null", new Object[0]);
            if ("request_gsf_detail".equals(request)) {
                // Builds a game detail bundle for a fixed game id; the same id appears in the stat
                // key recorded next.
                FrameworkFacade.getInstance().getEnvironment().startFragment(GameDetailNativePage.class.getName(),
                        StatBundles.createGameBundle(Integer.parseInt("504484")));
                StatManager.getInstance().recordStatKey("detail_game`ggkjdhk`504484`");
            } else if ("request_jump_to_my_games_page".equals(request)) {
                Bundle intentBundle = new Bundle();
                intentBundle.putString("request", request);
                // The request and its params are passed through so HomeFragment can pick what to
                // show; a missing "params" extra is stored as null.
                intentBundle.putString("params", intent.getStringExtra("params"));
                getEnvironment().startFragment(HomeFragment.class.getName(), intentBundle, false, 2);
            } else if ("request_jump_to_my_games_download_page".equals(request)) {
                Bundle intentBundle = new Bundle();
                // Tab index 0 selects the first tab of the download/upgrade page.
                intentBundle.putInt("args_tab_index", 0);
                getEnvironment().startFragment(DownloadUpgradeFragment.class.getName(), intentBundle);
            } else if ("request_jump_to_fragment".equals(request)) {
                jumpToFragment(intent, request);
            } else if ("notifictions_jump_to_page".equals(request)) {
                // A missing type defaults to 0, which reaches the default case of the switch on
                // type below.
                Integer type = intent.getIntExtra("notifications_type", 0);
                String target_location = intent.getStringExtra("notifications_targert_location");
                int source = 0;
                SimpleDataManager dataManager;
                int alarm_type;
                int notifyId;
                long alarm_target_type;
                int alarm_gameId_type;
                String allis_key;
                // Source code for the stat keys: 1 while StartupState.isActive, 2 if the last
                // startup was on the same day as now, otherwise 0.
                if (StartupState.isActive) {
                    source = 1;
                } else if (ToastUtil.isSameDay(AppUtils.getLastStartupTime(), System.currentTimeMillis())) {
                    source = 2;
                }
                if (intent.getBooleanExtra("request_forum", false)) {
                    FrameworkFacade.getInstance().getEnvironment().sendMessage("forum_clear_message_count");
                    intent.getBooleanExtra("has_starattr", false);
                }
                // Each notification extra has a default (0 for the id, -1 for the alarm fields),
                // so the stat keys below are still built when an extra is missing.
                notifyId = intent.getIntExtra("notifications_id", 0);
                alarm_type = intent.getIntExtra("notification_alarm_type", -1);
                alarm_target_type = intent.getLongExtra("notification_target_type", -1);
                alarm_gameId_type = intent.getIntExtra("notification_gameId_type", -1);
                allis_key = intent.getStringExtra("notification_stat_type");
                // Order of precedence: a stat-type key wins, then an alarm type, then the generic
                // msg_click key. For example, key "abc" with source 2 records "noti_click`abc`2`".
                if (!TextUtils.isEmpty(allis_key)) {
                    StatManager.getInstance().recordStatKey("noti_click`" + allis_key + "`" + source + "`");
                } else {
                    if (-1 != alarm_type) {
                        // Alarm types 0 to 2 log the target type, and type 3 logs the game id
                        // field instead. Any other alarm value records nothing.
                        switch (alarm_type) {
                            case 0:
                                StatManager.getInstance().recordStatKey("noti_click`yd_lbfh`" + alarm_target_type + "`" + source);
                                break;
                            case 1:
                                StatManager.getInstance().recordStatKey("noti_click`gz_kc`" + alarm_target_type + "`" + source);
                                break;
                            case 2:
                                StatManager.getInstance().recordStatKey("noti_click`gz_lbfh`" + alarm_target_type + "`" + source);
                                break;
                            case 3:
                                StatManager.getInstance().recordStatKey("noti_click`gz_azb`" + alarm_gameId_type + "`" + source);
                                break;
                            default:
                                break;
                        }
                    } else {
                        // For example, notifyId 7, type 0 and source 1 record "msg_click`7`0`1".
                        StatManager.getInstance().recordStatKey("msg_click`" + notifyId + "`" + type + "`" + source);
                    }
                }
                // The notification's entry is removed from the network-ids map once read. If
                // getLong throws, the removal is skipped because it is inside the same try.
                JSONObject pushNetworkIds = JsonPrefsHelper.getJsonPref("notifications_push_network_ids");
                String ms = "";
                if (pushNetworkIds.length() > 0 && pushNetworkIds.has(String.valueOf(notifyId))) {
                    try {
                        ms = "1_" + (System.currentTimeMillis() - pushNetworkIds.getLong(String.valueOf(notifyId))) / 1000;
                        JsonPrefsHelper.removeJsonPrefKey(String.valueOf(notifyId), "notifications_push_network_ids");
                    } catch (JSONException e) {
                        Logger.warn(e);
                    }
                }
                // The normal-ids map is checked only when nothing was taken from the network-ids
                // map.
                if ("".equals(ms)) {
                    JSONObject pushNormalIds = JsonPrefsHelper.getJsonPref("notifications_push_normal_ids");
                    if (pushNormalIds.length() > 0 && pushNormalIds.has(String.valueOf(notifyId))) {
                        try {
                            ms = "0_" + (System.currentTimeMillis() - pushNormalIds.getLong(String.valueOf(notifyId))) / 1000;
                            JsonPrefsHelper.removeJsonPrefKey(String.valueOf(notifyId), "notifications_push_normal_ids");
                        } catch (JSONException e) {
                            Logger.warn(e);
                        }
                    }
                }
                // The msg-id-to-notify-id mapping entry is removed for every notification click,
                // whatever the type.
                JsonPrefsHelper.removeJsonPrefKey(String.valueOf(notifyId), "notifications_msgid_mate_notifyid");
                // Type 1 opens the download/upgrade tab, type 2 opens the home index and asks for
                // a forced version check, and any other type routes by target location.
                switch (type) {
                    case 1:
                        dataManager = SettingsManager.getInstance().getPreferences();
                        // Stores the notification id and an upgrade flag in preferences for the
                        // upgrade page to read after the tab switch.
                        dataManager.putInt("pref_key_from_notifictions_id", notifyId);
                        dataManager.putBoolean("pref_key_from_notifictions_upgrade", true);
                        AppUtils.switchToTabWithParams("download_upgrade", 1, null, null);
                        break;
                    case 2: {
                        Bundle bundle = new Bundle();
                        bundle.putString("request", "request_jump_to_fragment");
                        bundle.putString("main_fragment_name", IndexFragment.class.getName());
                        getEnvironment().startFragment(HomeFragment.class.getName(), bundle, false, 2);

                        Bundle versionCheckArgs = new Bundle();
                        versionCheckArgs.putBoolean("is_force_update", true);
                        // Sent after HomeFragment is started, with is_force_update set to true.
                        sendMessage("check_new_version", versionCheckArgs);
                        break;
                    }
                    default:
                        // A null or empty target location opens nothing.
                        if (target_location != null && target_location.length() > 0) {
                            JSONObject statParams = new JSONObject();
                            try {
                                statParams.put("from", "msg");
                                statParams.put("msgId", String.valueOf(notifyId));
                                statParams.put("a3", String.valueOf(notifyId));
                            } catch (JSONException e) {
                                Logger.error(e);
                            }
                            // Adds the stat parameters to the URL; msgId and a3 both carry the
                            // notification id.
                            target_location = AppUtils.appendParams(statParams, target_location, true, false);
                            if (target_location.startsWith("http://")) {
                                JSONObject queryParam = AppUtils.parseQueryParams(target_location, true);
                                // The fullscreen test is a substring match on the whole URL.
                                // Failing that, a pageType query value of "remote" opens
                                // RemotePage, and any other or missing pageType opens
                                // ForumWebPageFragment.
                                if (target_location.contains("pageType=fullscreen")) {
                                    Bundle bundle = new Bundle();
                                    bundle.putString("url", target_location);
                                    startFragment(FullScreenRemotePage.class, bundle);
                                } else if (!queryParam.has("pageType") || !"remote".equals(queryParam.optString("pageType"))) {
                                    Bundle bundle = new Bundle();
                                    bundle.putString("url", target_location);
                                    startFragment(ForumWebPageFragment.class, bundle);
                                } else {
                                    Bundle bundle = new Bundle();
                                    bundle.putString("url", target_location);
                                    startFragment(RemotePage.class, bundle);
                                }
                            } else {
                                // For example, "a/b.html" becomes "/a/b.html" before it is
                                // appended to the file URL base.
                                if (!target_location.startsWith("/")) {
                                    target_location = "/" + target_location;
                                }
                                String url = AppNavigator.getFileUrlBase(getEnvironment().getApplicationContext()) + target_location;
                                // All checks below run on the URL that the offline resource
                                // manager returns, not on the one built above.
                                String resolveUrl = OfflineResourceManager.getInstance().getOfflineUrl(url);
                                SimpleDataManager dm = SettingsManager.getInstance().getPreferences();
                                dm.putInt("pref_key_from_notifictions_id", notifyId);
                                // Order matters: fullscreen is tested first, so a URL holding both
                                // pageType=fullscreen and game_detail opens FullScreenSpecialPage.
                                if (resolveUrl.contains("pageType=fullscreen")) {
                                    dm.putBoolean("pref_key_from_notifictions_special", true);
                                    Bundle bundle = new Bundle();
                                    bundle.putString("url", resolveUrl);
                                    startFragment(FullScreenSpecialPage.class, bundle);
                                } else if (resolveUrl.contains("game_detail") || resolveUrl.contains("pagetype=01")) {
                                    // Alarm notifications store their alarm type for the detail
                                    // page; other notifications store a plain boolean flag.
                                    if (-1 != alarm_type) {
                                        dm.putInt("pref_key_from_notifictions_alarm_type_detail", alarm_type);
                                    } else {
                                        dm.putBoolean("pref_key_from_notifictions_detail", true);
                                    }
                                    Bundle bundle = StatBundles.createBundleFromJsonString(resolveUrl);
                                    FrameworkFacade.getInstance().getEnvironment().startFragment(GameDetailNativePage.class.getName(), bundle);
                                } else if (resolveUrl.contains("game_article") || resolveUrl.contains("pagetype=04")) {
                                    if (-1 != alarm_type) {
                                        dm.putInt("pref_key_from_notifictions_alarm_type_detail", alarm_type);
                                    } else {
                                        dm.putBoolean("pref_key_from_notifictions_detail", true);
                                    }
                                    Bundle bundle = new Bundle();
                                    bundle.putString("url", resolveUrl);
                                    startFragment(SpecialDownloadPage.class, bundle);
                                } else if (resolveUrl.contains("forum_native_detail")) {
                                    JSONObject forumObj = AppUtils.parseQueryParams(resolveUrl, true);
                                    // A missing or zero tid opens nothing; pid defaults to 0.
                                    int threadId = ToastUtil.getInt(forumObj, "tid", 0);
                                    int postId = ToastUtil.getInt(forumObj, "pid", 0);
                                    if (threadId > 0) {
                                        FrameworkFacade.getInstance().getEnvironment().startFragment(
                                                PostsDetailFragment.class.getName(),
                                                ForumUtils.ForumBundles.postDetailBundle(threadId, postId, 20));
                                    }
                                } else {
                                    // Fallback for local paths that match no known page kind: it
                                    // marks the special-page flag and records the page it came
                                    // from before opening it.
                                    dm.putBoolean("pref_key_from_notifictions_special", true);
                                    AppUtils.saveFromPage(SpecialPage.class.getName());
                                    Bundle bundle = new Bundle();
                                    bundle.putString("url", resolveUrl);
                                    startFragment(SpecialPage.class, bundle);
                                }
                            }
                        }
                        break;
                }
            } else if ("request_to_main".equals(request)) {
                // The intent must carry "to_main_args"; getBundleExtra returns null when it is
                // absent, and the next line writes into that bundle.
                Bundle toMainArgs = intent.getBundleExtra("to_main_args");
                toMainArgs.putString("request", request);
                getEnvironment().startFragment(HomeFragment.class.getName(), toMainArgs, false, 2);
            } else if ("request_forum_setting".equals(request)) {
                FrameworkFacade.getInstance().getEnvironment().startFragment(CommonSettingsFragment.class.getName(), null);
            } else if ("request_forum_msg_list".equals(request)) {
                Bundle bundle = new Bundle();
                bundle.putString("a1", "tzl_all");
                // -1 marks a missing forum id. The title is added only together with a real fid.
                int fid = intent.getIntExtra("fid", -1);
                if (fid != -1) {
                    bundle.putInt("fid", fid);
                    bundle.putString("title", intent.getStringExtra("title"));
                }
                FrameworkFacade.getInstance().getEnvironment().startFragment(ForumMsgListFragment.class.getName(), bundle);
            } else if ("im_notification_send_fail_jump_to_list_page".equals(request)) {
                // Each IM branch logs its click label first, then asks the IM module to open the
                // matching screen through a synchronous message.
                reportImClick("fssb");
                Bundle bundle_refer = new Bundle();
                bundle_refer.putString("refer", "tzl_all");
                FrameworkFacade.getInstance().getEnvironment().sendMessageSync("im_chat_enter_home", bundle_refer);
            } else if ("im_notification_group_chat_jump_from_list_page_to_chat_page".equals(request)) {
                reportImClick("ql");
                long target_id = intent.getLongExtra("id", -1);
                // The "type" extra must be a ChatConstants.ChatType, because its value is read
                // without a null check. A missing id becomes -1.
                ChatConstants.ChatType biz_type = (ChatConstants.ChatType) intent.getSerializableExtra("type");
                Bundle bundle_im = new Bundle();
                bundle_im.putInt("biz_type", biz_type.value);
                bundle_im.putLong("target_id", target_id);
                bundle_im.putString("refer", "tzl_all");
                FrameworkFacade.getInstance().getEnvironment().sendMessageSync("im_chat_enter_chat", bundle_im);
            } else if ("im_notification_single_chat_jump_from_list_page_to_chat_page".equals(request)) {
                reportImClick("sl");
                long target_id = intent.getLongExtra("id", -1);
                ChatConstants.ChatType biz_type = (ChatConstants.ChatType) intent.getSerializableExtra("type");
                Bundle bundle_im = new Bundle();
                bundle_im.putInt("biz_type", biz_type.value);
                bundle_im.putLong("target_id", target_id);
                bundle_im.putString("refer", "tzl_all");
                FrameworkFacade.getInstance().getEnvironment().sendMessageSync("im_chat_enter_chat", bundle_im);
            } else if ("im_notification_jump_to_group_verify".equals(request)) {
                reportImClick("qtz");
                Bundle bundle_refer = new Bundle();
                bundle_refer.putString("refer", "tzl_all");
                FrameworkFacade.getInstance().getEnvironment().sendMessageSync("im_chat_enter_group_notif_list", bundle_refer);
            } else if ("guild_notifications_jump_to_guild_index_page".equals(request)) {
                Bundle bundle = new Bundle();
                // The guild manager page is started with an empty bundle.
                FrameworkFacade.getInstance().getEnvironment().startFragment(GuildManagerFragment.class.getName(), bundle);
            } else if ("im_notification_group_chat_jump_to_list_page".equals(request)) {
                reportImClick("ql");
                Bundle bundle_refer = new Bundle();
                bundle_refer.putString("refer", "tzl_all");
                FrameworkFacade.getInstance().getEnvironment().sendMessageSync("im_chat_enter_home", bundle_refer);
            } else if ("im_notifications_public_account_jump_from_list_page_to_chat_page".equals(request)) {
                reportImClick("gzh");
                long target_id = intent.getLongExtra("id", -1);
                ChatConstants.ChatType biz_type = (ChatConstants.ChatType) intent.getSerializableExtra("type");
                Bundle bundle_im = new Bundle();
                bundle_im.putInt("biz_type", biz_type.value);
                bundle_im.putLong("target_id", target_id);
                bundle_im.putString("refer", "tzl_all");
                FrameworkFacade.getInstance().getEnvironment().sendMessageSync("im_chat_enter_chat", bundle_im);
            }
            // Removing the request means a later pass over this same Intent object finds no
            // request and opens HomeFragment instead of repeating the action.
            intent.removeExtra("request");
        } else {
            // Reached when the intent has no "request" extra.
            getEnvironment().startFragment(HomeFragment.class.getName(), null, false, 2);
        }
    }

    // The four home tab fragments are opened inside HomeFragment along with the request, name,
    // params and url. Other fragment names are matched one by one, and an empty name falls back to
    // AppUtils.switchToPage. A non-empty name that matches none of them opens nothing.
    private void jumpToFragment(Intent intent, String request) {
        Logger.info("init#  handleNewIntent request is BundleConstant.BUNDLE_MAIN_REQUEST_TYPE_JUMP", new Object[0]);
        String jumpFragmentName = intent.getStringExtra("main_fragment_name");
        if (!IndexFragment.class.getName().equals(jumpFragmentName)
                && !CategoryRankFragment.class.getName().equals(jumpFragmentName)
                && !DiscoveryFragment.class.getName().equals(jumpFragmentName)
                && !UserCenterFragment.class.getName().equals(jumpFragmentName)) {
            Logger.info("init#  handleNewIntent request is BundleConstant.BUNDLE_MAIN_REQUEST_TYPE_JUMP , " +
                            "handle by jumpToFragment, fragment is " + jumpFragmentName,
                    new Object[0]);
            // The "url" extra is parsed as a query string for the chat and user pages, or passed
            // on as the page URL.
            String fragmentId = intent.getStringExtra("url");
            String pageType = intent.getStringExtra("page_type");
            String params = intent.getStringExtra("params");
            String destUrl = intent.getStringExtra("destUrl");
            if (!TextUtils.isEmpty(jumpFragmentName)) {
                if (ChatRedirectFragment.class.getName().equals(jumpFragmentName)) {
                    JSONObject jsonObject = AppUtils.parseQueryParams(fragmentId, false);
                    // With no environment available, the chat redirect is skipped without notice.
                    if (FrameworkFacade.getInstance().getEnvironment() != null) {
                        Environment environment = FrameworkFacade.getInstance().getEnvironment();
                        Bundle chatBundle = new Bundle();
                        chatBundle.putLong("target_id", jsonObject.optLong("target_id"));
                        chatBundle.putInt("biz_type", jsonObject.optInt("biz_type"));
                        chatBundle.putBoolean("auto_join_group", jsonObject.optBoolean("auto_join_group"));
                        environment.startFragment(ChatRedirectFragment.class.getName(), chatBundle);
                    }
                } else if (UserHomePageFragment.class.getName().equals(jumpFragmentName)) {
                    JSONObject queryParam = AppUtils.parseQueryParams(fragmentId, false);
                    String ucid = ToastUtil.getString(queryParam, "ucid");
                    Bundle userHomeArgs = new Bundle();
                    try {
                        // An empty ucid becomes 0 and "12" becomes 12. A non-numeric value throws,
                        // which is logged, and the method returns without opening the page.
                        userHomeArgs.putInt("ucid", TextUtils.isEmpty(ucid) ? 0 : Integer.valueOf(ucid));
                    } catch (Exception e) {
                        Logger.errorFormat("%s Ucid need to be a positive number. The ucid is %s", "PullUp#", ucid);
                        return;
                    }
                    userHomeArgs.putInt("from", 20);
                    // The user home page is opened by sending a message rather than by a direct
                    // startFragment.
                    FrameworkFacade.getInstance().getEnvironment().sendMessage("view_user_home_page", userHomeArgs);
                } else if (GameDetailNativePage.class.getName().equals(jumpFragmentName)) {
                    Bundle gamebundle = StatBundles.createBundleFromJsonString(fragmentId);
                    gamebundle.putString("bundle_param_object", params);
                    FrameworkFacade.getInstance().getEnvironment().startFragment(GameDetailNativePage.class.getName(), gamebundle);
                } else if (StarHomeFragmentEx.class.getName().equals(jumpFragmentName)) {
                    Bundle starBundle = new Bundle();
                    JSONObject queryParam = ToastUtil.parseJsonObject(params);
                    String index = ToastUtil.getString(queryParam, "bundle_tab_label");
                    starBundle.putLong("ucid", ToastUtil.getLong(queryParam, "starUcid"));
                    // Tab label "2" maps to star_rank, "3" to star_fans_guild and "4" to
                    // star_im_group; an empty or other numeric value maps to star_forum_post. A
                    // non-numeric label throws here, since nothing catches it.
                    switch (TextUtils.isEmpty(index) ? 0 : Integer.valueOf(index)) {
                        case 2:
                            index = "star_rank";
                            break;
                        case 3:
                            index = "star_fans_guild";
                            break;
                        case 4:
                            index = "star_im_group";
                            break;
                        default:
                            index = "star_forum_post";
                            break;
                    }
                    starBundle.putString("bundle_tab_label", index);
                    FrameworkFacade.getInstance().getEnvironment().startFragment(jumpFragmentName, starBundle);
                } else if (DownloadUpgradeFragment.class.getName().equals(jumpFragmentName)) {
                    Bundle downloadUpgradeBundle = new Bundle();
                    // game_id defaults to 0 when params lack it or do not parse.
                    downloadUpgradeBundle.putInt("game_id", ToastUtil.getInt(ToastUtil.parseJsonObject(params), "game_id", 0));
                    FrameworkFacade.getInstance().getEnvironment().startFragment(jumpFragmentName, downloadUpgradeBundle);
                } else if (ForumWebPageFragment.class.getName().equals(jumpFragmentName)
                        || SpecialDownloadPage.class.getName().equals(jumpFragmentName)
                        || GuildHomeFragment.class.getName().equals(jumpFragmentName)
                        || StarRankListFragment.class.getName().equals(jumpFragmentName)) {
                    // These four pages all take the raw "url" extra as their only argument.
                    Bundle bundle = new Bundle();
                    bundle.putString("url", fragmentId);
                    FrameworkFacade.getInstance().getEnvironment().startFragment(jumpFragmentName, bundle);
                }
            } else {
                // With no fragment name, the page is chosen from page_type, the parsed params and
                // destUrl.
                AppUtils.switchToPage(pageType, ToastUtil.parseJsonObject(params), destUrl);
            }
        } else {
            Logger.info("init#  handleNewIntent request is BundleConstant.BUNDLE_MAIN_REQUEST_TYPE_JUMP , handle by HomeFragment", new Object[0]);
            Bundle homebundle = new Bundle();
            homebundle.putString("request", request);
            homebundle.putString("main_fragment_name", jumpFragmentName);
            String entrys = intent.getStringExtra("params");
            // params and url are added only when present, so HomeFragment can tell an absent value
            // from an empty one.
            if (entrys != null) {
                homebundle.putString("params", entrys);
            }
            String fragmentUrl = intent.getStringExtra("url");
            if (fragmentUrl != null) {
                homebundle.putString("url", fragmentUrl);
            }
            getEnvironment().startFragment(HomeFragment.class.getName(), homebundle, false, 2);
        }
    }

    // Records an im_click event for the given label. The third value is "1" for each running
    // process with the given name, and otherwise "2" if the last launch was within seven days, or
    // "0" if not.
    private static void reportImClick(String label) {
        // "activity" is the system service name for ActivityManager.
        ActivityManager activityManager = (ActivityManager) BrivoViaClientApplication.getInstance().getSystemService("activity");
        boolean isOpen = false;
        for (ActivityManager.RunningAppProcessInfo processInfo : activityManager.getRunningAppProcesses()) {
            if (processInfo.processName.equals("cn.brivovia.gamemanager")) {
                StatManager.getInstance().recordEvent("im_click", label, "1");
                isOpen = true;
            }
        }
        if (!isOpen) {
            // A last launch time that was never stored reads as 0L, which is then passed to the
            // seven-day check.
            if (AppUtils.isWithinSevenDays(SettingsManager.getInstance().getPreferences().getLong("pref_last_launch_time", 0L))) {
                StatManager.getInstance().recordEvent("im_click", label, "2");
            } else {
                StatManager.getInstance().recordEvent("im_click", label, "0");
            }
        }
    }
}
