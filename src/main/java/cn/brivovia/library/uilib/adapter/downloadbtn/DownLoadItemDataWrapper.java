/*
 * Wraps either a parsed Game or a bare DownloadRecord as the data behind one download-button list
 * item. Each getter answers from the Game when one is present and otherwise from the record.
 * Factory methods build instances. checkInstalledAndNeedUpgrade and checkDownloadRecord then
 * refresh the install flags and attach the cached download record. createDownloadRecordList
 * expands a Game into one APK record plus one record per data pack, with destination paths built
 * from downloadPath. Instances travel through Parcelable, so writeToParcel and the Parcel
 * constructor must keep the same field order.
 */
package cn.brivovia.library.uilib.adapter.downloadbtn;

import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.gamemanager.download.model.pojo.DownloadRecord;
import cn.brivovia.gamemanager.game.base.pojo.Base;
import cn.brivovia.gamemanager.game.base.pojo.Detail;
import cn.brivovia.gamemanager.game.base.pojo.Event;
import cn.brivovia.gamemanager.game.base.pojo.Game;
import cn.brivovia.gamemanager.game.base.pojo.PkgBase;
import cn.brivovia.gamemanager.game.base.pojo.PkgData;
import cn.brivovia.gamemanager.game.base.pojo.PkgDetail;
import cn.brivovia.gamemanager.game.base.pojo.base.Stat;

import java.io.File;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import jiuyou.gx.R;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.DownloadItemCreator;
import unnamed.DownloadAssistant;
import unnamed.AdManager;
import unnamed.DownloadDatabase;
import unnamed.DownloadStateHelper;
import unnamed.Logger;
import unnamed.SingletonRegistry;
import unnamed.AppUtils;
import unnamed.StorageHelper;
import unnamed.ToastUtil;
import unnamed.PayloadCodec;
import unnamed.StringUtil;

public class DownLoadItemDataWrapper implements Parcelable {

    /**
     * Download record for this item. It is set by wrapper(DownloadRecord), by checkDownloadRecord,
     * or from the first record built in createDownloadRecordList. Identity getters fall back to it
     * when game is null.
     */
    private DownloadRecord record;

    /**
     * Protected so the GameEvent subclass can assign it. It is null for record-only items and for
     * placeholders from create(), and the game-only getters dereference it directly.
     */
    protected Game game;

    /**
     * Only assigned by wrapper(Game, Stat) or when read back from a Parcel.
     */
    private Stat gameStat;
    private int curSpeed;
    private long zipFileLength;

    private boolean needAnimation; // 是否进行节点下载动画

    /**
     * extracting progress
     */
    private int extractingProgress;

    private String recommendContent;
    private String tvGameTypeText;

    private boolean isInstalled;
    private boolean needUpgrade;
    private boolean isFollow;
    private boolean isContentNull;
    private Bundle bundleData;
    /**
     * Raw "statInfo" value taken from the JSON in parseJsonObject. It is parceled with writeValue,
     * so it must be a type Parcel.writeValue accepts.
     */
    private Object statInfo;

    /**
     * Directory in which setDestPath builds .apk and .zip destination paths. It must be set before
     * createDownloadRecordList, otherwise the generated records get no destination or icon paths.
     */
    public String downloadPath;
    /**
     * Copied from game.pkgBase.isOld by the factory methods when that chain is available.
     */
    protected boolean isOld;

    public Bundle getBundleData() {
        return bundleData;
    }

    public void setBundleData(Bundle data) {
        this.bundleData = data;
    }

    public int getCurSpeed() {
        return curSpeed;
    }

    public void setCurSpeed(int curSpeed) {
        this.curSpeed = curSpeed;
    }

    public int getExtractingProgress() {
        return extractingProgress;
    }

    public void setExtractingProgress(int extractingProgress) {
        this.extractingProgress = extractingProgress;
    }

    public void setZipFileLength(long length) {
        zipFileLength = length;
    }

    /**
     * 当前是否是空内容的占位数据
     *
     * @return
     */
    public boolean isContentNull() {
        return isContentNull;
    }

    public Object getStatInfo() {
        return statInfo;
    }

    public void setStatInfo(Object s) {
        statInfo = s;
    }

    public void setTvGameTypeText(String s) {
        tvGameTypeText = s;
    }

    public void setRecommendContent(String s) {
        recommendContent = s;
    }

