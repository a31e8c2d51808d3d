/*
 * Holds one download entry (game and package identity, source and destination paths, byte
 * progress, state and error codes, checksum fields) and carries it across an Android Parcel. State
 * codes run from -1 to 9, and error codes are three-digit values from 100 (no error) to 900
 * (other). The two full constructors fill different field subsets, and any field a constructor
 * skips keeps its initial value. writeToParcel and the Parcel constructor handle every instance
 * field in the same order, and that pairing is what lets a record survive a round trip.
 */
package cn.brivovia.gamemanager.download.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.DownloadRecordCreator;

public class DownloadRecord implements Parcelable {

	/**正在下载状态的key*/
	public static final String DOWNLOAD_STATE = "state";
	/** 本地下载记录 对应下载记录的游戏icon*/
	public static final String KEY_ITEM_GAME_ICON = "gameIcon";
	public static final String DOWNLOAD_RECORD = "download_record";
	// 以下是下载状态
	/**下载状态:未初始化*/
	public static final int STATE_DEFAULT = -1;
	/**下载状态:初始化*/
	public static final int STATE_INIT = 0;
	/**下载状态:下载中*/
	public static final int STATE_DOWNLOADING = 1;
	/**下载状态:下载暂停*/
	public static final int STATE_PAUSE = 2;
	/**下载状态:下载完成*/
	public static final int STATE_COMPLETE = 3;
	/**下载状态:下载失败*/
	public static final int STATE_ERROR = 4;
	/**下载状态:正在安装*/
	public static final int STATE_INSTALLING = 5;
	/**下载状态:正在解压*/
	public static final int STATE_EXTRACTING = 6;
	/**下载状态:应用已加入SD卡下载队列*/
	public static final int STATE_QUEUE = 7;
	/**下载状态:下载队列待下载的状态*/
	public static final int STATE_PENDING = 8;
	/**下载状态:停止*/
	public static final int STATE_STOP = 9;

	// 以下是错误状态
	/**下载状态:没有错误*/
	public static final int ERROR_STATE_NO_ERROR = 100;
	/**下载状态:wifi自动中断*/
	public static final int ERROR_STATE_WIFI_INTERRUPT = 200;
	/**下载状态:下载错误码不匹配*/
	public static final int ERROR_STATE_WRONG_STATUS_CODE = 201;
	/**下载状态:应用正在重试下载*/
	public static final int ERROR_STATE_RETRYING = 300;
	/**下载状态:应用重试失败*/
	public static final int ERROR_STATE_RETRY_FAILED = 301;
	/**下载状态:重试时网络不可用*/
	public static final int ERROR_STATE_RETRY_NEYWORK_UNAVAILABLE = 302;
	/**下载状态:SD卡空间不足*/
	public static final int ERROR_STATE_DOWNLOAD_STORAGE_NOT_ENOUGH = 303;
	/**下载状态:存储设备读写错误*/
	public static final int ERROR_STATE_DOWNLOAD_STORAGE_ERROR = 304;
	/**下载状态:下载内容有问题，比如 虚假内容，http 404*/
	public static final int ERROR_STATE_DOWNLOAD_CONTENT_ERROR = 305;
	/**下载状态:解压失败*/
	public static final int ERROR_STATE_EXTRACT_FAILED = 400;
	/**下载状态:安装失败*/
	public static final int ERROR_STATE_INSTALL_FAILED = 401;
	/**下载状态:解压错误，磁盘空间不足*/
	public static final int ERROR_STATE_EXTRACT_STORAGE_NOT_ENOUGH = 501;
	/**下载状态:其他[未分类错误]*/
	public static final int ERROR_STATE_OTHER_ERROR = 900;
	/** 默认类型 */
	public static final int VIEW_TYPE = -1;
	/** 包类型 */
	public static final int PACKET_TYPE = 1;
	/** 应用类型 */
	public static final int APP_TYPE = 0;
	/** 默认的hash大小 */
	public static final int DEFAULT_HASHSIZE = 10;
	/** 无游戏 */
	public static final int PLAY_TYPE_NONE_GAME = 0;
	/** 只有包没有html*/
	public static final int PLAY_TYPE_ONLY_PKG = 1;
	/**只有html */
	public static final int PLAY_TYPE_ONLY_HTML = 2;
	/**游戏ID*/
	public int gameId;
	/**记录ID*/
	public int id;
	public String pkgName;
	public String appName;
	public String versionName;
	public int versionCode;
	/** APK地址 */
	public String appUrl;
	public String appDestPath;
	/** 图标地址 */
	public String appIconUrl;
	public String appIconDestPath;
	public String signature;
	/**游戏类型*/
	public int gameType;
	public String category;
	/**已经下载字节数*/
	public long downloadedBytes;
	/**文件大小*/
	public long fileLength;
	/**下载状态*/
	public int downloadState;
	/**下载错误状态*/
	public int errorState;
	/**插入记录的时间*/
	public long timestamp;
	public String versionUpdateDesc;
	/**是否安装*/
	public boolean isInstalled;
	/**安装详情*/
	public String isInstalledDesc;
	/**下载速度*/
	public long downloadSpeed = 0;
	/**类型*/
	public int type;
	/**
	 * Only the second full constructor and the Parcel constructor set this; the first full
	 * constructor leaves it null.
	 */
	public String  chId;
	/**旧的GameID*/
	public int oldGameId;
	/**
	 * Both checksum fields start empty, but each full constructor overwrites them with its
	 * arguments, so a null argument leaves them null.
	 */
	public String headMd5 = "";
	public String tailCrc = "";
	/**
	 * Stays at 10 unless a full constructor, the Parcel constructor or a direct assignment changes
	 * it.
	 */
	public int hashSize = DEFAULT_HASHSIZE;
	/**是否是默认渠道包*/
	public int isDefaultCh = 0;
	/**
	 * No constructor argument sets this; it changes only through the Parcel constructor or direct
	 * assignment, and the same holds for isInstalled, isInstalledDesc and downloadSpeed.
	 */
	public boolean isDownSuccess = false;

