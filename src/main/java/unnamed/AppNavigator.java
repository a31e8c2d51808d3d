package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.gamemanager.activity.MainActivity;
import cn.brivovia.gamemanager.activity.MessageBoxActivity;
import cn.brivovia.gamemanager.video.VideoActivity;
import cn.brivovia.gamemanager.video.parcel.ArticleVideoInfo;

import jiuyou.gx.R;

import org.json.JSONObject;

public final class AppNavigator {
    /**
     * Cached URL root for local html pages. It is null until the first getFileUrlBase call or
     * until setFileUrlBase sets it.
     */
    private static String fileUrlBase;
    /**
     * Cached filesystem path of the html folder. It is filled separately from fileUrlBase, so
     * setFileUrlBase does not change it.
     */
    private static String htmlDirPath;

    public static String getFileUrlBase(Context context) {
        if (fileUrlBase == null) {
            fileUrlBase = "file://" + context.getFilesDir() + "/html";
        }
        return fileUrlBase;
    }

    public static String getHtmlDirPath(Context context) {
        if (htmlDirPath == null) {
            htmlDirPath = context.getFilesDir() + "/html";
        }
        return htmlDirPath;
    }

    /**
     * Replaces the cached URL root for every later URL built here. Passing null makes the next
     * getFileUrlBase rebuild the default.
     */
    public static void setFileUrlBase(String fileUrlBase) {
        AppNavigator.fileUrlBase = fileUrlBase;
    }
    /**
     * KeyID
     */
    public static String gameIdKey = "gameId";
    public static String packageNameKey = "packageName";
    public static String stateKey = "state";
    public static String orientationKey = "orientation";

    /**
     * Appends the keyword as given, with no encoding. With the default root and keyword "abc" the
     * result ends in "/html/search.html?keyword=abc".
     */
    public static String getSearchUrl(Context context, String keyword) {
        return getFileUrlBase(context) + "/search.html?keyword=" + keyword;
    }

    /**
     * The path is joined straight onto the root, so it needs its own leading slash. A null keyword
     * gives a URL with no query string. For example, path "/list.html" with keyword "x" gives root
     * + "/list.html?keyword=x".
     */
    public static String buildSearchUrl(Context context, String path, String keyword) {
        StringBuffer sb = new StringBuffer(getFileUrlBase(context)).append(path);
        if (keyword != null) {
            sb.append("?keyword=").append(keyword);
        }
        return sb.toString();
    }

    /**
     * Asks MainActivity to show the named fragment. CLEAR_TOP brings an existing MainActivity
     * forward and drops activities above it instead of stacking a new one. The "url" extra is set
     * only when params is non-empty, and "params" only when the JSON is non-null.
     */
    public static void openPageWithParams(String fragmentClassName, String params, JSONObject paramsJson) {
        BrivoViaClientApplication context = BrivoViaClientApplication.getInstance();
        Intent intent = new Intent(context, MainActivity.class);
        intent.setAction("cn.brivovia.gamemanager.action.PULLUP");
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("request", "request_jump_to_fragment");
        intent.putExtra("main_fragment_name", fragmentClassName);
        if (!TextUtils.isEmpty(params)) {
            intent.putExtra("url", params);
        }
        if (paramsJson != null) {
            intent.putExtra("params", paramsJson.toString());
        }
        Logger.info("init# handle openPage 2");
        context.startActivity(intent);
    }

    /**
     * Same Intent as openPageWithParams, but it never sets the "params" JSON extra.
     */
    public static void openPage(String fragmentClassName, String params) {
        BrivoViaClientApplication context = BrivoViaClientApplication.getInstance();
        Intent intent = new Intent(context, MainActivity.class);
        intent.setAction("cn.brivovia.gamemanager.action.PULLUP");
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("request", "request_jump_to_fragment");
        intent.putExtra("main_fragment_name", fragmentClassName);
        if (!TextUtils.isEmpty(params)) {
            intent.putExtra("url", params);
        }
        Logger.info("init# handle openPage 2");
        context.startActivity(intent);
    }

    /**
     * Takes the fragment from a Class object instead of a name and uses ACTION_MAIN rather than
     * the PULLUP action. A null clazz throws on getName before anything starts.
     */
    public static void openPageByClass(Class clazz, JSONObject paramsJson) {
        BrivoViaClientApplication context = BrivoViaClientApplication.getInstance();
        Intent intent = new Intent(context, MainActivity.class);
        intent.setAction(Intent.ACTION_MAIN);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("request", "request_jump_to_fragment");
        intent.putExtra("main_fragment_name", clazz.getName());
        if (paramsJson != null) {
            intent.putExtra("params", paramsJson.toString());
        }
        Logger.info("init# handle openPage 4");
        context.startActivity(intent);
    }
    