    public Stat getGameStat() {
        return gameStat;
    }

    /*-----------------业务相关数据-----------------*/

    public CharSequence getRecommendContent() {
        // Picks the first available value in priority order: an explicitly set recommendContent
        // (even an empty one, since only null is checked), then the ad word, then the trimmed game
        // instruction, else "". game must be non-null unless recommendContent is set.
        return recommendContent != null ? recommendContent :
                (game.adm != null && !StringUtil.isEmpty(game.adm.adWord)) ? game.adm.adWord : // 投放广告词
                        (game.evaluation != null && !TextUtils.isEmpty(game.evaluation.instruction)) ? game.evaluation.instruction.trim() : // 游戏简介
                                "";
    }

    public boolean hasActiCode() {
        return (game.gift != null ? game.gift.hasActivationCode : false);
    }

    public boolean hasGift() {
        return (game.gift != null ? game.gift.hasGift : false);
    }

    // 获取活动头像
    public String getActivityIconUrl(boolean needconn) {
        // needconn selects the corner URL instead of the icon URL. The result is null when the
        // game has no op data.
        return (game.op != null ? (needconn ? game.op.activityConnerUrl : game.op.activityIconUrl) : null);
    }

    public boolean isInstalled() {
        return isInstalled;
    }

    public void setInstalled(boolean isInstalled) {
        this.isInstalled = isInstalled;
    }

    public boolean needUpgrade() {
        return needUpgrade;
    }

    public void setNeedUpgrade(boolean needUpgrade) {
        this.needUpgrade = needUpgrade;
    }

    public boolean isFollow() {
        return isFollow;
    }

    public void setFollow(boolean follow) {
        this.isFollow = follow;
    }

    public int getGameType() {
        return game.getGameType();
    }

    public boolean isSimple() {
        // Reads game.base, so game must be set. Without base info, a record whose gameType is 0
        // counts as simple, matching the 0 that createDownloadRecordList writes for simple games.
        return (game.base != null ? game.base.isSimple : (record != null && record.gameType == 0));
    }

    /**
     * 游戏是否可关注
     */
    public boolean isFollowEnable() {
        return (game.base != null ? game.base.isFollowEnable : false);
    }

    public String getHotValue() {
        // A missing rank or a non-positive value yields null, so callers can hide the field.
        // getPoint below follows the same rule.
        return game.rank != null && game.rank.hotValue > 0 ? String.valueOf(game.rank.hotValue) : null;
    }

    public String getPoint() {
        return game.rank != null && game.rank.point > 0 ? String.valueOf(game.rank.point) : null;
    }

    public int getTrend() {
        return game.rank != null ? game.rank.trend : 0;
    }

    public String getServerUrl() {
        return (game.base != null ? game.base.serverUrl : null);
    }

    // 获取下载链接
    public String getAppUrl() {
        return (game.pkgBase != null ? game.pkgBase.downloadUrl : null);
    }

    // 获取新的Tv分类文本
    public String getTvGameTypeText(boolean needstatus) {
        // A cached override text wins over everything else. Otherwise, with category "RPG", status
        // "Open" and a positive size, the result is "RPG | Open | " followed by the formatted
        // size. An empty category returns "" even when the size is known.
        if (tvGameTypeText != null)
            return tvGameTypeText;

        String category = getCategory();
        if (TextUtils.isEmpty(category)) {
            return "";
        }

        long fileSize = getFileSize();
        String statusString = "";
        if (game != null && needstatus) {
            statusString = TextUtils.isEmpty(game.getStatus()) ? "" : (" | " + game.getStatus());
        }
        // 分隔符 " | "

        return category + statusString + (fileSize > 0 ? " | " + ToastUtil.formatSize(fileSize) : "");

    }