	/**
	 * Leaves every field at its initial value, so callers fill the public fields directly.
	 */
	public DownloadRecord() {
		super();
	}

	/**
	 * Sets timestamp but not chId, isDefaultCh or oldGameId, which stay null, 0 and 0; updateId is
	 * stored as id.
	 */
	public DownloadRecord(int gameId, String pkgName, String appName, 
			String versionName, int versionCode, String appUrl,
			String appDestPath, String appIconUrl, String appIconDestPath,
			String signature, long downloadedBytes, long fileLength,
			int downloadState, int errorState, long timestamp, int gameType,
			String category, int type, String versionUpdateDesc, int updateId,
			String headMd5,String tailCrc,int hashSize) 
	{
		super();
		this.gameId = gameId;
		this.pkgName = pkgName;
		this.appName = appName;
		this.appUrl = appUrl;
		this.versionName = versionName;
		this.versionCode = versionCode;
		this.appDestPath = appDestPath;
		this.appIconUrl = appIconUrl;
		this.appIconDestPath = appIconDestPath;
		this.signature = signature;
		this.downloadedBytes = downloadedBytes;
		this.fileLength = fileLength;
		this.downloadState = downloadState;
		this.errorState = errorState;
		this.timestamp = timestamp;
		this.gameType = gameType;
		this.category = category;
		this.type = type;
		this.versionUpdateDesc = versionUpdateDesc;
		this.id = updateId;
		this.headMd5 = headMd5;
		this.tailCrc = tailCrc;
		this.hashSize = hashSize;
	}

	/**
	 * Adds chId, isDefaultCh and oldGameId but takes no timestamp, so timestamp stays 0; updateId
	 * is stored as id here too.
	 */
	public DownloadRecord(int gameId, 
			String pkgName, 
			String appName, 
			String versionName, 
			int versionCode, 
			String appUrl,
			String appDestPath, 
			String appIconUrl, 
			String appIconDestPath, 
			String signature,
			long downloadedBytes, 
			long fileLength, 
			int downloadState, 
			int errorState, 
			int gameType, 
			String category, 
			int type, 
			String versionUpdateDesc, 
			int updateId, 
			String chId,
			int isDefaultCh,
			int oldGameId,
			String headMd5,
			String tailCrc,
			int hashSize) 
	{
		super();
		this.gameId = gameId;
		this.pkgName = pkgName;
		this.appName = appName;
		this.appUrl = appUrl;
		this.versionName = versionName;
		this.versionCode = versionCode;
		this.appDestPath = appDestPath;
		this.appIconUrl = appIconUrl;
		this.appIconDestPath = appIconDestPath;
		this.signature = signature;
		this.downloadedBytes = downloadedBytes;
		this.fileLength = fileLength;
		this.downloadState = downloadState;
		this.errorState = errorState;
		this.gameType = gameType;
		this.category = category;
		this.type = type;
		this.versionUpdateDesc = versionUpdateDesc;
		this.id = updateId;
		this.chId = chId;
		this.isDefaultCh=isDefaultCh;
		this.oldGameId = oldGameId;
		this.headMd5 = headMd5;
		this.tailCrc = tailCrc;
		this.hashSize = hashSize;
	}

