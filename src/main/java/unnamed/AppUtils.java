/*
 * Gathers static helpers for an Android client: cached device and package identifiers, storage
 * directories, WebView setup, URL query handling and in-app navigation. Identifiers such as the
 * channel, SDK app id, template version and version name are read lazily into static fields, some
 * of them under LOCK, and refresh() clears several of them so the next getter reads them again.
 * Navigation runs from openUrl, openUrlWithSource or switchToPage into switchToPageWithHeader,
 * which picks a fragment, a framework message or an activity by page type. It builds each Bundle
 * through buildPageBundle or buildUrlBundle, while appendParams, buildQueryString and
 * parseQueryParams handle the query strings. Directory getters fall back from external to internal
 * storage and create the folders they return.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcel;
import android.os.Parcelable;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.View;

import cn.brivovia.floating.roms.RomUtil;
import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.framework.ipc.notification.IPCNotificationTransfer;
import cn.brivovia.gamemanager.activity.HomeActivity;
import cn.brivovia.gamemanager.download.fragment.DownloadUpgradeFragment;
import cn.brivovia.gamemanager.download.fragment.SpecialDownloadPage;
import cn.brivovia.gamemanager.download.model.pojo.DownloadRecord;
import cn.brivovia.gamemanager.forum.fragment.ForumIndexWebPageFragment;
import cn.brivovia.gamemanager.forum.fragment.ForumMsgListFragment;
import cn.brivovia.gamemanager.forum.fragment.ForumSearchBoardFragment;
import cn.brivovia.gamemanager.forum.fragment.MyThreadsFragment;
import cn.brivovia.gamemanager.forum.fragment.SearchPostFragment;
import cn.brivovia.gamemanager.game.gamedetail.GameDetailNativePage;
import cn.brivovia.gamemanager.game.gamedetail.comment.CommentListPage;
import cn.brivovia.gamemanager.game.gameinfo.fragment.CategoryDetailPage;
import cn.brivovia.gamemanager.game.gameinfo.fragment.CrackGameFragment;
import cn.brivovia.gamemanager.game.gameinfo.fragment.GameArticlePage;
import cn.brivovia.gamemanager.game.gameinfo.fragment.GameCalendarFragment;
import cn.brivovia.gamemanager.game.gameinfo.model.InstalledGamesManager;
import cn.brivovia.gamemanager.game.gamesearch.suggestion.SearchSuggestionFragment;
import cn.brivovia.gamemanager.game.netgame.fragment.NetGameGiftPage;
import cn.brivovia.gamemanager.game.packagemanager.InstalledGameInfo;
import cn.brivovia.gamemanager.game.packagemanager.SpaceManagerFragment;
import cn.brivovia.gamemanager.game.recommend.RecommendKeywordInfo;
import cn.brivovia.gamemanager.home.category.CategoryRankFragment;
import cn.brivovia.gamemanager.home.usercenter.fragment.UPointReChargePage;
import cn.brivovia.gamemanager.settings.about.AboutFragment;
import cn.brivovia.gamemanager.settings.feedback.FeedbackWebFragment;
import cn.brivovia.gamemanager.settings.genericsetting.CommonSettingsFragment;
import cn.brivovia.gamemanager.settings.genericsetting.SettingsFragment;
import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.guild.biz.gift.GuildApplyHallFragment;
import cn.brivovia.guild.biz.home.fragment.GuildHomeFragment;
import cn.brivovia.guild.biz.home.fragment.ModuleEditFragment;
import cn.brivovia.guild.biz.home.fragment.PageBeautySettingFragment;
import cn.brivovia.guild.biz.home.fragment.SpokeSettingFragment;
import cn.brivovia.guild.biz.management.armygroup.ArmyGroupListFragment;
import cn.brivovia.guild.biz.management.bindstar.BindStarFragment;
import cn.brivovia.guild.biz.management.guildmanager.GuildManagerFragment;
import cn.brivovia.guild.biz.management.member.MemberManagementFragment;
import cn.brivovia.guild.biz.management.notice.GuildNoticeFragment;
import cn.brivovia.guild.biz.management.settings.GuildInfoSettingsFragment;
import cn.brivovia.im.biz.complain.ComplainFragment;
import cn.brivovia.im.biz.controller.ChatController;
import cn.brivovia.im.biz.conversation.fragment.AssembledConversationListFragment;
import cn.brivovia.im.biz.fragment.SubjectGroupListFragment;
import cn.brivovia.im.biz.friend.fragment.ChooseFriendFragment;
import cn.brivovia.im.biz.group.fragment.GamePlayerGroupListFragment;
import cn.brivovia.im.biz.group.fragment.GroupInfoSimpleFragment;
import cn.brivovia.im.biz.group.fragment.GroupJoinVerificationFragment;
import cn.brivovia.im.biz.group.fragment.GuildBusinessCardFragment;
import cn.brivovia.im.biz.group.fragment.SearchGroupResultFragment;
import cn.brivovia.im.biz.publicaccount.GamePublicAccountInfoFragment;
import cn.brivovia.im.biz.redirect.ChatRedirectFragment;
import cn.brivovia.im.biz.relationship.FansListFragment;
import cn.brivovia.im.biz.relationship.FollowListFragment;
import cn.brivovia.library.stat.StatInfo;
import cn.brivovia.library.uilib.adapter.webFragment.ForumWebPageFragment;
import cn.brivovia.library.uilib.adapter.webFragment.FullScreenRemotePage;
import cn.brivovia.library.uilib.adapter.webFragment.FullScreenSpecialPage;
import cn.brivovia.library.uilib.adapter.webFragment.GuildSpecialPage;
import cn.brivovia.library.uilib.adapter.webFragment.RemotePage;
import cn.brivovia.library.uilib.adapter.webFragment.SpecialPage;
import cn.brivovia.library.util.NativeUtil;
import cn.brivovia.sns.favorite.FavoriteFragment;
import cn.brivovia.sns.feed.detail.TopicDetailFragment;
import cn.brivovia.sns.feed.topiclist.FeedListFragment;
import cn.brivovia.sns.user.homepage.pages.UserHomePageFragment;

import com.uc.webview.export.WebSettings;
import com.uc.webview.export.WebView;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URI;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jiuyou.gx.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every member is static, so the fields below act as process-wide caches; a value found once is
 * reused until refresh() clears it or the process ends.
 */
public final class AppUtils {
    /**
     * Cached template version; null or empty tells getTemplateVersion to look in preferences and
     * then in the html/version file.
     */
    private static String templateVersion;
    private static String model;
    /**
     * Null until getChannelId resolves it, then either the resolved id or "unknown"; read and
     * written under LOCK.
     */
    private static String channelId;
    /**
     * Null until getSdkAppId resolves it, then the decoded id or "unknown"; guarded by LOCK like
     * channelId.
     */
    private static String sdkAppId;
    private static String imsi;
    /**
     * Base64 of the XorCipher-encoded device id; it stays null after an encoding failure, so the
     * next call tries again.
     */
    private static String encodedDeviceId;
    private static String versionName;
    /**
     * Directory caches filled on first use; each getter still calls mkdirs on every call, so a
     * folder deleted later is recreated.
     */
    private static File imagesDir;
    private static File webImagesDir;
    private static File packetImagesDir;
    private static File upgradeDir;
    private static File giftImagesDir;
    private static File cropDir;
    /**
     * Starts as an empty string rather than null; the TextUtils.isEmpty checks in getDeviceId
     * decide whether TelephonyManager is asked again.
     */
    private static String deviceId = "";
    /**
     * Monitor shared by refresh, getSdkAppId, getChannelId and the decoding step of
     * readConfigFromApk.
     */
    private static final Object LOCK = new Object();

    /**
     * Fills a JSON object with the channel id in several forms: the id decoded by PayloadCodec,
     * the encrypted input as given, an AES form of the decoded id under chVal, and encryptType 2,
     * plus installTime. With keepExisting on API 9 or later, only keys that are missing get
     * filled, so an earlier record keeps its values. Below API 9, or when keepExisting is false,
     * every key is overwritten. A null object is replaced by a new one.
     */
    static JSONObject buildChannelIdJson(JSONObject object, String encryptedChannelId, long installTime, boolean keepExisting)
            throws JSONException {
        String decodedChannelId = PayloadCodec.decodeString(encryptedChannelId, 0);
        if (object == null) {
            object = new JSONObject();
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            // Example: when keepExisting is set and the object already holds a channelId, that
            // value stays, while a new installTime still replaces the old one.
            if (keepExisting) {
                if (!object.has("channelId")) {
                    object.put("channelId", decodedChannelId);
                }
                if (!object.has("channelIdEncrypt")) {
                    object.put("channelIdEncrypt", encryptedChannelId);
                }
                if (!object.has("chVal")) {
                    object.put("chVal", AesCipher.encryptAes(decodedChannelId.getBytes(), AesCipher.encryptionKey));
                }
                if (!object.has("encryptType")) {
                    object.put("encryptType", 2);
                }
                // installTime is refreshed even when every other key was kept.
                object.put("installTime", installTime);
            } else {
                object.put("channelId", decodedChannelId);
                object.put("channelIdEncrypt", encryptedChannelId);
                object.put("chVal", AesCipher.encryptAes(decodedChannelId.getBytes(), AesCipher.encryptionKey));
                object.put("encryptType", 2);
                object.put("installTime", installTime);
            }
        } else {
            object.put("channelId", decodedChannelId);
            object.put("channelIdEncrypt", encryptedChannelId);
            object.put("chVal", AesCipher.encryptAes(decodedChannelId.getBytes(), AesCipher.encryptionKey));
            object.put("encryptType", 2);
            object.put("installTime", installTime);
        }
        return object;
    }

    /**
     * Drops the values cached from storage and the package (template version, version name, channel,
     * SDK app id), so that they are read anew on this launch.
     */
    public static void refresh() {
        // Only these four fields are reset; deviceId, imsi, encodedDeviceId, model and the
        // directory caches keep their values.
        synchronized (LOCK) {
            templateVersion = null;
            versionName = null;
            channelId = null;
            sdkAppId = null;
        }
    }

    /**
     * Updates the in-memory value and persists it, so later getTemplateVersion calls find it
     * without reading the file; unlike refresh, no LOCK is taken.
     */
    public static void setTemplateVersion(String version) {
        templateVersion = version;
        SettingsManager.getInstance().getPreferences().putString("pref_template_version", templateVersion);
    }

    public static String getTemplateVersion(Context context) {
        // The assignment inside the condition loads preferences only when the field is null or
        // empty, and the file is read only when preferences also hold an empty value.
        if ((templateVersion == null || "".equals(templateVersion))
                && (templateVersion = SettingsManager.getInstance().getPreferences().getString("pref_template_version", "")).length() == 0) {
            FileInputStream fileInputStream = null;
            try {
                // Falls back to html/version under the internal files directory; when that file is
                // absent the field stays empty, and the next call looks again.
                File file = new File(context.getFilesDir(), "html/version");
                if (file.exists()) {
                    fileInputStream = new FileInputStream(file);
                    // The readStream result is turned into text with String.valueOf and persisted,
                    // so later launches take the preference path and skip the file.
                    templateVersion = String.valueOf(QuickDownloadManager.readStream(fileInputStream));
                    SimpleDataManager prefs = SettingsManager.getInstance().getPreferences();
                    prefs.putString("pref_template_version", templateVersion);
                }
            } catch (FileNotFoundException e) {
                Logger.error(e);
            } finally {
                ToastUtil.closeQuietly(fileInputStream);
            }
        }
        return templateVersion;
    }

    /**
     * Returns a jankpoint folder under the external cache when the SD card is mounted and
     * writable, otherwise under the internal cache, creating it as needed; the result of mkdirs is
     * not checked.
     */
    public static File getJankPointDir(Context context) {
        File externalCacheDir = getExternalCacheDir(context);
        if (externalCacheDir == null) {
            externalCacheDir = context.getCacheDir();
        }
        File file = new File(externalCacheDir, "jankpoint");
        file.mkdirs();
        return file;
    }

    /**
     * Points at BrivoViaCrashlogs in the parent of the files directory without creating it; null
     * when getFilesDir gives null.
     */
    public static File getCrashLogDir(Context context) {
        File filesDir = context.getFilesDir();
        return filesDir == null ? null : new File(filesDir.getParentFile(), "BrivoViaCrashlogs");
    }

    /**
     * Cached after the first non-empty result; an empty result from getDeviceModel is asked for
     * again on the next call.
     */
    public static String getModel() {
        if (TextUtils.isEmpty(model)) {
            model = ToastUtil.getDeviceModel();
        }
        return model;
    }