    public CharSequence getTvGameDateStatusText() {
        String dateStr = "";
        String status = "";

        if (game.event != null && !TextUtils.isEmpty(game.event.startTime)) {
            try {
                // Keeps characters from index 5 up to 10 of startTime and appends " | ". A string
                // shorter than 11 characters throws, the error is logged, and dateStr stays empty.
                dateStr = game.event.startTime.substring(5, 11) + " | ";
            } catch (IndexOutOfBoundsException e) {
                Logger.error(e);
            }
        }

        if (game.op != null && !TextUtils.isEmpty(game.op.status)) {
            status = game.op.status;
        }

        if (TextUtils.isEmpty(dateStr) && TextUtils.isEmpty(status)) {
            return "";
        } else {
            String date = dateStr + status;
            SpannableString ss = new SpannableString(date);
            BrivoViaClientApplication application = BrivoViaClientApplication.getInstance();
            // The span runs from the first occurrence of status to the end of the text. If status
            // is empty, indexOf returns 0 and the whole date text is colored.
            ss.setSpan(new ForegroundColorSpan(application.getResources().getColor(R.color.color_fff67b29)),
                    date.indexOf(status), date.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            return ss;
        }
    }

    public CharSequence getTvGameEventInfo() {
        String dateStr = "";
        String status = "";

        if (game.event != null && !TextUtils.isEmpty(game.event.startTime)) {
            try {
                // Same extraction as above but over characters 5 to 15, followed by a single
                // space.
                dateStr = game.event.startTime.substring(5, 16) + " ";
            } catch (IndexOutOfBoundsException e) {
                Logger.error(e);
            }
        }

        if (game.event != null && !TextUtils.isEmpty(game.event.name)) {
            status = game.event.name;
        }

        if (TextUtils.isEmpty(dateStr) && TextUtils.isEmpty(status)) {
            return "";
        } else {
            String date = dateStr + status;
            // Only the event name is highlighted. A date with no event name is returned as plain
            // text.
            if (!TextUtils.isEmpty(status)) {
                SpannableString ss = new SpannableString(date);
                BrivoViaClientApplication application = BrivoViaClientApplication.getInstance();
                ss.setSpan(new ForegroundColorSpan(application.getResources().getColor(R.color.color_fff67b29)),
                        date.indexOf(status), date.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                return ss;
            } else {
                return date;
            }
        }
    }

    /**
     * 获取游戏分类信息
     *
     * @return 返回分类信息
     */
    public String getCategory() {
        // Falls back to the record's category, then to "" when neither game nor record is set. The
        // identity getters below follow the same fallback.
        return (game != null ? game.getCategory() : (record != null ? record.category : ""));
    }

    /**
     * 获取游戏ID
     *
     * @return 游戏id
     */
    public int getGameId() {
        return (game != null ? game.getGameId() : (record != null ? record.gameId : 0));
    }

    /**
     * 获取游戏ID
     *
     * @return 游戏id的字符串
     */
    public String getGameIdStr() {
        int gameId = getGameId();
        // Non-positive ids become "" rather than "0".
        return (gameId > 0 ? String.valueOf(gameId) : "");
    }

    /**
     * 获取游戏名称
     *
     * @return 游戏名称
     */
    public String getGameName() {
        // The record's app name is trimmed, while the game's name is returned as the Game supplies
        // it.
        return (game != null ? game.getGameName() : (record != null ? record.appName.trim() : ""));
    }

    /**
     * 获取游戏icon图片地址
     *
     * @return 游戏图标url地址
     */
    public String getAppIconUrl() {
        return (game != null ? game.getIconUrl() : (record != null ? record.appIconUrl : ""));
    }

    /**
     * 获取游戏包名
     *
     * @return 游戏的包名
     */
    public String getPkgName() {
        return (game != null ? game.getPackageName() : (record != null ? record.pkgName : ""));
    }

    /**
     * This getter and the next three return parts of game directly and need a Game-backed
     * instance.
     */
    public PkgBase getGpkg() {
        return game.pkgBase;
    }

    public PkgDetail getGpkgDetail() {
        return game.pkgDetail;
    }

    public Event getEvent() {
        return game.event;
    }

    public Base getGbase() {
        return game.base;
    }

    public int getVersionCode() {
        return (game != null ? game.getVersionCode() : (record != null ? record.versionCode : 0));
    }

    public long getFileSize() {
        return (game != null ? game.getGameFileSize() : (record != null ? record.fileLength : 0));
    }

    public DownloadRecord getDownloadRecord() {
        return record;
    }

    /*-----------------setter&getter-----------------*/

    public void setDownloadRecord(DownloadRecord record) {
        this.record = record;
    }

    public void setDownloadState(int downloadState) {
        // Ignored when no record is attached yet.
        if (null != record) {
            record.downloadState = downloadState;
        }
    }

    /**
     * 检查游戏的安装状态
     */
    public void checkInstalledAndNeedUpgrade() {
        if (this == null) {
            return;
        }

        // Only the two recognized result strings change the flags. Any other result leaves
        // isInstalled and needUpgrade as they were.
        String installedState = DownloadStateHelper.getInstalledPackageState(getPkgName(), getGameId(),
                getVersionCode(), -1, -1);

        if ("300".equals(installedState)) { // 已安装
            setInstalled(true);
            setNeedUpgrade(false);
        }

        if ("301".equals(installedState)) { // 需更新
            setInstalled(false);
            setNeedUpgrade(true);
        }
    }

    /**
     * 检查下载状态
     */
    public void checkDownloadRecord() {
        if (this == null)
            return;

        // The main records and the data-pack records are both keyed by joinIdAndName of the game
        // id and package name, so one key looks up both maps.
        DownloadDatabase mDownloadRecordCache = SingletonRegistry.getInstance(DownloadDatabase.class);
        Map<String, DownloadRecord> records = mDownloadRecordCache.getAllRecords();
        Map<String, DownloadRecord> packetRecords = mDownloadRecordCache.getAllPacketRecords();

        String id = AppUtils.joinIdAndName(getGameId(), getPkgName());
        if (records.containsKey(id)) {
            DownloadRecord record = records.get(id);

            // Merges the data-pack record into a copy of the main one, so the cached main record
            // is not changed and repeated calls do not add the pack's bytes and length again.
            if (packetRecords.containsKey(id)) {
                DownloadRecord patch = packetRecords.get(id);
                record = AppUtils.copyParcelable(record, DownloadRecord.CREATOR);
                record.downloadedBytes += patch.downloadedBytes;
                record.fileLength += patch.fileLength;
                // When the APK is complete but its data pack is in some other non-default state,
                // the item takes the pack's state and clears both flags. Example: a 100 MB APK
                // complete plus a 400 MB pack with 50 MB done gives fileLength 500 MB and
                // downloadedBytes 150 MB.
                if (record.downloadState == DownloadRecord.STATE_COMPLETE //
                        && patch.downloadState != DownloadRecord.STATE_DEFAULT //
                        && patch.downloadState != DownloadRecord.STATE_COMPLETE) {
                    record.downloadState = patch.downloadState;
                    setInstalled(false);
                    setNeedUpgrade(false);
                }
            }
            // Only replaces the record when a cached entry exists. Otherwise any previously
            // attached record is kept.
            setDownloadRecord(record);
        }
    }

    public List<DownloadRecord> createDownloadRecordList() {
        // An already attached record produces a one-element list, even if the game has data packs.
        if (record != null) {
            // 拥有单个的定义record直接创建List返回
            List<DownloadRecord> list = new ArrayList<>(1);
            list.add(record);
            return list;
        } else if (game.base != null && game.pkgBase != null) {
            // 根据game的base生成List
            int len = game.pkgDatas != null ? (game.pkgDatas.size() + 1) : 1;
            List<DownloadRecord> list = new ArrayList<>(len);
            for (int i = 0; i < len; i++) {
                DownloadRecord r = new DownloadRecord();
                r.gameId = game.base.gameId;
                r.appName = game.base.name;
                r.category = game.base.category;
                r.appIconUrl = game.base.iconUrl;
                r.gameType = game.base.isSimple ? 0 : 1;
                r.pkgName = game.pkgBase.pkgName;
                r.versionName = game.pkgBase.versionName;
                r.versionCode = game.pkgBase.versionCode;
                // Falls back to the current game id when there is no positive old id.
                r.oldGameId = game.base.gameOldId > 0 ? game.base.gameOldId : game.base.gameId;
                if (game.pkgBase.isDefaultCh) {
                    r.isDefaultCh = 1;
                } else {
                    r.isDefaultCh = 0;
                }
                // Recomputed for every record, so each record carries the same channel value.
                r.chId = setChId();
                r.downloadState = DownloadRecord.STATE_INIT;
                r.errorState = DownloadRecord.ERROR_STATE_NO_ERROR;
                if (i == 0) {
                    r.type = DownloadRecord.APP_TYPE;
                    r.id = game.pkgBase.pkgId;
                    r.fileLength = game.pkgBase.bigFileSize;
                    r.appUrl = game.pkgBase.downloadUrl;
                    r.hashSize = game.pkgBase.hashSize;
                    r.headMd5 = game.pkgBase.headMd5;
                    r.tailCrc = game.pkgBase.tailCrc;
                } else {
                    r.type = DownloadRecord.PACKET_TYPE;
                    // Record index i maps to pack index i - 1 because slot 0 is the APK.
                    r.id = game.pkgDatas.get(i - 1).pkgId;
                    r.fileLength = game.pkgDatas.get(i - 1).bigFileSize;
                    r.appUrl = game.pkgDatas.get(i - 1).downloadUrl;
                    // The pack's extract path is carried in versionUpdateDesc, and setDestPath
                    // then rewrites it.
                    r.versionUpdateDesc = game.pkgDatas.get(i - 1).extractPath;
                    r.hashSize = game.pkgDatas.get(i - 1).hashSize;
                    r.headMd5 = game.pkgDatas.get(i - 1).headMd5;
                    r.tailCrc = game.pkgDatas.get(i - 1).tailCrc;
                }
                // Must run after type, pkgName, versionCode and id are filled in, because the
                // destination path is built from them.
                setDestPath(r);
                if (i == 0) {
                    // Only the APK record becomes this wrapper's own record.
                    setDownloadRecord(r);
                }

                list.add(r);
            }
            return list;
        }
        // Returns null when there is neither a record nor both base and pkgBase on the game.
        return null;
    }

    private void setDestPath(DownloadRecord r) {
        if (r == null || TextUtils.isEmpty(downloadPath))
            return;
        Logger.debug("DownLoadrItemDataWrapper# apksDir = " + downloadPath);

        // Computed once up front. The negated value later chooses which storage sub-path holds the
        // icon directory.
        boolean onAllowedStorage = AdManager.isPathOnAllowedStorage(
                StorageHelper.getStorageInfo(BrivoViaClientApplication.getInstance()), downloadPath);

        if (r.type == DownloadRecord.APP_TYPE) {
            // Example: downloadPath "/d", pkgName "com.x", versionCode 12, id 7 gives
            // "/d/com.x.12_7.apk". Packs use the same pattern with ".zip".
            r.appDestPath = ToastUtil.newStringBuilder().append(downloadPath)
                    .append('/').append(r.pkgName).append('.').append(r.versionCode).append('_').append(r.id)
                    .append(".apk").toString();
        } else {
            // Data-pack names end with the pack id, so each pack of one version gets its own
            // .zip path.
            r.appDestPath = ToastUtil.newStringBuilder().append(downloadPath).append('/').append(r.pkgName)
                    .append('.').append(r.versionCode).append('_').append(r.id)
                    .append(".zip").toString();
            String sdcardDir = Environment.getExternalStorageDirectory().getAbsolutePath();
            // Returning here also skips the icon path, so such pack records get no
            // appIconDestPath.
            if (TextUtils.isEmpty(sdcardDir))
                return;
            Logger.debug("DownLoadItemDataWrapper# sdcardDir = " + sdcardDir);
            if (r.versionUpdateDesc != null && r.versionUpdateDesc.length() > 0) {
                // Replaces each match of SD_CARD_PATH_PATTERN in the pack's extract path with the
                // real external storage directory. With no extract path, the path defaults to
                // <sdcard>/Android/obb.
                r.versionUpdateDesc = DownloadAssistant.SD_CARD_PATH_PATTERN.matcher(r.versionUpdateDesc).replaceAll(
                        sdcardDir);
            } else {
                r.versionUpdateDesc = sdcardDir + "/Android/obb";
            }
        }
        // 设置图标保存路径
        if (r.appIconUrl != null && r.appIconUrl.length() > 0) {
            URI theURI = URI.create(r.appIconUrl);
            String path = theURI.getPath();
            // Keeps only the last path segment including its leading slash, so ".../a/icon.png"
            // becomes "/icon.png", which is appended to the image directory.
            path = path.substring(path.lastIndexOf('/'));
            Context context = BrivoViaClientApplication.getInstance();
            // 设置图片下载路径
            String downloadDir = AdManager.getStorageSubPath(context, !onAllowedStorage,
                    Environment.DIRECTORY_DOWNLOADS);
            StringBuilder imageDir = ToastUtil.newStringBuilder();
            // Without a download sub-path, icons go under the app's files directory in "/cache".
            if (TextUtils.isEmpty(downloadDir))
                imageDir.append(context.getFilesDir().getAbsolutePath()).append("/cache");
            else
                imageDir.append(downloadDir);
            imageDir.append("/images");

            File imageDirFile = new File(imageDir.toString());
            if (!imageDirFile.exists()) {
                // The result of mkdirs is not checked, and the icon path is assigned either way.
                imageDirFile.mkdirs();
            }

            String imagePath = imageDir.toString();
            if (!TextUtils.isEmpty(imagePath))
                r.appIconDestPath = ToastUtil.newStringBuilder().append(imagePath)
                        .append(path).toString();

        }
    }

    private String setChId() {
        // Default-channel packages use overrideChId when it is non-empty and otherwise the app's
        // own channel id. Other packages use their numeric chId as a string.
        String chid = game.pkgBase.isDefaultCh ? (StringUtil.isEmpty(game.pkgBase.overrideChId) ? AppUtils
                .getChannelId(BrivoViaClientApplication.getInstance()) : game.pkgBase.overrideChId) : String
                .valueOf(game.pkgBase.chId);

        // Empty values and values that are already encoded are left as they are, so an encoded id
        // is not encoded a second time.
        if (!TextUtils.isEmpty(chid) && !PayloadCodec.isEncryptedText(chid))
            chid = PayloadCodec.encodeString(chid, 0); // 仅对明文渠道号加密
        return chid;
    }

    /**
     * 在json中解析出游戏信息包括游戏跟apk信息
     */
    public static DownLoadItemDataWrapper parseJsonObject(JSONObject json) {
        if (json == null)
            return null;

        DownLoadItemDataWrapper info = new DownLoadItemDataWrapper();
        info.game = Game.parseGameInfoJSONObject(json);
        info.statInfo = json.opt("statInfo");
        try {
            // Wrapped in try so a game without pkgBase logs the error and keeps isOld false
            // instead of failing the parse. The wrapper factories below do the same.
            info.setIsOld(info.game.pkgBase.isOld);
        } catch (Exception e) {
            Logger.error(e);
        }

        return info;
    }

    /**
     * 解析更新包
     */
    public static DownLoadItemDataWrapper parseUpgradeJsonObject(JSONObject json, String pkgName, String gameName) {
        if (json == null) {
            return null;
        }
        DownLoadItemDataWrapper info = new DownLoadItemDataWrapper();
        // Builds a minimal Game skeleton from flat update JSON. The caller supplies the name and
        // package because the JSON does not.
        info.game = new Game();
        info.game.base = new Base();
        info.game.pkgBase = new PkgBase();
        info.game.pkgDetail = new PkgDetail();
        info.game.detail = new Detail();
        info.game.base.name = gameName;

        info.game.pkgBase.pkgName = pkgName;

        info.game.base.iconUrl = json.optString("gameIcon");

        info.game.base.gameId = json.optInt("gameId");
        info.game.base.isSimple = json.optBoolean("isSimple");
        info.game.base.category = json.optString("category");

        info.game.pkgBase.pkgId = json.optInt("pkgId");
        info.game.pkgBase.downloadUrl = json.optString("downloadUrl");
        info.game.pkgBase.versionCode = json.optInt("versionCode");
        info.game.pkgBase.versionName =json.optString("versionName");
        info.game.pkgBase.bigFileSize=json.optLong("bigFileSize",0);;

        info.game.pkgBase.headMd5= json.optString("headMd5","");
        info.game.pkgBase.tailCrc= json.optString("tailCrc","");
        // hashSize defaults to 10 when the key is absent.
        info.game.pkgBase.hashSize= json.optInt("hashSize",10);


        // When "bigFileSize" is missing or zero, "fileSize" is used instead.
        if(info.game.pkgBase.bigFileSize==0){
            info.game.pkgBase.bigFileSize=json.optLong("fileSize");
        }

        info.game.pkgDetail.lowVer=json.optString("lowVer");
        info.game.pkgDetail.highVer = json.optString("highVer");
        info.game.pkgDetail.targetVer=json.optString("targetVer");

        info.game.detail.description=json.optString("description");

        // Packs are parsed one by one and null results are skipped, so pkgDatas can be shorter
        // than the array. It stays unset when the array is missing or empty.
        JSONArray dataPkgsField = json.optJSONArray("dataPkgsField");
        int jsonLen = dataPkgsField != null ? dataPkgsField.length() : 0;
        if (jsonLen > 0) {
            info.game.pkgDatas = new ArrayList<>(jsonLen);

            PkgData dataPkg;
            for (int i = 0; i < jsonLen; i++) {
                dataPkg = PkgData.parse(dataPkgsField.optJSONObject(i));
                if (dataPkg != null) {
                    info.game.pkgDatas.add(dataPkg);
                }
            }
        }
        return info;
    }

    @Override
    public String toString() {
        // Concatenates id, name and package with no separators.
        return game != null ? (game.getGameId() + game.getGameName() + game.getPackageName()) : super.toString();
    }

    public boolean isOld() {
        return isOld;
    }

    public void setIsOld(boolean isOld) {
        this.isOld = isOld;
    }

    public Game getGame() {
        return game;
    }

    public boolean isNeedAnimation() {
        return needAnimation;
    }

    public void setNeedAnimation(boolean needAnimation) {
        this.needAnimation = needAnimation;
    }

    public DownLoadItemDataWrapper() {
    }

    /**
     * Placeholder item with isContentNull set and neither game nor record attached.
     */
    public static DownLoadItemDataWrapper create() {
        DownLoadItemDataWrapper dl = new DownLoadItemDataWrapper();
        dl.isContentNull = true;
        return dl;
    }

    /**
     * Record-only wrapper. With game null, only the getters that fall back to the record can be
     * used.
     */
    public static DownLoadItemDataWrapper wrapper(DownloadRecord record) {
        DownLoadItemDataWrapper dl = new DownLoadItemDataWrapper();
        dl.record = record;
        return dl;
    }

    public static DownLoadItemDataWrapper wrapper(Game game, Stat gameStat) {
        DownLoadItemDataWrapper dl = new DownLoadItemDataWrapper();
        dl.game = game;
        dl.gameStat = gameStat;

        try {
            dl.setIsOld(game.pkgBase.isOld);
        } catch (Exception e) {
            Logger.error(e);
        }
        return dl;
    }

    public static DownLoadItemDataWrapper wrapper(Game game) {
        DownLoadItemDataWrapper dl = new DownLoadItemDataWrapper();
        dl.game = game;

        try {
            dl.setIsOld(game.pkgBase.isOld);
        } catch (Exception e) {
            Logger.error(e);
        }
        return dl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Field order here must match the Parcel constructor exactly. GameEvent appends its own
        // fields after these.
        dest.writeValue(this.statInfo);
        dest.writeBundle(this.bundleData);
        dest.writeParcelable(this.game, 0);
        dest.writeParcelable(this.gameStat, 0);
        dest.writeParcelable(this.record, 0);
        dest.writeByte((byte) (isFollow ? 1 : 0));
        dest.writeByte((byte) (isInstalled ? 1 : 0));
        dest.writeByte((byte) (needUpgrade ? 1 : 0));
        dest.writeInt(this.curSpeed);
        dest.writeInt(this.extractingProgress);
        dest.writeLong(this.zipFileLength);
        dest.writeByte((byte) (isContentNull ? 1 : 0));
        dest.writeString(this.tvGameTypeText);
        dest.writeString(this.recommendContent);
        dest.writeByte((byte) (isOld ? 1 : 0));
        dest.writeString(this.downloadPath);
    }

    public static final Parcelable.Creator<DownLoadItemDataWrapper> CREATOR = new DownloadItemCreator();

    public DownLoadItemDataWrapper(Parcel in) {
        // Reads fields in exactly the order writeToParcel wrote them. Any change to one side must
        // be mirrored on the other.
        this.statInfo = in.readValue(Object.class.getClassLoader());
        this.bundleData = in.readBundle();
        this.game = in.readParcelable(Game.class.getClassLoader());
        this.gameStat = in.readParcelable(Stat.class.getClassLoader());
        this.record = in.readParcelable(DownloadRecord.class.getClassLoader());
        this.isFollow = in.readByte() != 0;
        this.isInstalled = in.readByte() != 0;
        this.needUpgrade = in.readByte() != 0;
        this.curSpeed = in.readInt();
        this.extractingProgress = in.readInt();
        this.zipFileLength = in.readLong();
        this.isContentNull = in.readByte() != 0;
        this.tvGameTypeText = in.readString();
        this.recommendContent = in.readString();
        this.isOld = in.readByte() != 0;
        this.downloadPath = in.readString();
    }
}