    /**
     * Unlike openPage, this sets "url" even when params is null or empty. It also adds the
     * is_quick_download flag for MainActivity to read.
     */
    public static void openQuickDownloadPage(String fragmentClassName, String params) {
        BrivoViaClientApplication context = BrivoViaClientApplication.getInstance();
        Intent intent = new Intent(context, MainActivity.class);
        intent.setAction(Intent.ACTION_MAIN);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("request", "request_jump_to_fragment");
        intent.putExtra("main_fragment_name", fragmentClassName);
        intent.putExtra("url", params);
        intent.putExtra("is_quick_download", true);
        Logger.info("init# handle openPageForQuickDownload");
        context.startActivity(intent);
    }

    /**
     * 弹窗触发
     *
     * @param dialogId
     * @param extraBundle
     */
    public static void showMessageDialog(int dialogId, Bundle extraBundle) {
        // MessageBoxActivity receives the dialog id and the bundle as extras. A null bundle is
        // still put as an extra.
        BrivoViaClientApplication context = BrivoViaClientApplication.getInstance();
        Intent intent = new Intent(context, MessageBoxActivity.class);
        intent.putExtra("dialog_id", dialogId);
        intent.putExtra("extra_bundle", extraBundle);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void installApk(Context context, String filePath) {
        Uri path = Uri.parse("file://" + filePath);
        String packageMIME = "application/vnd.android.package-archive";
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(path, packageMIME);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    /**
     * Sends ACTION_DELETE with a "package:" URI for the system uninstall prompt. If starting it
     * throws, the error is logged and a failure toast is shown.
     */
    public static void uninstallPackage(Context context, String packageName) {
        Uri packageURI = Uri.fromParts("package", packageName, null);
        Intent uninstallIntent = new Intent(Intent.ACTION_DELETE, packageURI);
        try {
            context.startActivity(uninstallIntent);
        } catch (Exception e) {
            Logger.error(e);
            ToastUtil.showToast(R.string.txt_delete_pkg_fail_tip);
        }
    }

    /**
     * Returns true when this app's own package is requested (a toast is shown instead of a launch)
     * or when a launch intent was found and started. Returns false when the package has no
     * launcher activity (a failure toast is shown) or when an exception is caught (logged only).
     * setPackage(null) drops the package restriction from the resolved launch intent before it is
     * started from the application context.
     */
    public static boolean launchApp(Context context, String packageName) {
        BrivoViaClientApplication brivoViaApplication = BrivoViaClientApplication.getInstance();
        if (packageName.equals(context.getPackageName())) {
            ToastUtil.showToast(R.string.already_start_nine_game);
            return true;
        }
        try {
            PackageManager packageManager = brivoViaApplication.getPackageManager();
            Intent intent = packageManager.getLaunchIntentForPackage(packageName);
            if (intent != null) {
                intent.setPackage(null);
                brivoViaApplication.startActivity(intent);
                return true;
            } else {
                ToastUtil.showTextToast("启动应用失败!");
            }
        } catch (Exception e) {
            Logger.error(e);
        }
        return false;
    }
    
    /**
     * Checks that an explicit package/class component resolves to an installed activity. Empty or
     * null names return false without querying PackageManager.
     */
    public static boolean isActivityAvailable(Context context, String packageName, String activityName) {
        if(TextUtils.isEmpty(packageName) || TextUtils.isEmpty(activityName)){
            return false;
        }
        Intent intent = new Intent();
        intent.setClassName(packageName, activityName);
        return context.getPackageManager().resolveActivity(intent, 0) != null;
    }

    /**
     * start Video Player
     * 
     * @param videoUrl
     */
    public static void openVideo(String videoUrl) {
        // Opens VideoActivity with the URL and an explicit null share-params Parcelable. The
        // "btn_video" stat event is recorded only after startActivity returns.
        BrivoViaClientApplication context = BrivoViaClientApplication.getInstance();
        Intent intent = new Intent(context, VideoActivity.class);
        intent.putExtra(VideoActivity.KEY_URL, videoUrl);
        intent.putExtra(VideoActivity.KEY_SHARE_PARAMS, (Parcelable) null);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        StatManager.getInstance().recordEvent("btn_video", "all_all");
    }
    /**
     * Same as openVideo, plus the ArticleVideoInfo parcel under KEY_VIDEO_INFO.
     */
    public static void openVideoWithInfo(String videoUrl,ArticleVideoInfo info) {
        BrivoViaClientApplication context = BrivoViaClientApplication.getInstance();
        Intent intent = new Intent(context, VideoActivity.class);
        intent.putExtra(VideoActivity.KEY_URL, videoUrl);
        intent.putExtra(VideoActivity.KEY_SHARE_PARAMS, (Parcelable) null);
        intent.putExtra(VideoActivity.KEY_VIDEO_INFO, info);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        StatManager.getInstance().recordEvent("btn_video", "all_all");
    }
}