    /**
     * Caches the version name from the package manager. On NameNotFoundException it returns
     * "unknown version" without caching, so a later call tries again. A null or empty name is
     * stored as "" and served from cache afterwards; a first call with a null context also stores
     * "", and later calls then keep returning it.
     */
    public static String getVersionName(Context context) {
        if (versionName == null && context != null) {
            PackageManager packageManager = context.getPackageManager();
            try {
                versionName = packageManager.getPackageInfo(context.getPackageName(), 16384).versionName;
            } catch (PackageManager.NameNotFoundException e) {
                Logger.error(e);
                return "unknown version";
            }
        }
        if (TextUtils.isEmpty(versionName)) {
            versionName = "";
        }
        return versionName;
    }

    /**
     * Asks TelephonyManager only while the cached value is empty. A SecurityException, for example
     * when the phone-state permission is missing, or an IllegalArgumentException is logged and
     * yields "". Because "" still counts as empty, each later call asks again.
     */
    public static String getDeviceId(Context context) {
        try {
            if (TextUtils.isEmpty(deviceId)) {
                deviceId = ((TelephonyManager) context.getSystemService("phone")).getDeviceId();
            }
        } catch (SecurityException e) {
            Logger.error(e);
        } catch (IllegalArgumentException e2) {
            Logger.error(e2);
        }
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = "";
        }
        return deviceId;
    }

    /**
     * Not cached: each call queries the current Wi-Fi connection info. A missing service, missing
     * connection info or any exception gives "".
     */
    public static String getMacAddress(Context context) {
        try {
            WifiManager wifiManager = (WifiManager) context.getSystemService("wifi");
            if (wifiManager != null && wifiManager.getConnectionInfo() != null) {
                return wifiManager.getConnectionInfo().getMacAddress();
            }
        } catch (Exception e) {
            Logger.error(e);
        }
        return "";
    }

    /**
     * Works like getDeviceId but takes the application instance as context. A SecurityException
     * also records a stat key that embeds the current, still empty, imsi value.
     */
    public static String getImsi() {
        try {
            if (TextUtils.isEmpty(imsi)) {
                imsi = ((TelephonyManager) BrivoViaClientApplication.getInstance().getSystemService("phone")).getSubscriberId();
            }
        } catch (SecurityException e) {
            Logger.error(e);
            StatManager.getInstance().recordStatKey("getDeviceIMSI SecurityException`" + imsi + "``");
        }
        if (TextUtils.isEmpty(imsi)) {
            imsi = "";
        }
        return imsi;
    }

    /**
     * Encodes the UTF-8 device id with XorCipher, then Base64, and strips the line breaks that
     * Base64's default mode inserts. An empty device id caches "", so later calls never retry even
     * if an id becomes available. An encoding exception leaves the field null, so this call
     * returns null and the next one retries.
     */
    public static String getEncodedDeviceId(Context context) {
        if (encodedDeviceId == null) {
            String deviceId2 = getDeviceId(context);
            if (deviceId2 != null && deviceId2.length() != 0) {
                try {
                    byte[] encoded = XorCipher.encode(deviceId2.getBytes("utf-8"));
                    encodedDeviceId = new String(Base64.encode(encoded, 0), "utf-8").replaceAll("(\r?\n)+", "");
                } catch (Exception e) {
                    Logger.error(e);
                }
            } else {
                encodedDeviceId = "";
            }
        }
        return encodedDeviceId;
    }

    /**
     * Reads the first line of the UCGameConfig.ini asset once and Base64-decodes it. The bytes are
     * decoded with XorCipher when PayloadCodec sees its magic header, otherwise decrypted with
     * AesCipher, and the text after the first "=" is kept. Example: decoded "k=v" gives "v", and
     * "k=v=w" still gives only "v". Any failure, including a line with no "=", leaves the field
     * null, which becomes "unknown"; that value is cached too, so the asset is not read again
     * until refresh().
     */
    public static String getSdkAppId(Context context) {
        synchronized (LOCK) {
            if (sdkAppId == null) {
                BufferedReader bufferedReader = null;
                try {
                    bufferedReader = new BufferedReader(new InputStreamReader(context.getAssets().open("UCGameConfig.ini")));
                    String readLine = bufferedReader.readLine();
                    if (readLine != null) {
                        byte[] decode = Base64.decode(readLine, 0);
                        if (PayloadCodec.isMagicHeader(decode)) {
                            sdkAppId = new String(XorCipher.decode(decode)).split("=")[1];
                        } else {
                            sdkAppId = new String(AesCipher.decryptAes(decode, AesCipher.encryptionKey)).split("=")[1];
                        }
                    }
                } catch (Exception e) {
                    Logger.error(e);
                } finally {
                    if (bufferedReader != null) {
                        try {
                            bufferedReader.close();
                        } catch (Exception e) {
                            Logger.error(e);
                        }
                    }
                }
                if (sdkAppId == null) {
                    sdkAppId = "unknown";
                }
            }
        }
        return sdkAppId;
    }

    // The APK head holds the channel as "1|<base64 payload>".
    private static String readChannelFromApkHead() {
        try {
            // ZipPackReader pulls the head string out of the installed APK file found at
            // sourceDir.
            String head = ZipPackReader.getChannelCode(BrivoViaClientApplication.getInstance().getApplicationInfo().sourceDir);
            Logger.debug("priorityGetChannelIdFromApkHead readCH=" + head, new Object[0]);
            if (!TextUtils.isEmpty(head)) {
                // Only a string with exactly one "|" qualifies; another shape, a format code other
                // than "1", an empty payload, a null unpack result or empty text all fall through
                // to null.
                String[] parts = head.split("\\|");
                if (parts != null && parts.length == 2) {
                    String format = parts[0];
                    String payload = parts[1];
                    if (format.equals("1")) {
                        byte[] unpacked;
                        String decoded;
                        // The payload is Base64-decoded and passed to PayloadCodec.unpack; the
                        // unpacked bytes become the channel id in the platform default charset.
                        if (!TextUtils.isEmpty(payload) && (unpacked = PayloadCodec.unpack(Base64.decode(payload, 0))) != null) {
                            decoded = new String(unpacked);
                        } else {
                            decoded = null;
                        }
                        if (!TextUtils.isEmpty(decoded)) {
                            Logger.debug("priorityGetChannelIdFromApkHead channelId=" + decoded, new Object[0]);
                            return decoded;
                        }
                    }
                }
            }
        } catch (Exception e) {
            Logger.error(e);
        }
        return null;
    }

    /**
     * Resolution order: the in-memory field, then the pref_channel_id preference, then the APK
     * head, then the UCGameConfig.ini asset, decoded as in getSdkAppId. Only a found id is written
     * back to preferences, so "unknown" lives in memory for this process only, and the lookup runs
     * again after refresh() or a restart. The whole lookup holds LOCK, so concurrent first calls
     * do the work once.
     */
    public static String getChannelId(Context context) {
        synchronized (LOCK) {
            // The assignment inside the condition means preferences are read only while the field
            // is null.
            if (channelId == null && (channelId = SettingsManager.getInstance().getPreferences().getString("pref_channel_id", null)) == null) {
                channelId = readChannelFromApkHead();
                if (channelId == null) {
                    BufferedReader bufferedReader = null;
                    try {
                        bufferedReader = new BufferedReader(new InputStreamReader(context.getAssets().open("UCGameConfig.ini")));
                        String readLine = bufferedReader.readLine();
                        if (readLine != null) {
                            byte[] decode = Base64.decode(readLine, 0);
                            if (PayloadCodec.isMagicHeader(decode)) {
                                channelId = new String(XorCipher.decode(decode)).split("=")[1];
                            } else {
                                channelId = new String(AesCipher.decryptAes(decode, AesCipher.encryptionKey)).split("=")[1];
                            }
                        }
                    } catch (Exception e) {
                        Logger.error(e);
                    } finally {
                        if (bufferedReader != null) {
                            try {
                                bufferedReader.close();
                            } catch (Exception e) {
                                Logger.error(e);
                            }
                        }
                    }
                }
                if (channelId == null) {
                    channelId = "unknown";
                } else {
                    // Once persisted, later launches take the preference branch and no longer read
                    // the APK head or the asset.
                    SettingsManager.getInstance().getPreferences().putString("pref_channel_id", channelId);
                }
            }
        }
        return channelId;
    }

    /**
     * Reads UCGameConfig.ini from another APK file by creating an AssetManager and adding that
     * file as an asset path. Returns the text after the first "=" of the decoded first line.
     * Returns "" when the APK lacks the asset, the line is missing or has no "=", or any step
     * throws.
     */
    public static String readConfigFromApk(File file) {
        InputStream inputStream = null;
        String absolutePath = file.getAbsolutePath();
        // The check passes when the file exists or when its path merely ends in .apk; a missing
        // .apk path still enters the try and fails there, which gives "".
        if (file.exists() || absolutePath.toLowerCase().endsWith(".apk")) {
            BufferedReader bufferedReader = null;
            InputStreamReader inputStreamReader = null;
            try {
                // addAssetPath is not part of the public SDK, so the AssetManager is created and
                // given the APK path through reflection.
                Class<?> assetManagerClass = Class.forName("android.content.res.AssetManager");
                Object assetManager = assetManagerClass.newInstance();
                assetManagerClass.getDeclaredMethod("addAssetPath", String.class).invoke(assetManager, absolutePath);
                inputStream = ((AssetManager) assetManager).open("UCGameConfig.ini");
                inputStreamReader = new InputStreamReader(inputStream);
                bufferedReader = new BufferedReader(inputStreamReader);
                String readLine = bufferedReader.readLine();
                if (readLine != null) {
                    // Decoding runs under LOCK, the same monitor the channel and SDK id getters
                    // hold.
                    synchronized (LOCK) {
                        byte[] decode = Base64.decode(readLine, 0);
                        String decoded;
                        // Unlike getSdkAppId, the magic-header branch here uses
                        // PayloadCodec.unpack instead of XorCipher.decode.
                        if (PayloadCodec.isMagicHeader(decode)) {
                            decoded = new String(PayloadCodec.unpack(decode));
                        } else {
                            decoded = new String(AesCipher.decryptAes(decode, AesCipher.encryptionKey));
                        }
                        if (decoded.contains("=")) {
                            return decoded.split("=")[1];
                        }
                    }
                }
                return "";
            } catch (Exception e) {
                Logger.debug("Pkg#app " + file + " have no UCGameConfig.ini", new Object[0]);
                return "";
            } finally {
                // All three readers are closed whatever the outcome, including the early returns
                // inside the try.
                ToastUtil.closeQuietly(bufferedReader);
                ToastUtil.closeQuietly(inputStream);
                ToastUtil.closeQuietly(inputStreamReader);
            }
        }
        return "";
    }

    @SuppressLint({"SetJavaScriptEnabled"})
    @TargetApi(16)
    public static void configureWebView(WebView webView) {
        WebSettings settings = webView.getSettings();
        settings.setUserAgentString(UserAgentBuilder.build(BrivoViaClientApplication.getInstance()));
        // JavaScript is switched on only when it is off; a failure to switch it on is logged, and
        // the rest of the setup still runs.
        if (!settings.getJavaScriptEnabled()) {
            try {
                settings.setJavaScriptEnabled(true);
            } catch (Exception e) {
                Logger.error(e);
            }
        }
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(false);
        settings.setBuiltInZoomControls(false);
        settings.setSupportZoom(false);
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        settings.setAppCachePath(webView.getContext().getFilesDir() + "/webcache");
        settings.setAppCacheEnabled(true);
        settings.setLoadsImagesAutomatically(true);
        settings.setLightTouchEnabled(false);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setDatabasePath(webView.getContext().getFilesDir() + "/localstorage");
        // Universal access from file URLs is granted only on API 16 and later, matching the
        // @TargetApi(16) annotation.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            settings.setAllowUniversalAccessFromFileURLs(true);
        }
        settings.setSavePassword(false);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);
        webView.setVerticalScrollbarOverlay(true);
        webView.setScrollbarFadingEnabled(true);
        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
    }

    /**
     * Returns the app-specific external files folder of the given type, or null when the SD card
     * is not mounted and writable. If the platform returns null, the same layout is built by hand
     * under /sdcard and mkdirs is attempted; a folder that still does not exist afterwards gives
     * null.
     */
    public static File getExternalDir(Context context, String type) {
        File file = null;
        if (!isSdCardMounted()) {
            return null;
        }
        File externalFilesDir = context.getExternalFilesDir(type);
        if (externalFilesDir == null) {
            externalFilesDir = new File("/sdcard/Android/data/" + context.getPackageName() + "/files/" + type);
            externalFilesDir.mkdirs();
        }
        if (externalFilesDir.exists()) {
            file = externalFilesDir;
        }
        return file;
    }

    /**
     * Same rule for the external cache folder: null when the card is unusable or the folder cannot
     * be found or created.
     */
    private static File getExternalCacheDir(Context context) {
        File externalCacheDir;
        if (!isSdCardMounted()) {
            externalCacheDir = null;
        } else {
            externalCacheDir = context.getExternalCacheDir();
            if (externalCacheDir == null) {
                externalCacheDir = new File("/sdcard/Android/data/" + context.getPackageName() + "/cache/");
                externalCacheDir.mkdirs();
            }
            if (!externalCacheDir.exists()) {
                externalCacheDir = null;
            }
        }
        return externalCacheDir;
    }

    /**
     * Chosen once on the first call: an images folder under the external Downloads files folder,
     * or under files/cache internally when external storage is unavailable at that moment. The
     * choice is never revisited, so mounting the card later does not move the folder.
     */
    public static File getImagesDir(Context context) {
        if (imagesDir == null) {
            File externalDir = getExternalDir(context, Environment.DIRECTORY_DOWNLOADS);
            if (externalDir == null) {
                externalDir = new File(context.getFilesDir(), "cache");
            }
            externalDir.mkdirs();
            imagesDir = new File(externalDir, "images");
        }
        imagesDir.mkdirs();
        return imagesDir;
    }

    /**
     * Same pattern as getImagesDir, with a packetimages subfolder.
     */
    public static File getPacketImagesDir(Context context) {
        if (packetImagesDir == null) {
            File externalDir = getExternalDir(context, Environment.DIRECTORY_DOWNLOADS);
            if (externalDir == null) {
                externalDir = new File(context.getFilesDir(), "cache");
            }
            externalDir.mkdirs();
            packetImagesDir = new File(externalDir, "packetimages");
        }
        packetImagesDir.mkdirs();
        return packetImagesDir;
    }

    /**
     * Same pattern with gift_images; cacheImageFromUrl uses it as the copy target.
     */
    private static File getGiftImagesDir(Context context) {
        if (giftImagesDir == null) {
            File externalDir = getExternalDir(context, Environment.DIRECTORY_DOWNLOADS);
            if (externalDir == null) {
                externalDir = new File(context.getFilesDir(), "cache");
            }
            externalDir.mkdirs();
            giftImagesDir = new File(externalDir, "gift_images");
        }
        giftImagesDir.mkdirs();
        return giftImagesDir;
    }

    /**
     * Same pattern, but rooted in the external DCIM files folder with a crop subfolder.
     */
    public static File getCropDir(Context context) {
        if (cropDir == null) {
            File externalDir = getExternalDir(context, Environment.DIRECTORY_DCIM);
            if (externalDir == null) {
                externalDir = new File(context.getFilesDir(), "cache");
            }
            externalDir.mkdirs();
            cropDir = new File(externalDir, "crop");
        }
        cropDir.mkdirs();
        return cropDir;
    }

    /**
     * Same pattern, rooted in the external cache instead of an external files folder, with a
     * webimages subfolder; cacheImageFromUrl looks for cached images here.
     */
    public static File getWebImagesDir(Context context) {
        if (webImagesDir == null) {
            File externalCacheDir = getExternalCacheDir(context);
            if (externalCacheDir == null) {
                externalCacheDir = new File(context.getFilesDir(), "cache");
            }
            externalCacheDir.mkdirs();
            webImagesDir = new File(externalCacheDir, "webimages");
        }
        webImagesDir.mkdirs();
        return webImagesDir;
    }

    /**
     * Same pattern with an upgrade subfolder under Downloads.
     */
    public static File getUpgradeDir(Context context) {
        if (upgradeDir == null) {
            File externalDir = getExternalDir(context, Environment.DIRECTORY_DOWNLOADS);
            if (externalDir == null) {
                externalDir = new File(context.getFilesDir(), "cache");
            }
            externalDir.mkdirs();
            upgradeDir = new File(externalDir, "upgrade");
        }
        upgradeDir.mkdirs();
        return upgradeDir;
    }

    /** The app's cache directory: the external one when the SD card is mounted, else the internal one. */
    public static File getCacheDir(Context context) {
        File externalCacheDir = getExternalCacheDir(context);
        return externalCacheDir != null ? externalCacheDir : context.getCacheDir();
    }

    /**
     * Like getJankPointDir, with a jnicrash subfolder; nothing is cached, so storage is chosen
     * again on every call.
     */
    public static File getJniCrashDir(Context context) {
        File externalCacheDir = getExternalCacheDir(context);
        if (externalCacheDir == null) {
            externalCacheDir = context.getCacheDir();
        }
        File file = new File(externalCacheDir, "jnicrash");
        file.mkdirs();
        return file;
    }

    /**
     * Like getJankPointDir, with an anrtrace subfolder, also chosen on every call.
     */
    public static File getAnrTraceDir(Context context) {
        File externalCacheDir = getExternalCacheDir(context);
        if (externalCacheDir == null) {
            externalCacheDir = context.getCacheDir();
        }
        File file = new File(externalCacheDir, "anrtrace");
        file.mkdirs();
        return file;
    }

    /**
     * A copy of src made through its own Parcel form, so changes to the copy leave src as it is.
     */
    public static <T extends Parcelable> T copyParcelable(T src, Parcelable.Creator<T> creator) {
        Parcel parcel = Parcel.obtain();
        try {
            src.writeToParcel(parcel, 0);
            // Rewinds to the start; without this, createFromParcel would begin reading after the
            // data just written.
            parcel.setDataPosition(0);
            return creator.createFromParcel(parcel);
        } finally {
            // The parcel goes back to the pool even when writing or creating throws.
            parcel.recycle();
        }
    }

    /**
     * Joins the two values with no separator, so 12 and com.a give 12com.a.
     */
    public static String joinIdAndName(int gameId, String packageName) {
        return gameId + packageName;
    }

    /**
     * Looks for an already cached web image whose name matches the last path segment of imageUrl,
     * copies it into the gift images folder and returns the copy's path. Returns "" when nothing
     * matched or the path has no separator. fileName keeps its leading separator from
     * substring(slashIndex), so it is appended directly to the folder paths. URI.create throws
     * IllegalArgumentException on a malformed URL, and this method does not catch it.
     */
    public static String cacheImageFromUrl(String imageUrl) {
        BrivoViaClientApplication app = BrivoViaClientApplication.getInstance();
        String absolutePath = getWebImagesDir(app).getAbsolutePath();
        String path = URI.create(imageUrl).getPath();
        int slashIndex = path.lastIndexOf(47);
        String result;
        if (-1 == slashIndex) {
            result = "";
        } else {
            String fileName = path.substring(slashIndex);
            String cachedPath = absolutePath + fileName;
            if (NativeUtil.checkFileExists(cachedPath)) {
                // The destination path is built by concatenating the File's string form with the
                // name.
                result = getGiftImagesDir(app) + fileName;
                ToastUtil.copyFile(cachedPath, result);
            } else {
                // Cached names may differ by an underscore before the extension.
                String altName;
                // When indexOf(45) finds nothing, every "." gains an underscore before it, so
                // a.b.png is tried as a_.b_.png; otherwise every underscore is removed from the
                // name.
                if (fileName.indexOf(45) == -1) {
                    altName = fileName.replace(".", "_.");
                } else {
                    altName = fileName.replace("_", "");
                }
                String altPath = absolutePath + altName;
                if (NativeUtil.checkFileExists(altPath)) {
                    result = getGiftImagesDir(app) + altName;
                    ToastUtil.copyFile(altPath, result);
                } else {
                    result = "";
                }
            }
        }
        return result;
    }

    /**
     * Reads the last start-up time from preferences; a stored or default value of 0 returns the
     * current time instead.
     */
    public static long getLastStartupTime() {
        long lastTime = SettingsManager.getInstance().getPreferences().getLong("pre_key_client_start_up_last_time", 0L);
        return lastTime == 0L ? new Date().getTime() : lastTime;
    }

    /**
     * Entry point for callers that have no default URL and no web header.
     */
    public static void switchToPage(String pageType, JSONObject h5Params, String url) {
        switchToPageWithDefault(pageType, h5Params, url, null);
    }

    private static void switchToPageWithDefault(String pageType, JSONObject h5Params, String url, String defaultUrl) {
        switchToPageWithHeader(pageType, h5Params, url, defaultUrl, null);
    }

    /**
     * Dispatches on pageType to open the matching page. Most branches start a fragment through the
     * framework Environment with a Bundle from buildPageBundle; some send framework messages, IM
     * pages wait for login through openChatSubject, and home tabs launch HomeActivity. An empty
     * pageType does nothing. An unmatched one opens url as a web page, choosing GuildSpecialPage
     * when the query carries depend=guild. h5Params, url and webHeader are optional for most
     * branches, but several read one of them without a null check.
     */
    public static void switchToPageWithHeader(String pageType, JSONObject h5Params, String url, String defaultUrl, JSONObject webHeader) {
        JSONObject keywordParams = null;
        Logger.debug("%s switchToPage pageType:%s, h5Params:%s, url:%s", "Util#", pageType, h5Params, url);
        Bundle bundle = new Bundle();
        // A null type is worked out from url's pageType query key and falls back to "browser";
        // webHeader is not consulted for this.
        if (pageType == null) {
            pageType = resolvePageTypeDefault(url, null, null);
        }
        if (!TextUtils.isEmpty(pageType)) {
            cn.brivovia.genericframework.basic.Environment environment = FrameworkFacade.getInstance().getEnvironment();
            // These five types are tabs of HomeActivity; launchHome receives the type and h5Params
            // in a nested Bundle.
            if ("main".equals(pageType) || "category".equals(pageType) || "rank".equals(pageType) || "discovery".equals(pageType) || "mygame".equals(pageType)) {
                Bundle homeBundle = new Bundle();
                homeBundle.putString("launchPageType", pageType);
                if (h5Params != null) {
                    homeBundle.putString("h5Params", h5Params.toString());
                }
                launchHome(homeBundle);
            } else if ("game_detail".equals(pageType)) {
                // h5Params take priority over url; when both are null, nothing opens.
                if (h5Params != null) {
                    FrameworkFacade.getInstance().getEnvironment().startFragment(GameDetailNativePage.class.getName(), StatBundles.createBundleFromJson(h5Params));
                } else if (url != null) {
                    FrameworkFacade.getInstance().getEnvironment().startFragment(GameDetailNativePage.class.getName(), StatBundles.createBundleFromJsonString(url));
                }
            } else if ("game_article".equals(pageType)) {
                FrameworkFacade.getInstance().getEnvironment().startFragment(SpecialDownloadPage.class.getName(), buildPageBundle(bundle, url, h5Params, null));
            } else if ("category_detail".equals(pageType)) {
                // In calls like this one the default path is used only when url is empty, and
                // h5Params then become its query string.
                FrameworkFacade.getInstance().getEnvironment().startFragment(CategoryDetailPage.class.getName(), buildPageBundle(bundle, url, h5Params, "/category/detail.html"));
            } else if ("collection_crack".equals(pageType)) {
                FrameworkFacade.getInstance().getEnvironment().startFragment(CrackGameFragment.class.getName(), buildPageBundle(bundle, url, h5Params, "/collection/crack.html"));
            } else if ("search".equals(pageType)) {
                // The keyword comes from h5Params when they hold one, otherwise from url's decoded
                // query when the url text contains keyword; with neither, the search page opens
                // without a preset word.
                if (h5Params != null && h5Params.has("keyword")) {
                    keywordParams = h5Params;
                } else if (!TextUtils.isEmpty(url) && url.contains("keyword")) {
                    keywordParams = parseQueryParams(url, true);
                }
                Bundle searchBundle = new Bundle();
                if (keywordParams != null) {
                    RecommendKeywordInfo recommendKeywordInfo = new RecommendKeywordInfo();
                    recommendKeywordInfo.adWord = keywordParams.optString("keyword");
                    searchBundle.putParcelable("recommend_keyword_info", recommendKeywordInfo);
                }
                FrameworkFacade.getInstance().getEnvironment().startFragment(SearchSuggestionFragment.class.getName(), searchBundle);
            } else if ("game_event".equals(pageType)) {
                FrameworkFacade.getInstance().getEnvironment().startFragment(GameCalendarFragment.class.getName(), buildPageBundle(bundle, url, h5Params, "/netgame/event.html"));
            } else if ("pkg_manager".equals(pageType)) {
                FrameworkFacade.getInstance().getEnvironment().startFragment(SpaceManagerFragment.class.getName(), buildPageBundle(bundle, url, h5Params, null));
            } else if ("favorite".equals(pageType)) {
                Bundle favoriteBundle = buildUrlBundle(getUrlWithParams(url, h5Params), h5Params);
                FrameworkFacade.getInstance().getEnvironment().startFragment(FavoriteFragment.class.getName(), buildPageBundle(favoriteBundle, url, h5Params, null));
            } else if ("feedback".equals(pageType)) {
                // feedback ignores url and h5Params and always opens with an empty bundle.
                FrameworkFacade.getInstance().getEnvironment().startFragment(FeedbackWebFragment.class.getName(), new Bundle());
            } else if ("about".equals(pageType)) {
                FrameworkFacade.getInstance().getEnvironment().startFragment(AboutFragment.class.getName(), buildPageBundle(bundle, url, h5Params, null));
            } else if ("common".equals(pageType)) {
                FrameworkFacade.getInstance().getEnvironment().startFragment(SpecialPage.class.getName(), buildPageBundle(bundle, url, h5Params, null));
            } else if ("fullscreen".equals(pageType)) {
                if (url.startsWith("file://") || url.startsWith("/")) {
                    FrameworkFacade.getInstance().getEnvironment().startFragment(FullScreenSpecialPage.class.getName(), buildPageBundle(bundle, url, h5Params, null));
                } else if (url.startsWith("http")) {
                    FrameworkFacade.getInstance().getEnvironment().startFragment(FullScreenRemotePage.class.getName(), buildPageBundle(bundle, url, h5Params, null));
                }
            } else if ("setting".equals(pageType)) {
                FrameworkFacade.getInstance().getEnvironment().startFragment(SettingsFragment.class.getName(), buildPageBundle(bundle, url, h5Params, null));
            } else if ("common_setting".equals(pageType)) {
                FrameworkFacade.getInstance().getEnvironment().startFragment(CommonSettingsFragment.class.getName(), buildPageBundle(bundle, url, h5Params, null));
            } else if ("remote".equals(pageType)) {
                FrameworkFacade.getInstance().getEnvironment().startFragment(RemotePage.class.getName(), buildPageBundle(bundle, url, h5Params, null));
            } else if ("gift".equals(pageType)) {
                FrameworkFacade.getInstance().getEnvironment().startFragment(NetGameGiftPage.class.getName(), buildPageBundle(bundle, url, h5Params, "/gift.html"));
            } else if ("guild_gift_hall".equals(pageType)) {
                FrameworkFacade.getInstance().getEnvironment().startFragment(GuildApplyHallFragment.class.getName(), buildPageBundle(bundle, url, h5Params, null));
            } else if ("spoke_setting".equals(pageType)) {
                FrameworkFacade.getInstance().getEnvironment().startFragment(SpokeSettingFragment.class.getName(), buildPageBundle(bundle, url, h5Params, null));
            } else if ("custom_article".equals(pageType)) {
                FrameworkFacade.getInstance().getEnvironment().startFragment(ModuleEditFragment.class.getName(), buildPageBundle(bundle, url, h5Params, "/guild/home.html"));
            } else if ("memberList".equals(pageType)) {
                FrameworkFacade.getInstance().getEnvironment().startFragment(MemberManagementFragment.class.getName(), buildPageBundle(bundle, url, h5Params, null));
            } else if ("custom_module".equals(pageType)) {
                FrameworkFacade.getInstance().getEnvironment().startFragment(PageBeautySettingFragment.class.getName(), buildPageBundle(bundle, url, h5Params, null));
            } else if ("forum".equals(pageType)) {
                // The forum and browser branches copy webHeader into bundle_web_header so the web
                // page receives it.
                Bundle forumBundle = buildPageBundle(bundle, url, h5Params, "/forum.html");
                if (webHeader != null) {
                    forumBundle.putString("bundle_web_header", webHeader.toString());
                }
                FrameworkFacade.getInstance().getEnvironment().startFragment(ForumWebPageFragment.class.getName(), forumBundle);
            } else if ("forum_index".equals(pageType)) {
                FrameworkFacade.getInstance().getEnvironment().startFragment(ForumIndexWebPageFragment.class.getName(), buildPageBundle(bundle, url, h5Params, "/forum.html"));
            } else if ("guild_manager".equals(pageType)) {
                FrameworkFacade.getInstance().getEnvironment().startFragment(GuildManagerFragment.class.getName(), buildPageBundle(bundle, url, h5Params, null));
            } else if ("browser".equals(pageType)) {
                // browser needs a non-empty url; otherwise nothing opens.
                if (!TextUtils.isEmpty(url)) {
                    Bundle browserBundle = buildPageBundle(bundle, url, h5Params, null);
                    if (webHeader != null) {
                        browserBundle.putString("bundle_web_header", webHeader.toString());
                    }
                    FrameworkFacade.getInstance().getEnvironment().startFragment(ForumWebPageFragment.class.getName(), browserBundle);
                }
            } else if ("game_article_type".equals(pageType)) {
                FrameworkFacade.getInstance().getEnvironment().startFragment(GameArticlePage.class.getName(), buildPageBundle(bundle, url, h5Params, "/article.html"));
            } else if ("tab_custom".equals(pageType)) {
                FrameworkFacade.getInstance().getEnvironment().startFragment(GameArticlePage.class.getName(), buildPageBundle(bundle, url, h5Params, "/article.html"));
            } else if ("comment_list".equals(pageType)) {
                FrameworkFacade.getInstance().getEnvironment().startFragment(CommentListPage.class.getName(), buildPageBundle(bundle, url, h5Params, null));
            } else if ("download_upgrade".equals(pageType)) {
                FrameworkFacade.getInstance().getEnvironment().startFragment(DownloadUpgradeFragment.class.getName(), buildPageBundle(bundle, url, h5Params, null));
            } else if ("profile".equals(pageType)) {
                FrameworkFacade.getInstance().getEnvironment().startFragment(UserHomePageFragment.class.getName(), buildPageBundle(bundle, url, h5Params, null));
            } else if ("search_post".equals(pageType)) {
                FrameworkFacade.getInstance().getEnvironment().startFragment(SearchPostFragment.class.getName(), buildPageBundle(bundle, url, h5Params, null));
            } else if ("forum_search".equals(pageType)) {
                FrameworkFacade.getInstance().getEnvironment().startFragment(ForumSearchBoardFragment.class.getName(), buildPageBundle(bundle, url, h5Params, null));
            } else if ("my_thread".equals(pageType)) {
                FrameworkFacade.getInstance().getEnvironment().startFragment(MyThreadsFragment.class.getName(), buildPageBundle(bundle, url, h5Params, null));
            } else if ("game_forum".equals(pageType)) {
                // game_forum sends the forum_open_post_list message instead of starting a
                // fragment, so whatever receives the message decides what opens.
                FrameworkFacade.getInstance().getEnvironment().sendMessage("forum_open_post_list", buildPageBundle(bundle, url, h5Params, null));
            } else if ("forum_msg_list".equals(pageType)) {
                FrameworkFacade.getInstance().getEnvironment().startFragment(ForumMsgListFragment.class.getName(), buildPageBundle(bundle, url, h5Params, null));
            } else if ("forum_detail".equals(pageType)) {
                // forum_detail requires non-null h5Params; the thread params are topicId and a
                // fixed 0, sent with new_window true through the forum_open_post_detail message.
                int[] threadParams = new int[]{h5Params.optInt("topicId"), 0};
                String forumUrl = h5Params.optString("url");
                Bundle threadBundle = new Bundle();
                threadBundle.putIntArray("open_thread_params", threadParams);
                threadBundle.putString("forum_url", forumUrl);
                threadBundle.putBoolean("new_window", true);
                FrameworkFacade.getInstance().getEnvironment().sendMessage("forum_open_post_detail", threadBundle);
            } else if ("upoint_prepaid".equals(pageType)) {
                // upoint_params is read from url's decoded query and placed in the bundle before
                // buildPageBundle adds url and h5Params.
                String upointParams = parseQueryParams(url, true).optString("upoint_params");
                Bundle upointBundle = new Bundle();
                upointBundle.putString("upoint_params", upointParams);
                FrameworkFacade.getInstance().getEnvironment().startFragment(UPointReChargePage.class.getName(), buildPageBundle(upointBundle, url, h5Params, null));
            } else if ("guild_business_card".equals(pageType)) {
                FrameworkFacade.getInstance().getEnvironment().startFragment(GuildBusinessCardFragment.class.getName(), buildPageBundle(bundle, url, h5Params, null));
            } else if ("my_home_page".equals(pageType)) {
                FrameworkFacade.getInstance().getEnvironment().startFragment(UserHomePageFragment.class.getName(), buildPageBundle(bundle, url, h5Params, null));
            } else if ("person_home_page".equals(pageType) || "user_home_page".equals(pageType)) {
                // h5Params take priority; without them the decoded url query supplies ucid, type
                // and statInfo.
                JSONObject userParams = h5Params == null ? parseQueryParams(url, true) : h5Params;
                if (TextUtils.isEmpty(String.valueOf(userParams.optInt("ucid")))) {
                    BrivoViaClientApplication app = BrivoViaClientApplication.getInstance();
                    ToastUtil.showToastText(app.getString(R.string.user) + app.getString(R.string.info_invalid));
                } else {
                    int typeParam = userParams.optInt("type");
                    // type falls back to 21 only for user_home_page reached with no h5Params and
                    // no type key; in every other case a missing type gives optInt's 0.
                    int type = !userParams.has("type") && "user_home_page".equals(pageType) && h5Params == null ? 21 : typeParam;
                    StatInfo statInfo = StatInfo.parse(userParams.optJSONObject("statInfo"));
                    ActivityRouter.openHomePage(userParams.optInt("ucid"), type, statInfo, null);
                }
            } else if ("guild_topic_detail".equals(pageType)) {
                Bundle topicBundle = new Bundle();
                if (h5Params != null) {
                    topicBundle.putString("h5Params", h5Params.toString());
                }
                // The topic id is read back from the h5Params string through TopicArguments; when
                // none is found, a toast reports that the topic does not exist.
                String topicId = TopicArguments.parseTopicId(topicBundle);
                if (TextUtils.isEmpty(topicId)) {
                    ToastUtil.showToast(R.string.topic_not_exist);
                } else {
                    Bundle detailBundle = new Bundle();
                    detailBundle.putString("topicId", topicId);
                    FrameworkFacade.getInstance().getEnvironment().startFragment(TopicDetailFragment.class.getName(), buildPageBundle(detailBundle, url, h5Params, null));
                }
            } else if ("guild_topic_list".equals(pageType)) {
                Bundle listBundle = buildUrlBundle(getUrlWithParams(url, h5Params), h5Params);
                environment.startFragment(FeedListFragment.class.getName(), listBundle);
            } else if ("feed_list".equals(pageType)) {
                FrameworkFacade.getInstance().getEnvironment().startFragment(FeedListFragment.class.getName(), null);
            } else if ("star_rank_list".equals(pageType)) {
                // a1 defaults to fx_mxbd when url is empty or has no a1; the star rank screen is
                // then opened through a message.
                String a1 = !TextUtils.isEmpty(url) ? parseQueryParams(url, true).optString("a1", "fx_mxbd") : "fx_mxbd";
                StatManager.getInstance().recordEvent("pg_starrank", a1);
                FrameworkFacade.getInstance().getEnvironment().sendMessage("to_star_rank_fragment");
            } else if ("guild_bind_star".equals(pageType)) {
                FrameworkFacade.getInstance().getEnvironment().startFragment(BindStarFragment.class.getName(), null);
            } else if ("rank_secondary".equals(pageType)) {
                Bundle rankBundle = new Bundle();
                // url is preset to "" and replaced only if buildPageBundle accepts a resolved url.
                rankBundle.putString("url", "");
                FrameworkFacade.getInstance().getEnvironment().startFragment(CategoryRankFragment.class.getName(), buildPageBundle(rankBundle, url, h5Params, null));
            } else if ("guild_home".equals(pageType)) {
                FrameworkFacade.getInstance().getEnvironment().startFragment(GuildHomeFragment.class.getName(), buildPageBundle(bundle, url, h5Params, null));
            } else if ("guild_manager_group".equals(pageType)) {
                FrameworkFacade.getInstance().getEnvironment().startFragment(ArmyGroupListFragment.class.getName(), null);
            } else if ("guild_manager_setting_info".equals(pageType)) {
                FrameworkFacade.getInstance().getEnvironment().startFragment(GuildInfoSettingsFragment.class.getName(), null);
            } else if ("guild_manager_notice".equals(pageType)) {
                FrameworkFacade.getInstance().getEnvironment().startFragment(GuildNoticeFragment.class.getName(), new Bundle());
            } else if ("im_home".equals(pageType)) {
                Bundle imBundle = buildUrlBundle(getUrlWithParams(url, h5Params), h5Params);
                // im_home passes the bundle to ChatController.onUserLogin with source fx_all
                // instead of starting a fragment directly.
                ChatController.getInstance(BrivoViaClientApplication.getInstance()).onUserLogin(imBundle, "fx_all");
            } else if ("army_group_info".equals(pageType)) {
                // The three group-info branches differ only in the type given to buildGroupBundle:
                // 3 for army groups, 2 for guild groups and 1 for plain groups.
                openChatSubject(GroupInfoSimpleFragment.class.getName(), buildGroupBundle(url, 3));
            } else if ("guild_group_info".equals(pageType)) {
                openChatSubject(GroupInfoSimpleFragment.class.getName(), buildGroupBundle(url, 2));
            } else if ("simple_group_info".equals(pageType)) {
                Bundle groupBundle = new Bundle();
                // simple_group_info reads groupId from h5Params, which must be non-null, and fixes
                // type 1 and guildId 0.
                groupBundle.putLong("groupId", h5Params.optLong("groupId"));
                groupBundle.putInt("type", 1);
                groupBundle.putLong("guildId", 0L);
                FrameworkFacade.getInstance().getEnvironment().startFragment(GroupInfoSimpleFragment.class.getName(), groupBundle);
            } else if ("im_game_player_group".equals(pageType)) {
                if (h5Params != null) {
                    Bundle playerBundle = new Bundle();
                    playerBundle.putString("a1", h5Params.optString("a1"));
                    playerBundle.putInt("game_id", h5Params.optInt("gameId"));
                    playerBundle.putInt("type", 1);
                    playerBundle.putString("game_name", h5Params.optString("gameName"));
                    playerBundle.putBoolean("back_to_home", false);
                    FrameworkFacade.getInstance().getEnvironment().startFragment(GamePlayerGroupListFragment.class.getName(), playerBundle);
                }
            } else if ("chat_page".equals(pageType)) {
                Uri chatUri = Uri.parse(url);
                // chat_type defaults to 0 when missing or not a number; target_id goes through
                // ToastUtil.parseLong.
                int chatType = ToastUtil.parseInt(chatUri.getQueryParameter("chat_type"), 0);
                long targetId = ToastUtil.parseLong(chatUri.getQueryParameter("target_id"));
                ChatController.getInstance(BrivoViaClientApplication.getInstance()).sendChatMessage(ChatConstants.ChatType.fromValue(chatType), targetId, false, 4, null, null);
            } else if ("group_info".equals(pageType)) {
                openChatSubject(GroupInfoSimpleFragment.class.getName(), buildGroupBundle(url, 1));
            } else if ("subject_group_page".equals(pageType)) {
                Uri subjectUri = Uri.parse(url);
                if (subjectUri.getQueryParameter("subjectId") != null) {
                    // Long.parseLong throws NumberFormatException on a non-numeric subjectId, and
                    // this branch does not catch it.
                    long subjectId = Long.parseLong(subjectUri.getQueryParameter("subjectId"));
                    String subjectName = subjectUri.getQueryParameter("subjectName");
                    Bundle subjectBundle = new Bundle();
                    subjectBundle.putLong("im_subject_id", subjectId);
                    subjectBundle.putString("im_subject_name", subjectName);
                    FrameworkFacade.getInstance().getEnvironment().startFragment(SubjectGroupListFragment.class.getName(), subjectBundle);
                }
            } else if ("group_search_result".equals(pageType)) {
                String groupName = Uri.parse(url).getQueryParameter("name");
                Bundle groupSearchBundle = buildUrlBundle(getUrlWithParams(url, h5Params), h5Params);
                groupSearchBundle.putString("keyword", groupName);
                openChatSubject(SearchGroupResultFragment.class.getName(), groupSearchBundle);
            } else if ("im_invitation_page".equals(pageType)) {
                // The stat event is recorded before groupId is checked, so it is recorded even
                // when no page opens.
                StatManager.getInstance().recordEvent("btn_invitefri", "imltxqy_all", "qz");
                Uri invitationUri = Uri.parse(url);
                if (invitationUri.getQueryParameter("groupId") != null) {
                    Bundle inviteBundle = buildUrlBundle(getUrlWithParams(url, h5Params), h5Params);
                    inviteBundle.putLong("groupId", Long.parseLong(invitationUri.getQueryParameter("groupId")));
                    FrameworkFacade.getInstance().getEnvironment().startFragment(ChooseFriendFragment.class.getName(), inviteBundle);
                }
            } else if ("group_verify_page".equals(pageType)) {
                Uri verifyUri = Uri.parse(url);
                long groupId = ToastUtil.parseLong(verifyUri.getQueryParameter("groupId"));
                int groupType = ToastUtil.parseInt(verifyUri.getQueryParameter("group_type"), 0);
                Bundle verifyBundle = buildUrlBundle(getUrlWithParams(url, h5Params), h5Params);
                verifyBundle.putLong("groupId", groupId);
                verifyBundle.putInt("type", groupType);
                openChatSubject(GroupJoinVerificationFragment.class.getName(), verifyBundle);
            } else if ("im_redirect".equals(pageType)) {
                // Without h5Params the shared empty bundle created at the top is passed on.
                if (h5Params != null) {
                    bundle = new Bundle();
                    bundle.putLong("target_id", ToastUtil.parseLong(h5Params.optString("targetId")));
                    bundle.putInt("biz_type", h5Params.optInt("bizType"));
                    bundle.putBoolean("auto_join_group", h5Params.optBoolean("auto_join_group", true));
                }
                FrameworkFacade.getInstance().getEnvironment().startFragment(ChatRedirectFragment.class.getName(), bundle);
            } else if ("im_complain".equals(pageType)) {
                Uri complainUri = Uri.parse(url);
                int complainType = ToastUtil.parseInt(complainUri.getQueryParameter("type"), 0);
                String complainTargetId = complainUri.getQueryParameter("targetId");
                int reportType = ToastUtil.parseInt(complainUri.getQueryParameter("report_type"), 0);
                int sceneType = ToastUtil.parseInt(complainUri.getQueryParameter("scene_type"), 0);
                String sceneObjectId = complainUri.getQueryParameter("objectId");
                Bundle complainBundle = new Bundle();
                complainBundle.putInt("complain_type", complainType);
                complainBundle.putString("targetId", complainTargetId);
                complainBundle.putInt("reportType", reportType);
                complainBundle.putInt("sceneType", sceneType);
                complainBundle.putString("sceneObjectId", sceneObjectId);
                openChatSubject(ComplainFragment.class.getName(), complainBundle);
            } else if ("im_assembled_conv_list".equals(pageType)) {
                Uri assembledUri = Uri.parse(url);
                int assemblerId = ToastUtil.parseInt(assembledUri.getQueryParameter("assembler_id"), 0);
                String title = assembledUri.getQueryParameter("title");
                Bundle assembledBundle = new Bundle();
                assembledBundle.putInt("assembler_id", assemblerId);
                assembledBundle.putString("title", title);
                openChatSubject(AssembledConversationListFragment.class.getName(), assembledBundle);
            } else if ("im_follow_list".equals(pageType)) {
                Bundle followBundle = buildUrlBundle(getUrlWithParams(url, h5Params), h5Params);
                openChatSubject(FollowListFragment.class.getName(), followBundle);
            } else if ("im_fans_list".equals(pageType)) {
                Bundle fansBundle = buildUrlBundle(getUrlWithParams(url, h5Params), h5Params);
                openChatSubject(FansListFragment.class.getName(), fansBundle);
            } else if ("public_account_info".equals(pageType)) {
                if (h5Params != null) {
                    Bundle accountBundle = new Bundle();
                    accountBundle.putLong("key_public_account_id", ToastUtil.parseLong(h5Params.optString("paId")));
                    accountBundle.putString("a1", h5Params.optString("a1"));
                    accountBundle.putString("extra_args_stat_refer", "h5");
                    FrameworkFacade.getInstance().getEnvironment().startFragment(GamePublicAccountInfoFragment.class.getName(), accountBundle);
                }
            } else if ("star_detail".equals(pageType)) {
                Bundle starBundle = new Bundle();
                // Null or empty h5Params are replaced by the decoded url query; starUcid defaults
                // to 0 and tabLabel to star_forum_post.
                if (h5Params == null || h5Params.length() == 0) {
                    h5Params = parseQueryParams(url, true);
                }
                long starUcid = h5Params.optLong("starUcid", 0L);
                String tabLabel = h5Params.optString("tabLabel", "star_forum_post");
                starBundle.putLong("ucid", starUcid);
                starBundle.putString("bundle_tab_label", tabLabel);
                FrameworkFacade.getInstance().getEnvironment().sendMessage("star_open_detail_fragment", starBundle);
            } else if ("im_create_group".equals(pageType)) {
                Uri createGroupUri = Uri.parse(url);
                // Group creation waits for login; CreateGroupNavigator receives the parsed url.
                ChatController.getInstance(BrivoViaClientApplication.getInstance()).runWhenLoggedIn(new CreateGroupNavigator(createGroupUri), null);
            } else if ("user_home_page".equals(pageType)) {
                String ucid = ToastUtil.getString(parseQueryParams(url, false), "ucid");
                if (TextUtils.isEmpty(ucid)) {
                    BrivoViaClientApplication app = BrivoViaClientApplication.getInstance();
                    ToastUtil.showToastText(app.getString(R.string.user) + app.getString(R.string.info_invalid));
                } else {
                    ActivityRouter.openHomePage(Long.parseLong(ucid), 0, null, null);
                }
            } else if ("browser_with_create_group".equals(pageType)) {
                Bundle createGroupBundle = buildPageBundle(bundle, url, h5Params, null);
                // header_action 1 goes to ForumWebPageFragment along with the usual url bundle.
                createGroupBundle.putInt("header_action", 1);
                FrameworkFacade.getInstance().getEnvironment().startFragment(ForumWebPageFragment.class.getName(), createGroupBundle);
            } else if (url.startsWith("native") && !TextUtils.isEmpty(defaultUrl)) {
                switchToPageWithDefault("browser", h5Params, defaultUrl, null);
            } else {
                // Fallback: getUrlWithParams resolves and checks the url, default_url is passed
                // along, and depend=guild in the decoded query picks GuildSpecialPage over
                // SpecialPage.
                Bundle specialBundle = buildUrlBundle(getUrlWithParams(url, h5Params), h5Params);
                specialBundle.putString("default_url", defaultUrl);
                boolean guildDepend = !TextUtils.isEmpty(url)
                        && "guild".equals(ToastUtil.getString(parseQueryParams(url, true), "depend", ""));
                if (guildDepend) {
                    FrameworkFacade.getInstance().getEnvironment().startFragment(GuildSpecialPage.class.getName(), specialBundle);
                } else {
                    FrameworkFacade.getInstance().getEnvironment().startFragment(SpecialPage.class.getName(), specialBundle);
                }
            }
        }
    }

    /**
     * Fills bundle, or a new one, with url, h5Params as a string and statInfo. A pageUrl starting
     * with "/" is placed after the file base, and h5Params values overwrite query keys of the same
     * name. An empty pageUrl uses defaultPath with h5Params as its whole query; for example,
     * defaultPath /gift.html with h5Params {id:5} gives the base plus /gift.html?id=5. A resolved
     * url is stored only when isFileUrlInsideBase accepts it, so a rejected one leaves any url
     * already in bundle untouched.
     */
    public static Bundle buildPageBundle(Bundle bundle, String pageUrl, JSONObject h5Params, String defaultPath) {
        String url = null;
        if (!TextUtils.isEmpty(pageUrl)) {
            url = appendParams(h5Params, pageUrl.startsWith("/") ? AppNavigator.getFileUrlBase(BrivoViaClientApplication.getInstance()) + pageUrl : pageUrl, false, false);
        } else if (defaultPath != null) {
            String query = buildQueryString(h5Params);
            url = AppNavigator.getFileUrlBase(BrivoViaClientApplication.getInstance()) + defaultPath + query;
        }
        if (bundle == null) {
            bundle = new Bundle();
        }
        if (!TextUtils.isEmpty(url) && isFileUrlInsideBase(url)) {
            bundle.putString("url", url);
        }
        if (h5Params != null) {
            bundle.putString("h5Params", h5Params.toString());
        }
        // statInfo comes from the raw pageUrl, not the resolved url, and an empty pageUrl yields a
        // StatInfo with no a1 rather than none.
        StatInfo statInfo = buildStatInfo(pageUrl);
        if (statInfo != null) {
            bundle.putParcelable("statInfo", statInfo);
        }
        return bundle;
    }

    /**
     * Maps known page paths to an a1 tag by substring match, in the order shown, with the first
     * match winning; for example, a url containing /guild/home.html gets detail_guildpage. A null
     * or empty url gives an empty StatInfo, while a non-empty url matching no path gives null, so
     * callers attach statInfo only in the first two cases.
     */
    private static StatInfo buildStatInfo(String url) {
        StatInfo statInfo = new StatInfo();
        if (!TextUtils.isEmpty(url)) {
            if (url.contains("/newgame.html")) {
                statInfo.a1 = "sy_xy";
            } else if (url.contains("/netgame.html")) {
                statInfo.a1 = "sy_wy";
            } else if (url.contains("/guild/base/index.html")) {
                statInfo.a1 = "fx_ghjd";
            } else if (url.contains("/article/detail")) {
                statInfo.a1 = "detail_news";
            } else if (url.contains("/gift/detail")) {
                statInfo.a1 = "detail_gift";
            } else if (url.contains("/guild/hall/detail")) {
                statInfo.a1 = "detail_guildgift";
            } else if (url.contains("/guild/shop/detail")) {
                statInfo.a1 = "detail_guildshopgift";
            } else if (url.contains("/guild/home.html")) {
                statInfo.a1 = "detail_guildpage";
            } else if (url.contains("/guild/task/detail")) {
                statInfo.a1 = "detail_guildtask";
            } else if (url.contains("/guild/home/custom/newsDetail")) {
                statInfo.a1 = "detail_guildcontent";
            } else {
                statInfo = null;
            }
        }
        return statInfo;
    }

    /**
     * Resolves url the way buildPageBundle does, with a relative path placed on the file base and
     * h5Params overriding query keys. Returns null for an empty url or for one that
     * isFileUrlInsideBase rejects.
     */
    private static String getUrlWithParams(String url, JSONObject h5Params) {
        String fullUrl;
        if (TextUtils.isEmpty(url)) {
            fullUrl = null;
        } else {
            fullUrl = appendParams(h5Params, url.startsWith("/") ? AppNavigator.getFileUrlBase(BrivoViaClientApplication.getInstance()) + url : url, false, false);
            if (!isFileUrlInsideBase(fullUrl)) {
                fullUrl = null;
            }
        }
        return fullUrl;
    }

    private static boolean isFileUrlInsideBase(String url) {
        if (url == null || !url.regionMatches(true, 0, "file:", 0, 5)) {
            return true;
        }
        String base = AppNavigator.getFileUrlBase(BrivoViaClientApplication.getInstance());
        String basePath = base == null ? null : Uri.parse(base).getPath();
        String path = Uri.parse(url).getPath();
        // A file: URL with no path is rejected.
        if (path == null) {
            return false;
        }
        try {
            // A null base is treated as the empty path, which getCanonicalPath resolves to the
            // working directory.
            String baseCanonical = new File(basePath == null ? "" : basePath).getCanonicalPath();
            String canonical = new File(path).getCanonicalPath();
            String prefix = baseCanonical.endsWith(File.separator) ? baseCanonical : baseCanonical + File.separator;
            return canonical.equals(baseCanonical) || canonical.startsWith(prefix);
        } catch (IOException e) {
            Logger.warn(e);
            return false;
        }
    }

    /**
     * Unlike buildPageBundle, this stores url without a path check; callers pass getUrlWithParams
     * output, which has already been checked or is null.
     */
    private static Bundle buildUrlBundle(String url, JSONObject h5Params) {
        Bundle bundle = new Bundle();
        if (!TextUtils.isEmpty(url)) {
            bundle.putString("url", url);
        }
        if (h5Params != null) {
            bundle.putString("h5Params", h5Params.toString());
        }
        StatInfo statInfo = buildStatInfo(url);
        if (statInfo != null) {
            bundle.putParcelable("statInfo", statInfo);
        }
        return bundle;
    }

    /**
     * Reads groupId from url's query. Long.parseLong throws NumberFormatException for a missing or
     * non-numeric value, which leaves the bundle without groupId and without type.
     */
    private static Bundle buildGroupBundle(String url, int groupType) {
        Bundle bundle = new Bundle();
        try {
            bundle.putLong("groupId", Long.parseLong(Uri.parse(url).getQueryParameter("groupId")));
            bundle.putInt("type", groupType);
        } catch (NumberFormatException e) {
            Logger.errorMessage(e.getMessage());
        }
        return bundle;
    }

    /**
     * Precedence: webHeader's target, then pageType from h5Params (or, when h5Params is null, from
     * url's decoded query), then defaultType. The url is examined only when its text contains
     * pageType, and a supplied h5Params without that key is not backed up by the url. A
     * JSONException is logged and ends in defaultType.
     */
    public static String resolvePageType(String url, JSONObject h5Params, JSONObject webHeader, String defaultType) {
        String pageType = null;
        try {
            if (webHeader != null && webHeader.has("target")) {
                pageType = webHeader.getString("target");
            } else if (url != null && url.contains("pageType")) {
                if (h5Params == null) {
                    h5Params = parseQueryParams(url, true);
                }
                if (h5Params != null && h5Params.has("pageType")) {
                    pageType = h5Params.getString("pageType");
                }
            }
        } catch (JSONException e) {
            Logger.error(e);
        }
        return pageType != null ? pageType : defaultType;
    }

    /**
     * Same lookup, with browser as the fallback type.
     */
    public static String resolvePageTypeDefault(String url, JSONObject h5Params, JSONObject webHeader) {
        return resolvePageType(url, h5Params, webHeader, "browser");
    }

    /**
     * Routes a raw url by its content. Urls containing native go to switchToTab as a path on the
     * file base. Urls containing file go to switchToPageWithDefault with the mapped path. http
     * urls go there with the browser type unless a query pagetype says otherwise, and anything
     * else goes with a type resolved from the url. The substring tests run in that order, so an
     * http url that also contains native or file takes those routes.
     */
    public static void openUrlWithSource(String url, String defaultUrl) {
        String mappedUrl;
        if (!TextUtils.isEmpty(url)) {
            Map<String, String> page = new HashMap<>();
            if (!TextUtils.isEmpty(url)) {
                // Lowercasing means the query key must be spelled pagetype and its value arrives
                // lowercased, while mappedUrl keeps the original case.
                String lowerUrl = new String(url).toLowerCase();
                String[] parts = lowerUrl.split("\\?");
                JSONObject queryParams = parseQueryParams(lowerUrl, false);
                if (url.contains("native")) {
                    // For native and file urls a fixed number of leading characters, 9 and 7, is
                    // dropped to leave the mapped path.
                    mappedUrl = url.subSequence(9, url.length()).toString();
                } else if (url.contains("file")) {
                    mappedUrl = url.subSequence(7, url.length()).toString();
                } else {
                    mappedUrl = url;
                }
                // With exactly one ? and a pagetype key, both url and type are recorded, with type
                // defaulting to common. With no ?, only url is recorded. With a ? but no pagetype,
                // or with more than one ?, nothing is recorded, so the routes below receive a null
                // url.
                if (parts.length == 2 && queryParams.has("pagetype")) {
                    page.put("url", mappedUrl);
                    page.put("PageType", ToastUtil.getString(queryParams, "pagetype", "common"));
                } else if (parts.length == 1) {
                    page.put("url", mappedUrl);
                }
            }
            if (url.contains("native")) {
                switchToTab(page.get("PageType"), -1, page.get("url"), null, defaultUrl);
            } else if (url.contains("file")) {
                switchToPageWithDefault(page.get("PageType"), null, page.get("url"), defaultUrl);
            } else if (url.contains("http")) {
                String pageType = page.get("PageType");
                switchToPageWithDefault(pageType == null ? "browser" : pageType, null, url, defaultUrl);
            } else {
                // A null type lets switchToPageWithHeader resolve one from url, defaulting to
                // browser.
                switchToPageWithDefault(null, null, url, defaultUrl);
            }
        }
    }

    /**
     * Opens a url with no default fallback.
     */
    public static void openUrl(String url) {
        openUrlWithSource(url, null);
    }

    /**
     * Builds a full file url from a mapping path (base, then mappingUrl, then params as the query)
     * and opens it. A tabIndex other than -1 is written 1-based into params as tabIndex, creating
     * params when null and otherwise changing the caller's object; getTabIndex reverses this.
     * Example: tabIndex 2 stores tabIndex=3, and getTabIndex on the resulting url returns 2. A
     * null mappingUrl leaves url null.
     */
    private static void switchToTab(String pageType, int tabIndex, String mappingUrl, JSONObject params, String defaultUrl) {
        Logger.debug("%s switchToPage pageType:%s,tabIndex:%d, mappingUrl:%s, params:%s", "Util#", pageType, Integer.valueOf(tabIndex), mappingUrl,
                params);
        if (tabIndex != -1) {
            if (params == null) {
                params = new JSONObject();
            }
            ToastUtil.put(params, "tabIndex", tabIndex + 1);
        }
        String url = null;
        if (mappingUrl != null) {
            String query = buildQueryString(params);
            url = AppNavigator.getFileUrlBase(BrivoViaClientApplication.getInstance()) + mappingUrl + query;
        }
        switchToPageWithDefault(pageType, params, url, defaultUrl);
    }

    /**
     * Public entry point without a default url.
     */
    public static void switchToTabWithParams(String pageType, int tabIndex, String mappingUrl, JSONObject params) {
        switchToTab(pageType, tabIndex, mappingUrl, params, null);
    }

    /**
     * Returns the first run of word characters joined by dots, or "" when there is none or url is
     * blank; for //a.b.c/d it returns a.b.c. The lookbehind also allows an empty match, so the run
     * need not follow //, and a scheme without a dot is skipped because at least one dot is
     * required.
     */
    public static String extractHost(String url) {
        if (url == null || url.trim().equals("")) {
            return "";
        }
        String noHost = "";
        Matcher matcher = Pattern.compile("(?<=//|)((\\w)+\\.)+\\w+").matcher(url);
        return matcher.find() ? matcher.group() : noHost;
    }

    /**
     * Turns the query part of url, as found by getQueryString, into a JSONObject of values; no
     * query gives an empty object. Each pair runs to the next pairEnd delimiter and is split at
     * its first keyEnd separator. A pair without a separator is skipped, and a repeated key keeps
     * its last value. With decode, values are URL-decoded, and those that ToastUtil recognizes as
     * JSON objects are stored as nested JSONObjects.
     */
    public static JSONObject parseQueryParams(String url, boolean decode) {
        String queryString = getQueryString(url);
        if (queryString == null) {
            return new JSONObject();
        }
        JSONObject params = new JSONObject();
        int length = queryString.length();
        int i = 0;
        do {
            int pairEnd = queryString.indexOf(38, i);
            if (pairEnd == -1) {
                pairEnd = length;
            }
            int keyEnd = queryString.indexOf(61, i);
            // A separator found beyond the pair's end belongs to a later pair, so this pair counts
            // as having none and is skipped.
            if (keyEnd > pairEnd || keyEnd == -1) {
                keyEnd = pairEnd;
            }
            if (keyEnd != pairEnd) {
                String key = queryString.substring(i, keyEnd);
                keyEnd++;
                String value = queryString.substring(keyEnd, pairEnd);
                try {
                    if (decode) {
                        value = Uri.decode(value);
                        if (ToastUtil.isJsonObject(value)) {
                            params.put(key, new JSONObject(value));
                        } else {
                            params.put(key, value);
                        }
                    } else {
                        params.put(key, value);
                    }
                } catch (JSONException e) {
                    Logger.warn(e);
                }
            }
            // Steps past the delimiter; the do-while always handles at least one pair, and an
            // empty query yields nothing because that pair has no separator.
            i = pairEnd + 1;
        } while (i < length);
        return params;
    }

    /**
     * Removes prefix once from the start of text; a null or empty prefix, or one that does not
     * match, returns text unchanged, and null text returns null.
     */
    public static String stripPrefix(String text, String prefix) {
        if (text == null) {
            return null;
        }
        if (prefix != null && prefix.length() != 0 && text.startsWith(prefix)) {
            text = text.substring(prefix.length());
        }
        return text;
    }

    /**
     * Returns the part after the first ? that follows colonIndex, stopping at a hashIndex marker
     * when one comes after the ?. No ? gives null. A missing colon gives -1, and indexOf treats
     * that start as 0, so the whole string is searched.
     */
    public static String getQueryString(String url) {
        if (url == null) {
            return null;
        }
        int colonIndex = url.indexOf(58);
        int queryIndex = url.indexOf("?", colonIndex);
        if (queryIndex == -1) {
            return null;
        }
        int hashIndex = url.indexOf(35, colonIndex);
        // A marker that is absent (-1) or placed before the ? counts as none, so the query runs to
        // the end of the string.
        return hashIndex < queryIndex ? url.substring(queryIndex + 1) : url.substring(queryIndex + 1, hashIndex);
    }

    /**
     * Merges params into url's query and rebuilds url as the base, then buildQueryString of the
     * merged keys, then any fragment. With urlParamsWin true, url's own values overwrite params
     * and the caller's params object is changed; with false, params overwrite url's values in a
     * fresh object. Example with false: url /a?x=1 and params {x:2} give /a?x=2. Key order follows
     * JSONObject iteration, and values are not re-encoded.
     */
    public static String appendParams(JSONObject params, String url, boolean urlParamsWin, boolean decode) {
        if (params != null && params.length() > 0 && url != null) {
            String trimmed = url.trim();
            int colonIndex = trimmed.indexOf(58);
            int hashIndex = trimmed.indexOf(35, colonIndex);
            int queryIndex = trimmed.indexOf("?", colonIndex);
            JSONObject urlParams = parseQueryParams(trimmed, decode);
            String fragment;
            // The fragment is split off only when both markers exist and the ? comes first;
            // otherwise it stays in the base text.
            if (queryIndex > 0 && hashIndex > 0 && queryIndex < hashIndex) {
                fragment = trimmed.substring(hashIndex);
                trimmed = trimmed.substring(0, hashIndex);
            } else {
                fragment = "";
            }
            // The old query is dropped here and rebuilt from the merged object.
            StringBuilder stringBuilder = queryIndex > 0 ? new StringBuilder(trimmed.substring(0, queryIndex)) : new StringBuilder(trimmed);
            if (urlParamsWin) {
                Iterator<String> keys = urlParams.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    try {
                        params.put(key, urlParams.getString(key));
                    } catch (JSONException e) {
                        Logger.warn(e);
                    }
                }
            } else {
                Iterator<String> keys = params.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    try {
                        urlParams.put(key, params.getString(key));
                    } catch (JSONException e) {
                        Logger.warn(e);
                    }
                }
                params = urlParams;
            }
            url = stringBuilder.append(buildQueryString(params)).toString() + fragment;
        }
        if (!TextUtils.isEmpty(url)) {
            url = url.trim();
            // One trailing backslash is removed from any non-empty result, even when null or empty
            // params skipped the merge.
            if (url.charAt(url.length() - 1) == '\\') {
                url = url.substring(0, url.length() - 1);
            }
        }
        return url;
    }

    /**
     * Writes ?k=v pairs joined by &, or "" for null or empty params. Values come from getString,
     * so nested objects appear as their JSON text, unencoded, and the trailing & is cut at the
     * end.
     */
    public static String buildQueryString(JSONObject params) {
        StringBuilder stringBuilder = null;
        if (params != null && params.length() > 0) {
            stringBuilder = new StringBuilder("?");
            Iterator<String> keys = params.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                try {
                    stringBuilder.append(key + "=" + params.getString(key) + "&");
                } catch (JSONException e) {
                    Logger.error(e);
                }
            }
        }
        String query = stringBuilder != null ? stringBuilder.toString() : "";
        return (!TextUtils.isEmpty(query) && query.endsWith("&")) ? query.substring(0, query.length() - 1) : query;
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK is needed because the intent starts from the Application context
     * rather than an Activity; an exception, such as no app handling the url, is logged.
     */
    public static void openInBrowser(String url) {
        if (!TextUtils.isEmpty(url)) {
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.setData(Uri.parse(url));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                BrivoViaClientApplication.getInstance().startActivity(intent);
            } catch (Exception e) {
                Logger.error(e);
            }
        }
    }

    /**
     * Reads the stored map from package name to {lastPlayTime}; a missing or unparsable value
     * yields an empty object.
     */
    public static JSONObject getPlayGameSortInfo() {
        String savedJson = SettingsManager.getInstance().getPreferences().getString("prefs_key_play_game_sort", "");
        JSONObject sortInfo = new JSONObject();
        if (savedJson != null && !"".equals(savedJson)) {
            try {
                sortInfo = new JSONObject(savedJson);
            } catch (JSONException e) {
                Logger.error(e);
            }
        }
        return sortInfo;
    }

    /**
     * Read-modify-write of that map: with add, the package's entry is stored or replaced with
     * lastPlayTime; otherwise the package is removed, and the whole object is saved back as text.
     */
    public static void savePlayGameSort(String packageName, long lastPlayTime, boolean add) {
        JSONObject playGameSortInfo = getPlayGameSortInfo();
        try {
            if (add) {
                JSONObject entry = new JSONObject();
                entry.put("lastPlayTime", lastPlayTime);
                playGameSortInfo.put(packageName, entry);
            } else {
                playGameSortInfo.remove(packageName);
            }
            SettingsManager.getInstance().getPreferences().putString("prefs_key_play_game_sort", playGameSortInfo.toString());
        } catch (JSONException e) {
            Logger.error(e);
        }
    }

    /**
     * 604800000 ms equals seven days, so this is true when time, in epoch milliseconds, lies less
     * than seven days before now or in the future.
     */
    public static boolean isWithinSevenDays(long time) {
        return 604800000L + time > System.currentTimeMillis();
    }

    /**
     * Maps an action to a Play Store web path: details, search, or apps followed by the uri's last
     * path segment; a null action is taken from the uri's host. The uri's query is appended after
     * ?. Example: action apps, last segment top and query a=1 give store/apps/collection/top?a=1.
     */
    public static String buildPlayStoreUrl(String action, Uri uri) {
        String path = null;
        if (action == null) {
            action = uri.getHost();
        }
        if ("details".equals(action)) {
            path = "apps/details";
        } else if ("search".equals(action)) {
            path = "search";
        } else if ("apps".equals(action)) {
            path = "apps/collection/" + uri.getLastPathSegment();
        }
        String storeUrl = "http://play.google.com/store/" + path;
        String query = uri.getQuery();
        return query != null ? storeUrl + "?" + query : storeUrl;
    }

    /**
     * Converts the 1-based tabIndex query value to 0-based; a missing value gives 0, and a
     * tabIndex of 0 gives -1.
     */
    public static int getTabIndex(String url) {
        JSONObject params = parseQueryParams(url, true);
        int tabIndex = 0;
        try {
            tabIndex = params.optInt("tabIndex", 1) - 1;
        } catch (Exception e) {
            Logger.error(e);
        }
        return tabIndex;
    }

    /**
     * True only when the state is mounted and the storage root is writable. Every other outcome,
     * including an exception from getExternalStorageState, reports a save_ch_failed stat event, so
     * each directory lookup on an unusable card adds one report.
     */
    public static boolean isSdCardMounted() {
        boolean mounted = false;
        boolean canWrite = Environment.getExternalStorageDirectory().canWrite();
        String externalStorageState;
        try {
            externalStorageState = Environment.getExternalStorageState();
        } catch (Exception e) {
            StatReporter.reportJsonEvent((JSONObject) null, "save_ch_failed", "isSDCardMouted", "a", "_" + canWrite);
            return mounted;
        }
        if (externalStorageState.equals("mounted") && canWrite) {
            mounted = true;
        } else {
            StatReporter.reportJsonEvent((JSONObject) null, "save_ch_failed", "isSDCardMouted", "a", externalStorageState + "_" + canWrite);
        }
        return mounted;
    }

    /**
     * Runs ChannelIdSaver with the given arguments on a background pool and returns at once.
     */
    public static void submitChannelTask(int i, String str, long j, boolean z) {
        ThreadPools.execute(new ChannelIdSaver(i, str, j, z));
    }

    /**
     * Reads ucgamesdk/<gameId>/config on external storage and parses it as JSON, after joining its
     * lines without separators. A missing file gives null; a read or parse failure reports a
     * save_ch_failed event and also gives null.
     */
    static JSONObject readSdkConfigByGameId(int gameId) {
        File dir = new File(Environment.getExternalStorageDirectory() + "/ucgamesdk/" + gameId + "/");
        File configFile = new File(dir.getAbsolutePath() + "/config");
        if (configFile.exists()) {
            BufferedReader bufferedReader = null;
            try {
                bufferedReader = new BufferedReader(new InputStreamReader(new FileInputStream(configFile.getAbsolutePath())));
                StringBuilder stringBuilder = new StringBuilder();
                while (true) {
                    String readLine = bufferedReader.readLine();
                    if (readLine == null) {
                        break;
                    }
                    stringBuilder.append(readLine);
                }
                return new JSONObject(stringBuilder.toString());
            } catch (Exception e) {
                StatReporter.reportJsonEvent((JSONObject) null, "save_ch_failed", "readSDKJsonObjectByGameId", String.valueOf(gameId),
                        e.getMessage());
                Logger.warn(e);
                return null;
            } finally {
                ToastUtil.closeQuietly(bufferedReader);
            }
        }
        return null;
    }

    /**
     * True when markerFile exists after the call, whether it was already there or created now;
     * false when dir cannot be created or creation fails.
     */
    static boolean createMarkerFile(File dir, File markerFile) {
        boolean created = false;
        if (dir.exists() || dir.mkdirs()) {
            if (markerFile.exists()) {
                created = true;
            } else {
                try {
                    created = markerFile.createNewFile();
                } catch (IOException e) {
                    Logger.warn(e);
                }
            }
        }
        return created;
    }

    /**
     * API 9 and later read firstInstallTime; older versions use the APK file's last-modified time,
     * or 0 if the package is not found.
     */
    public static long getFirstInstallTime(PackageInfo packageInfo) {
        long firstInstallTime;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            firstInstallTime = packageInfo.firstInstallTime;
        } else {
            try {
                String sourceDir = BrivoViaClientApplication.getInstance().getPackageManager()
                        .getApplicationInfo(packageInfo.packageName, 0).sourceDir;
                firstInstallTime = new File(sourceDir).lastModified();
            } catch (PackageManager.NameNotFoundException e) {
                Logger.error(e);
                firstInstallTime = 0L;
            }
        }
        return firstInstallTime;
    }

    /**
     * True when the last update time differs from the first install time; always false below API
     * 9.
     */
    public static boolean isUpdatedPackage(PackageInfo packageInfo) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD && packageInfo.firstInstallTime != packageInfo.lastUpdateTime;
    }

    /**
     * Shares text under the localized share title.
     */
    public static boolean shareText(Context context, String text) {
        return shareWithChooser(context, context.getString(R.string.share), text);
    }

    /**
     * Sends plain text through a chooser, adding the text as both EXTRA_TEXT and sms_body and the
     * title as the subject. A non-Activity context needs FLAG_ACTIVITY_NEW_TASK to start the
     * chooser. Returns false when starting fails.
     */
    public static boolean shareWithChooser(Context context, String title, String text) {
        try {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.SEND");
            intent.setType("text/*");
            if (!TextUtils.isEmpty(text)) {
                intent.putExtra("android.intent.extra.TEXT", text);
                intent.putExtra("sms_body", text);
            }
            intent.putExtra("android.intent.extra.SUBJECT", title);
            Intent chooser = Intent.createChooser(intent, title);
            if (!(context instanceof Activity)) {
                chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(chooser);
            return true;
        } catch (Exception e) {
            Logger.warn(e);
            return false;
        }
    }

    /**
     * Converts a 1-based index in 1..4 to 0..3. An out-of-range index returns -1, and a missing
     * key or a value getInt rejects also ends as 0 - 1 = -1.
     */
    public static int getSwitchIndex(JSONObject params) {
        int index = 0;
        try {
            if (params.has("index")) {
                index = params.getInt("index");
                if (index <= 0 || index > 4) {
                    Logger.errorMessage("NetGame#index is wrong!");
                    return -1;
                }
            } else {
                index = 0;
            }
        } catch (Exception e) {
            Logger.infoMessage("NetGame#get switch index error# exception:" + e);
        }
        return index - 1;
    }

    /**
     * Returns the tag string, or "" when the key is absent.
     */
    public static String getTag(JSONObject params) {
        String tag = "";
        try {
            if (params.has("tag")) {
                tag = params.optString("tag");
            }
        } catch (Exception e) {
            Logger.warn(e);
        }
        return tag;
    }

    /**
     * True when url's raw, undecoded query has a from value of msg.
     */
    public static boolean isFromMsg(String url) {
        JSONObject params = parseQueryParams(url, false);
        return params.has("from") && "msg".equals(ToastUtil.getString(params, "from"));
    }

    /**
     * Returns the raw msgId from url's query, or "" when it is absent.
     */
    public static String getMsgId(String url) {
        JSONObject params = parseQueryParams(url, false);
        return params.has("msgId") ? params.optString("msgId") : "";
    }

    public static void clearFromMsgId(SimpleDataManager simpleDataManager) {
        simpleDataManager.remove("pref_from_msg_id");
    }

    /**
     * Indexes the items of response.list by each item's pkgName; when a package repeats, the later
     * item wins.
     */
    public static JSONObject indexByPackageName(JSONObject response) {
        JSONObject byPackage = new JSONObject();
        JSONArray list = ToastUtil.getJsonArray(response, "list");
        for (int i = 0; i < list.length(); i++) {
            JSONObject item = ToastUtil.getJsonObject(list, i);
            ToastUtil.put(byPackage, ToastUtil.getString(item, "pkgName"), item);
        }
        return byPackage;
    }

    /**
     * fileSize and bigFileSize both hold the APK file's length, which File.length reports as 0
     * when the file is missing.
     */
    public static JSONObject buildInstalledGameJson(InstalledGameInfo installedGameInfo) throws JSONException {
        JSONObject gameJson = new JSONObject();
        File file = new File(installedGameInfo.sourceDir);
        gameJson.put("packageName", installedGameInfo.packageName);
        gameJson.put("appName", installedGameInfo.gameName);
        gameJson.put("fileSize", file.length());
        gameJson.put("bigFileSize", file.length());
        return gameJson;
    }

    /**
     * Updates the installed-games manager, gives the package a sort entry with lastPlayTime 0,
     * then broadcasts base_biz_package_installed with both objects through
     * IPCNotificationTransfer.
     */
    public static void onGamePackageInstalled(DownloadRecord downloadRecord, InstalledGameInfo installedGameInfo) {
        InstalledGamesManager.getInstance().addGameInfoJsonToCollection(installedGameInfo.packageName, installedGameInfo.gameId, installedGameInfo.gameName);
        InstalledGamesManager.getInstance().addInstalledGameByPackageName(installedGameInfo);
        Bundle bundle = new Bundle();
        bundle.putParcelable("installed_game_info", installedGameInfo);
        bundle.putParcelable("download_record", downloadRecord);
        savePlayGameSort(installedGameInfo.packageName, 0L, true);
        IPCNotificationTransfer.sendNotification("base_biz_package_installed", bundle);
    }

    /**
     * Adds or removes a bookmark. On add, a positive insert result shows the success toast, and if
     * the url now counts as bookmarked its statInfo event is recorded. On remove, the cancel toast
     * shows once the url is no longer bookmarked. The btn_collet stat key is recorded on every
     * call, even with a null bookmark.
     */
    public static void updateFavorite(GameBookmark gameBookmark, boolean favorite) {
        if (favorite) {
            if (gameBookmark != null) {
                if (SingletonRegistry.getInstance(BookmarkDao.class).addGameBookmark(gameBookmark) > 0) {
                    ToastUtil.showToastText("收藏成功，可到我的收藏中查看!");
                }
                if (BookmarkHelper.isBookmarked(gameBookmark.url)) {
                    StatInfo statInfo = gameBookmark.statInfo;
                    if (statInfo != null) {
                        StatManager.getInstance().recordEventFull(statInfo.action, statInfo.a1, statInfo.a2, statInfo.a3);
                    }
                }
            }
        } else if (gameBookmark != null) {
            String url = gameBookmark.url;
            SingletonRegistry.getInstance(BookmarkDao.class).removeBookmark(url);
            if (!BookmarkHelper.isBookmarked(gameBookmark.url)) {
                ToastUtil.showToast(R.string.cancel_favorite_success);
            }
        }
        StatManager.getInstance().recordStatKey("btn_collet`lt``");
    }

    /**
     * Hands the file to ImageSaveTask on a background pool.
     */
    public static void scanFile(File file) {
        BrivoViaClientApplication app = BrivoViaClientApplication.getInstance();
        ThreadPools.execute(new ImageSaveTask(file, app));
    }

    /**
     * Case-insensitive test for channel ids beginning with wm, km or zd; getChannelId always
     * returns a value, "unknown" at worst.
     */
    public static boolean isWmChannel(Context context) {
        String lowerChannelId = getChannelId(context).toLowerCase();
        return !TextUtils.isEmpty(lowerChannelId)
                && (lowerChannelId.startsWith("wm") || lowerChannelId.startsWith("km") || lowerChannelId.startsWith("zd"));
    }

    /**
     * Counts CJK and full-width characters as 2 and all others as 1; for example, two Latin
     * letters and one ideograph give 4.
     */
    public static int getTextWidth(String text) {
        int width = 0;
        for (int i = 0; i < text.length(); i++) {
            width = isCjkChar(text.charAt(i)) ? width + 2 : width + 1;
        }
        return width;
    }

    /**
     * General punctuation is included, so marks such as the em dash also count double in
     * getTextWidth.
     */
    public static boolean isCjkChar(char c) {
        Character.UnicodeBlock block = Character.UnicodeBlock.of(c);
        return block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS
                || block == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS
                || block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A
                || block == Character.UnicodeBlock.GENERAL_PUNCTUATION
                || block == Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION
                || block == Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS;
    }

    /**
     * For content URIs, reads the _data column of the first row and closes the cursor; other
     * schemes use uri.getPath(). A null uri, a null cursor or an empty cursor gives "".
     */
    public static String getFilePathFromUri(Context context, Uri uri) {
        String path = "";
        if (uri != null) {
            if ("content".equals(uri.getScheme())) {
                Cursor cursor = context.getContentResolver().query(uri, new String[]{"_data"}, null, null, null);
                if (cursor != null) {
                    try {
                        if (cursor.moveToFirst()) {
                            path = cursor.getString(0);
                        }
                    } finally {
                        cursor.close();
                    }
                }
            } else {
                path = uri.getPath();
            }
        }
        return path;
    }

    /**
     * Updates the nickname only when both ucid and nickName are present.
     */
    public static void updateUserNickName(Context context, JSONObject params) {
        if (params != null && params.has("ucid") && params.has("nickName")) {
            int ucid = params.optInt("ucid");
            String nickName = params.optString("nickName");
            AccountManager.getInstance().updateNickName(context, ucid, nickName);
        }
    }

    /**
     * True only when the float-window setting is on (defaulting to isFloatWindowAllowed), the ROM
     * reports no float permission, and the notice preference was never written, so it is still -1.
     * Any exception gives false.
     */
    public static boolean shouldShowFloatPrompt(Context context) {
        boolean show = false;
        try {
            SimpleDataManager prefs = SettingsManager.getInstance().getPreferences();
            if (prefs.getBoolean("PREFS_KEY_OPEN_FLOAT_WINDOW", isFloatWindowAllowed()) && !RomUtil.hasFloatPermission(context)
                    && prefs.getInt("prefs_key_is_notice_open_float_window", -1) == -1) {
                show = true;
            }
        } catch (Exception e) {
            Logger.error(e);
        }
        return show;
    }

    /**
     * Returns the installed app's label, or the given label when the package is missing or its
     * label is null.
     */
    public static String getAppLabel(PackageManager packageManager, String label, String packageName) {
        try {
            CharSequence applicationLabel = packageManager.getApplicationLabel(packageManager.getApplicationInfo(packageName, 0));
            if (applicationLabel != null) {
                label = applicationLabel.toString();
            }
        } catch (PackageManager.NameNotFoundException e) {
            Logger.error(e);
        }
        return label;
    }

    /**
     * Any failure, including a missing package, returns null.
     */
    public static Drawable getAppIcon(PackageManager packageManager, String packageName) {
        try {
            return packageManager.getApplicationIcon(packageName);
        } catch (Exception e) {
            Logger.error(e);
            return null;
        }
    }

    /**
     * Compares the stored version name with the current one, and the first run only stores it.
     * When compareVersion finds the current version newer, it is stored, a selfupgradesuccess stat
     * key with the old and new names is recorded, and two flags are set. Any difference, including
     * a downgrade, triggers uploadClientBasicInfo; a downgrade leaves the stored name as it was.
     */
    public static void checkVersionUpgrade() {
        long startTime = System.currentTimeMillis();
        System.currentTimeMillis();
        String currentVersionName = InstalledPackageHelper.getVersionName(BrivoViaClientApplication.getInstance());
        String savedVersionName = SettingsManager.getInstance().getPreferences().getString("prefs_key_cur_version_name", null);
        if (savedVersionName == null) {
            SettingsManager.getInstance().getPreferences().putString("prefs_key_cur_version_name", currentVersionName);
        } else {
            try {
                if (ToastUtil.compareVersion(currentVersionName, savedVersionName) > 0) {
                    SettingsManager.getInstance().getPreferences().putString("prefs_key_cur_version_name", currentVersionName);
                    StatManager.getInstance().recordStatKey("selfupgradesuccess`" + savedVersionName + "`" + currentVersionName + "`");
                    SettingsManager.getInstance().getPreferences().putBoolean("pref_key_has_stat_upgrade", true);
                    SettingsManager.getInstance().getPreferences().putBoolean("pref_key_has_stat_upgrade_float", true);
                }
            } catch (Exception e) {
                Logger.error(e);
            }
            if (!savedVersionName.equals(currentVersionName)) {
                Logger.infoMessage(" update uploadClientBasicInfo");
                AlarmScheduler.getInstance().uploadClientBasicInfo();
            }
        }
        // Logs the elapsed milliseconds under the init_time tag.
        Log.i("init_time", "takeStatForVersionUpgrade:" + (System.currentTimeMillis() - startTime));
    }

    /**
     * Stores the page name in pref_key_from_which_page.
     */
    public static void saveFromPage(String pageName) {
        SettingsManager.getInstance().getPreferences().putString("pref_key_from_which_page", pageName);
    }

    /**
     * Copies the trimmed text and shows a confirmation toast; empty text does nothing.
     */
    public static void copyToClipboard(String text) {
        if (!TextUtils.isEmpty(text)) {
            BrivoViaClientApplication app = BrivoViaClientApplication.getInstance();
            setClipboardText(text, app);
            ToastUtil.showToast(R.string.im_chat_clip_board_copy_right);
        }
    }

    /**
     * True until the PREFS_KEY_OPEN_FLOAT_WINDOW_WHETHER_INIT flag is set; after that, only when
     * getTotalMemory divided by 1024 twice is at least 512.
     */
    public static boolean isFloatWindowAllowed() {
        return !SettingsManager.getInstance().getPreferences().getBoolean("PREFS_KEY_OPEN_FLOAT_WINDOW_WHETHER_INIT", false)
                || ToastUtil.getTotalMemory(BrivoViaClientApplication.getInstance()) / 1024L / 1024L >= 512L;
    }

    /**
     * Reads the pull-up string from the installed APK unless the pref_quick_downloaded flag for
     * the current version name is true. The key includes the version, so each version starts
     * unflagged. Returns null when the flag is set or reading fails.
     */
    public static String getPullUpPackagePath() {
        String pullUpPath = null;
        if (!SettingsManager.getInstance().getPreferences().getBoolean("pref_quick_downloaded" + getVersionName(BrivoViaClientApplication.getInstance()), false)) {
            try {
                pullUpPath = ZipPackReader.getPullup(BrivoViaClientApplication.getInstance().getPackageManager()
                        .getPackageInfo(BrivoViaClientApplication.getInstance().getPackageName(), 0).applicationInfo.sourceDir);
            } catch (Exception e) {
                Logger.error(e);
            }
        }
        Logger.debug("PullUp# pullupString = " + pullUpPath, new Object[0]);
        return pullUpPath;
    }

    /**
     * Defers starting the fragment until ChatController reports a logged-in user.
     */
    private static void openChatSubject(String fragmentName, Bundle bundle) {
        ChatController.getInstance(BrivoViaClientApplication.getInstance()).runWhenLoggedIn(new StartFragmentTask(fragmentName, bundle), null);
    }

    /**
     * Starts HomeActivity with request_to_main and the bundle, but only through the current
     * foreground activity; when syncForegroundState gives null, nothing happens.
     * FLAG_ACTIVITY_SINGLE_TOP lets a HomeActivity already on top receive the intent as a new
     * intent.
     */
    public static void launchHome(Bundle bundle) {
        BrivoViaClientApplication app = BrivoViaClientApplication.getInstance();
        Intent intent = new Intent(app, HomeActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("request", "request_to_main");
        intent.putExtra("to_main_args", bundle);
        Activity foregroundActivity = HomeActivity.syncForegroundState();
        if (foregroundActivity != null) {
            try {
                foregroundActivity.startActivity(intent);
            } catch (Exception e) {
                Logger.warn(e);
            }
        }
    }

    /**
     * Sets the trimmed text as the primary clip, using the older text clipboard below API 11.
     */
    public static void setClipboardText(String text, Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            ((ClipboardManager) context.getSystemService("clipboard")).setPrimaryClip(ClipData.newPlainText(null, text.trim()));
        } else {
            ((android.text.ClipboardManager) context.getSystemService("clipboard")).setText(text.trim());
        }
    }
}
