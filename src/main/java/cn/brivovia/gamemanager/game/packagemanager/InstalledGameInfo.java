/*
 * Captures one installed app's package metadata from a PackageInfo, optionally reads a channel id
 * out of the APK file, and carries the result between components. The PackageInfo constructor runs
 * load before loadCh, because loadCh needs the sourceDir that load fills in. Instances also
 * round-trip a small subset of fields through JSON. writeToParcel writes every field in a fixed
 * order for InstalledGameInfoCreator to read back, and compareTo sorts the newest update first.
 */
package cn.brivovia.gamemanager.game.packagemanager;

import android.annotation.SuppressLint;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.framework.monitor.NetworkMonitorApp;

import java.io.File;

import org.json.JSONObject;

import unnamed.AppUtils;
import unnamed.InstalledGameInfoCreator;
import unnamed.Logger;

/**
 * 本地已安装的游戏信息
 */
@SuppressLint("NewApi")
public class InstalledGameInfo implements Parcelable, Comparable<InstalledGameInfo> {

    public String packageName; // 包名

    /**
     * Stays -1 when built from a PackageInfo, which carries no game id; parse stores optInt's
     * result instead, which is 0 when the key is absent.
     */
    public int gameId = -1; // 游戏 ID

    public String gameName; // 游戏名称

    public String channelId; // 渠道ID

    public String sourceDir; // 原始路径

    public String publicSourceDir; // 原始路径

    public String iconUrl;

    public long firstInstallTime; // 首次安装时间

    public long lastUpdateTime; // 最后一次更新时间

    public int versionCode; // 版本号

    public String versionName; // 版本名称

    public int flags;

    public NetworkMonitorApp playGameInfo;

    public NewGamePkgInfo newGamePkgInfo;

    public InstalledGameInfo() {
    }

    /**
     * Passing false for loadCh skips opening the APK, so channelId stays null.
     */
    public InstalledGameInfo(PackageInfo packInfo, boolean loadCh) {
        load(packInfo);
        if (loadCh) {
            loadCh();
        }
    }

    /**
     * Reads only packageName, gameId and gameName; a missing string key becomes an empty string
     * rather than null.
     */
    public static InstalledGameInfo parse(JSONObject jo) {
        InstalledGameInfo info = new InstalledGameInfo();
        info.packageName = jo.optString("packageName");
        info.gameId = jo.optInt("gameId");
        info.gameName = jo.optString("gameName");
        return info;
    }

    /**
     * Writes gameId and gameName only; if a put fails, the error is logged and the partly filled
     * object is still returned.
     */
    public JSONObject toJsonObject() {
        JSONObject json = new JSONObject();
        try {
            json.put("gameId", gameId);
            json.put("gameName", gameName);
        } catch (Exception e) {
            Logger.warn(e);
        }
        return json;
    }

    /**
     * Leaves channelId unchanged when sourceDir is null or empty, so this has to run after load.
     */
    public void loadCh() {
        if (!TextUtils.isEmpty(sourceDir)) {
            channelId = AppUtils.readConfigFromApk(new File(sourceDir));
        }
    }

    /**
     * A null packInfo leaves every field as it was.
     */
    public void load(PackageInfo packInfo) {
        if (packInfo != null) {
            gameName = packInfo.applicationInfo.loadLabel(BrivoViaClientApplication.getInstance().getPackageManager()).toString();
            packageName = packInfo.packageName;
            sourceDir = packInfo.applicationInfo.sourceDir;
            publicSourceDir = packInfo.applicationInfo.publicSourceDir;
            // Before Gingerbread, PackageInfo has no install times, so both times are taken from
            // the APK file's last-modified time.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
                firstInstallTime = packInfo.firstInstallTime;
                lastUpdateTime = packInfo.lastUpdateTime;
            } else {
                firstInstallTime = new File(sourceDir).lastModified();
                lastUpdateTime = firstInstallTime;
            }
            versionCode = packInfo.versionCode;
            versionName = packInfo.versionName;
            flags = packInfo.applicationInfo.flags;
        }
    }

    /**
     * Orders newest update first. Equal times compare as 0.
     */
    @Override
    public int compareTo(InstalledGameInfo another) {
        // 按最后更新时间降序排序
        return lastUpdateTime > another.lastUpdateTime ? -1 : (lastUpdateTime == another.lastUpdateTime ? 0 : 1);
    }

    /**
     * Looks the package up again by packageName instead of using the stored fields; returns
     * emptyLabel when the package is not installed or has no label.
     */
    public String loadLabel(PackageManager packageManager, final String emptyLabel) {
        String label = emptyLabel;
        try {
            ApplicationInfo ai = packageManager.getApplicationInfo(packageName, 0);
            CharSequence name = packageManager.getApplicationLabel(ai);
            if (name != null) {
                label = name.toString();
            }
        } catch (PackageManager.NameNotFoundException e) {
            Logger.error(e);
        }
        return label;
    }

    /**
     * Returns null when the lookup throws or runs out of memory, so callers have to handle a
     * missing icon.
     */
    public Drawable loadIcon(PackageManager packageManager) {
        Drawable drawable = null;
        try {
            drawable = packageManager.getApplicationIcon(packageName);
        } catch (Exception e) {
            Logger.error(e);
        } catch (OutOfMemoryError e) {
            Logger.error(e);
        }
        return drawable;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // InstalledGameInfoCreator has to read the values back in exactly this order, including
        // the two nested Parcelables.
        out.writeParcelable(newGamePkgInfo, flags);
        out.writeInt(gameId);
        out.writeString(gameName);
        out.writeString(channelId);
        out.writeString(packageName);
        out.writeString(sourceDir);
        out.writeString(publicSourceDir);
        out.writeLong(firstInstallTime);
        out.writeLong(lastUpdateTime);
        out.writeInt(versionCode);
        out.writeString(versionName);
        // this.flags is the application flags field, not the parcel flags parameter passed to the
        // nested writes.
        out.writeInt(this.flags);
        out.writeParcelable(playGameInfo, flags);
        out.writeString(iconUrl);
    }

    public static final Parcelable.Creator<InstalledGameInfo> CREATOR = new InstalledGameInfoCreator();
}
