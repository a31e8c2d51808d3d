/*
 * Describes an incremental update package for a game: its id, download URL, sizes, an extract
 * path, and the integrity fields head MD5, tail CRC and hash size. parse reads it from JSON with
 * the same defaults as PkgBase, including using fileSize as bigFileSize when none is given.
 * toJSONObject writes the same keys back, and the Parcel methods copy the eight fields in one
 * fixed order.
 */
package cn.brivovia.gamemanager.game.base.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.Logger;

/**
 * 游戏包增量更新包</br>
 * 
 * 各字段为json里对应的key</br>
 * 
 */
public class PkgData implements Parcelable {

	public int pkgId;

	/** 下载地址 */
	public String downloadUrl;

	/** 文件大小 */
	public int fileSize;

	public String extractPath;

	/** 文件大小（long），缺省时取fileSize */
	public long bigFileSize;
	
	/** 包头部的md5 */
	public String headMd5;

	/** 包尾部的crc */
	public String tailCrc;
	
	/** 头部参与hash的字节数，默认10 */
	public int hashSize;

	public static PkgData parse(JSONObject json) {
		
		// A null json returns null, so callers must check the result before using it.
		if (null == json)
			return null;
		
		// The whole incoming JSON text goes to Logger.a before any field is read.
		Logger.a(json.toString(), new Object[0]);

		PkgData pkgBase = new PkgData();

		pkgBase.pkgId = json.optInt("pkgId");
		pkgBase.downloadUrl = json.optString("downloadUrl");
		pkgBase.fileSize = json.optInt("fileSize");
		pkgBase.extractPath = json.optString("extractPath");
		pkgBase.bigFileSize = json.optLong("bigFileSize", 0);
		pkgBase.headMd5 = json.optString("headMd5", "");
		pkgBase.tailCrc = json.optString("tailCrc", "");
		// hashSize falls back to 10 only when the key is missing, and the hashes default to empty
		// strings rather than null.
		pkgBase.hashSize = json.optInt("hashSize", 10);
		
		// For example, fileSize 4096 with bigFileSize absent or 0 gives bigFileSize 4096; any
		// non-zero bigFileSize is kept.
		if (pkgBase.bigFileSize == 0)
			pkgBase.bigFileSize = pkgBase.fileSize;
		return pkgBase;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(this.pkgId);
		dest.writeString(this.downloadUrl);
		dest.writeInt(this.fileSize);
		dest.writeString(this.extractPath);
		dest.writeLong(this.bigFileSize);
		dest.writeString(this.headMd5);
		dest.writeString(this.tailCrc);
		dest.writeInt(this.hashSize);
	}

	public PkgData() {
	}

	/**
	 * Reads in writeToParcel's order. Parcel keeps no field names, so reordering one side shifts
	 * every later value.
	 */
	private PkgData(Parcel in) {
		this.pkgId = in.readInt();
		this.downloadUrl = in.readString();
		this.fileSize = in.readInt();
		this.extractPath = in.readString();
		this.bigFileSize = in.readLong();
		this.headMd5 = in.readString();
		this.tailCrc = in.readString();
		this.hashSize = in.readInt();
	}

	public static final Parcelable.Creator<PkgData> CREATOR = new Parcelable.Creator<PkgData>() {
		public PkgData createFromParcel(Parcel source) {
			return new PkgData(source);
		}

		public PkgData[] newArray(int size) {
			return new PkgData[size];
		}
	};

	public JSONObject toJSONObject() {
		JSONObject json = new JSONObject();

		try {
			// The keys mirror parse, so parse(toJSONObject()) restores the fields, except that
			// null strings come back empty because put skips null values.
			json.put("pkgId", this.pkgId);
			json.put("downloadUrl", this.downloadUrl);
			json.put("fileSize", this.fileSize);
			json.put("extractPath", this.extractPath);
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