	/**
	 * Reads fields in exactly the order writeToParcel writes them; adding a field means adding it
	 * at the same position in both, or every later read shifts and picks up another field's bytes.
	 */
	public DownloadRecord(Parcel in) {
		gameId = in.readInt();
		id = in.readInt();
		pkgName = in.readString();
		appName = in.readString();
		versionName = in.readString();
		versionCode = in.readInt();
		appUrl = in.readString();
		appDestPath = in.readString();
		appIconUrl = in.readString();
		appIconDestPath = in.readString();
		signature = in.readString();
		gameType = in.readInt();
		category = in.readString();
		downloadedBytes = in.readLong();
		fileLength = in.readLong();
		downloadState = in.readInt();
		errorState = in.readInt();
		timestamp = in.readLong();
		versionUpdateDesc = in.readString();
		// Booleans travel as one byte: 0 reads as false, any other value as true, matching the 1
		// or 0 written by writeToParcel.
		isInstalled = in.readByte() == 0 ? false : true;
		isInstalledDesc = in.readString();
		downloadSpeed = in.readLong();
		type = in.readInt();
		chId = in.readString();
		oldGameId = in.readInt();
		headMd5 = in.readString();
		tailCrc = in.readString();
		hashSize = in.readInt();
		isDefaultCh = in.readInt();
		// Last read, pairing with the last write in writeToParcel; the two lists must end
		// together.
		isDownSuccess = in.readByte() == 0 ? false : true;
	}

	/**
	 * Prints every instance field, so a logged record shows the full state, including checksums
	 * and both state codes.
	 */
	@Override
	public String toString() {
		return "DownloadRecord [gameId=" + gameId + ", id=" + id + ", pkgName="
				+ pkgName + ", appName=" + appName + ", versionName="
				+ versionName + ", versionCode=" + versionCode + ", appUrl="
				+ appUrl + ", appDestPath=" + appDestPath + ", appIconUrl="
				+ appIconUrl + ", appIconDestPath=" + appIconDestPath
				+ ", signature=" + signature + ", gameType=" + gameType
				+ ", category=" + category + ", downloadedBytes="
				+ downloadedBytes + ", fileLength=" + fileLength
				+ ", downloadState=" + downloadState
				+ ", errorState=" + errorState + ", timestamp="
				+ timestamp + ", versionUpdateDesc="
				+ versionUpdateDesc + ", isInstalled=" + isInstalled
				+ ", isInstalledDesc=" + isInstalledDesc + ", downloadSpeed="
				+ downloadSpeed + ", type=" + type + ", chId=" + chId
				+ ", oldGameId=" + oldGameId + ", headMd5=" + headMd5
				+ ", tailCrc=" + tailCrc + ", hashSize=" + hashSize
				+ ", isDefaultCh=" + isDefaultCh + ", isDownSuccess="
				+ isDownSuccess + "]";
	}

	/**
	 * Looks only at errorState, never at downloadState, and returns true for seven codes: 201,
	 * 302, 301, 900, 304, 303 and 501. For example 304 gives true, while 305, 400, 401, 200, 300
	 * and 100 give false.
	 */
	public boolean isOnErrorState(){
		if(errorState == ERROR_STATE_EXTRACT_STORAGE_NOT_ENOUGH
			|| errorState == ERROR_STATE_RETRY_NEYWORK_UNAVAILABLE
				|| errorState == ERROR_STATE_RETRY_FAILED
					|| errorState == ERROR_STATE_WRONG_STATUS_CODE
					|| errorState == ERROR_STATE_OTHER_ERROR
					|| errorState == ERROR_STATE_DOWNLOAD_STORAGE_ERROR 
					|| errorState == ERROR_STATE_DOWNLOAD_STORAGE_NOT_ENOUGH){
			return true;
		}else{
			return false;
		}
	}
	
	/**
	 * Returns 0 because the parcel carries no file descriptors.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Flags are unused by these writes; strings go through writeString, so null fields come back
	 * as null.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {

		dest.writeInt(gameId);
		dest.writeInt(id);
		dest.writeString(pkgName);
		dest.writeString(appName);
		dest.writeString(versionName);
		dest.writeInt(versionCode);
		dest.writeString(appUrl);
		dest.writeString(appDestPath);
		dest.writeString(appIconUrl);
		dest.writeString(appIconDestPath);
		dest.writeString(signature);
		dest.writeInt(gameType);
		dest.writeString(category);
		dest.writeLong(downloadedBytes);
		dest.writeLong(fileLength);
		dest.writeInt(downloadState);
		dest.writeInt(errorState);
		dest.writeLong(timestamp);
		dest.writeString(versionUpdateDesc);
		// A single byte of 1 or 0 stands for the boolean.
		dest.writeByte((byte) (isInstalled ? 1 : 0));
		dest.writeString(isInstalledDesc);
		dest.writeLong(downloadSpeed);
		dest.writeInt(type);
		dest.writeString(chId);
		dest.writeInt(oldGameId);
		dest.writeString(headMd5);
		dest.writeString(tailCrc);
		dest.writeInt(hashSize);
		dest.writeInt(isDefaultCh);
		dest.writeByte((byte) (isDownSuccess ? 1 : 0));
	}

	/**
	 * The Android runtime looks up this public static field by name when it rebuilds a record,
	 * including when DownloadEventData nests one with writeParcelable.
	 */
	public static final Creator<DownloadRecord> CREATOR = new DownloadRecordCreator();

	
}
