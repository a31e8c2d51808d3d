/*
 * Describes one downloadable game package: its identity, download URL, channel, version, and the
 * size and integrity fields (head MD5, tail CRC and hash size). parse reads it from JSON and fills
 * in defaults, toJSONObject writes the same keys back, and the Parcel methods copy all fourteen
 * fields in one fixed order. bigFileSize is the long size callers can rely on, because parse
 * copies fileSize into it when the JSON gives none or gives zero.
 */
package cn.brivovia.gamemanager.game.base.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.Logger;

/**
 * 游戏包</br>
 * 
 * 各字段为json里对应的key</br>
 * 
 */
public class PkgBase implements Parcelable {

	public int pkgId;

	public String pkgName;

	/** 下载地址 */
	public String downloadUrl;

	/** 文件大小 */
	public int fileSize;

	/** 渠道id */
	public int chId;

	public boolean isDefaultCh;

	/** 版本号 */
	public int versionCode;

	/** 版本名字 */
	public String versionName;

	public String overrideChId;

	public boolean isOld;

	/** 文件大小（long），缺省时取fileSize */
	public long bigFileSize;
	
	/** 包头部的md5 */
	public String headMd5;
	
	/** 包尾部的crc */
	public String tailCrc;
	
	/** 头部参与hash的字节数，默认10 */
	public int hashSize;

	public static PkgBase parse(JSONObject json) {
		// A null json returns null rather than an empty PkgBase, so callers must check the result.
		if (null == json)
			return null;

		PkgBase pkgBase = new PkgBase();

		pkgBase.pkgId = json.optInt("pkgId");
		pkgBase.pkgName = json.optString("pkgName");
		pkgBase.downloadUrl = json.optString("downloadUrl");
		pkgBase.fileSize = json.optInt("fileSize");
		pkgBase.chId = json.optInt("chId");
		pkgBase.isDefaultCh = json.optBoolean("isDefaultCh");
		pkgBase.versionCode = json.optInt("versionCode");
		pkgBase.versionName = json.optString("versionName");
		pkgBase.overrideChId = json.optString("overrideChId");
		pkgBase.isOld = json.optBoolean("isOld");
		// The explicit fallbacks apply only to absent keys: bigFileSize 0, empty hashes and
		// hashSize 10. A hashSize present in the JSON, even 0, is kept as given.
		pkgBase.bigFileSize = json.optLong("bigFileSize", 0);
		pkgBase.headMd5 = json.optString("headMd5", "");
		pkgBase.tailCrc = json.optString("tailCrc", "");
		pkgBase.hashSize = json.optInt("hashSize", 10);
		
		// Here zero means absent. With fileSize 2048 and no bigFileSize, bigFileSize becomes 2048.
		// An explicit bigFileSize of 5000000000 is kept as is, a value the int fileSize could not
		// hold.
		if (pkgBase.bigFileSize == 0) pkgBase.bigFileSize = pkgBase.fileSize;
		return pkgBase;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(this.pkgId);
		dest.writeString(this.pkgName);
		dest.writeString(this.downloadUrl);
		dest.writeInt(this.fileSize);
		dest.writeInt(this.chId);
		// Each boolean goes in as a single byte and comes back as true for any non-zero byte.
		dest.writeByte(this.isDefaultCh ? (byte) 1 : (byte) 0);
		dest.writeInt(this.versionCode);
		dest.writeString(this.versionName);
		dest.writeString(this.overrideChId);
		dest.writeByte(this.isOld ? (byte) 1 : (byte) 0);
		dest.writeLong(this.bigFileSize);
		dest.writeString(this.headMd5);
		dest.writeString(this.tailCrc);
		dest.writeInt(this.hashSize);
	}

	public PkgBase() {
	}

	/**
	 * The field order must match writeToParcel exactly, so a new field has to be added at the same
	 * position in both.
	 */
	private PkgBase(Parcel in) {
		this.pkgId = in.readInt();
		this.pkgName = in.readString();
		this.downloadUrl = in.readString();
		this.fileSize = in.readInt();
		this.chId = in.readInt();
		this.isDefaultCh = in.readByte() != 0;
		this.versionCode = in.readInt();
		this.versionName = in.readString();
		this.overrideChId = in.readString();
		this.isOld = in.readByte() != 0;
		this.bigFileSize = in.readLong();
		this.headMd5 = in.readString();
		this.tailCrc = in.readString();
		this.hashSize = in.readInt();
	}

	public static final Parcelable.Creator<PkgBase> CREATOR = new Parcelable.Creator<PkgBase>() {
		public PkgBase createFromParcel(Parcel source) {
			return new PkgBase(source);
		}

		public PkgBase[] newArray(int size) {
			return new PkgBase[size];
		}
	};

	public JSONObject toJSONObject() {
		JSONObject json = new JSONObject();

		try {
			// The keys match those parse reads, so the output can be parsed back. put omits null
			// strings, and they return as empty strings.
			json.put("pkgId", this.pkgId);
			json.put("pkgName", this.pkgName);
			json.put("downloadUrl", this.downloadUrl);
			json.put("fileSize", this.fileSize);
			json.put("chId", this.chId);
			json.put("isDefaultCh", this.isDefaultCh);
			json.put("versionCode", this.versionCode);
			json.put("versionName", this.versionName);
			json.put("overrideChId", this.overrideChId);
			json.put("isOld", this.isOld);
			json.put("bigFileSize", this.bigFileSize);
			json.put("headMd5", this.headMd5);
			json.put("tailCrc", this.tailCrc);
			json.put("hashSize", this.hashSize);
		} catch (JSONException e) {
			Logger.a(e);
		}

		return json;
	}

	@Override
	public String toString() {
		return toJSONObject().toString();
	}
}
