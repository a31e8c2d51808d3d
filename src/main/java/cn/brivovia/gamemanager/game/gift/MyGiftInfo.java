/*
 * Holds one gift pack belonging to the user and carries it between components as a Parcelable. The
 * full constructor derives codePairs from giftCode through parseGiftCode; other construction paths
 * leave that derivation out. The Parcel constructor and writeToParcel must keep exactly the same
 * field order and types, because the reader consumes values in sequence. CREATOR is built by
 * MyGiftInfoCreator.
 */
package cn.brivovia.gamemanager.game.gift;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import unnamed.Logger;
import unnamed.MyGiftInfoCreator;

/**
 * 我的礼包信息
 */
public class MyGiftInfo implements Parcelable {

	public int _id;
	public long giftId;
	public int gameId;
	public String packageName;
	public String giftCode;
	public int pickupType;
	public int isTransfer;
	public int isMulti;
	public String title;
	public String summary;
	public String iconUrl;
	public String iconDestPath;
	/**
	 * Starts at 1 unless a constructor sets it; the no-argument constructor keeps 1.
	 */
	public int expired = 1;
	public long validTimeBegin;
	public long validTimeEnd;
	public int ucId;
	public long timestamp;
	public int type;
	public int fromType;
	public boolean exchangeValid;
	public List<GiftCodePair> codePairs;
	public boolean needSubmitParameter;
	public int platformId;
	// the server's roleInfo object as JSON text
	public String roleInfo;

	public MyGiftInfo(int _id, long giftId, int gameId, String packageName,
			String giftCode, int pickupType, int isTransfer, int isMulti,
			String title, String summary, String iconUrl, String iconDestPath,
			int expired, long validTimeBegin, long validTimeEnd) {
		this._id = _id;
		this.giftId = giftId;
		this.gameId = gameId;
		this.packageName = packageName;
		this.giftCode = giftCode;
		this.pickupType = pickupType;
		this.isTransfer = isTransfer;
		this.isMulti = isMulti;
		this.title = title;
		this.summary = summary;
		this.iconUrl = iconUrl;
		this.iconDestPath = iconDestPath;
		this.expired = expired;
		this.validTimeBegin = validTimeBegin;
		this.validTimeEnd = validTimeEnd;

		// codePairs is derived only here; ucId, timestamp, type and the remaining fields keep
		// their defaults.
		this.codePairs = parseGiftCode(isTransfer, giftCode);
	}

	/**
	 * Leaves codePairs null and every field at its default, except expired, which is 1.
	 */
	public MyGiftInfo() {

	}

	/**
	 * Reads in the exact order writeToParcel writes; any change to one must be made in the other.
	 */
	public MyGiftInfo(Parcel in) {
		_id = in.readInt();
		giftId = in.readLong();
		gameId = in.readInt();
		packageName = in.readString();
		giftCode = in.readString();
		pickupType = in.readInt();
		isTransfer = in.readInt();
		isMulti = in.readInt();
		title = in.readString();
		summary = in.readString();
		iconUrl = in.readString();
		iconDestPath = in.readString();
		expired = in.readInt();
		validTimeBegin = in.readLong();
		validTimeEnd = in.readLong();
		ucId = in.readInt();
		timestamp = in.readLong();
		type = in.readInt();
		fromType = in.readInt();
		// Booleans travel as one byte, where 0 means false and anything else means true.
		exchangeValid = in.readByte() == 0 ? false : true;
        // readList appends into the list it is given, so the list must exist first.
        codePairs = new ArrayList<MyGiftInfo.GiftCodePair>();
		// The loader passed in is the one for this class; GiftCodePair is Serializable, so writeList
		// can serialize its items.
		in.readList(codePairs, MyGiftInfo.class.getClassLoader());
        needSubmitParameter = in.readByte() == 0 ? false : true;
        platformId = in.readInt();
	}

	@Override
	public String toString() {
		return "MyGiftInfo [_id=" + _id + ", giftId=" + giftId + ", gameId="
				+ gameId + ", packageName=" + packageName + ", giftCode="
				+ giftCode + ", pickupType=" + pickupType + ", isTransfer="
				+ isTransfer + ", isMulti=" + isMulti + ", title=" + title
				+ ", summary=" + summary + ", iconUrl=" + iconUrl
				+ ", iconDestPath=" + iconDestPath + ", expirecd=" + expired
				+ ", validTimeBegin=" + validTimeBegin + ", validTimeEnd="
				+ validTimeEnd + "," + "ucId=" + ucId + ",timestamp="
				+ timestamp + "]";
	}

	/**
	 * Never returns null; on any input that does not yield pairs, the result is an empty list.
	 */
	private static List<GiftCodePair> parseGiftCode(final int isTransfer, final String giftCode) {
		final List<GiftCodePair> giftCodePairs = new ArrayList<GiftCodePair>(0);
		if (isTransfer == 1) {
			// A transfer gift (isTransfer == 1) gets one pair of empty strings, and giftCode is
			// not parsed at all.
			giftCodePairs.add(new GiftCodePair("", ""));
		} else if (!TextUtils.isEmpty(giftCode)) {
			try {
				// giftCode must be a JSON object with string fields "property" and "code"; if
				// either is missing, getString throws and the catch below leaves the list empty.
				final JSONObject json = new JSONObject(giftCode);
				String property = json.getString("property");
				String code = json.getString("code");
				// Properties are split on commas and codes on tab characters: property "a,b" with
				// code "x<tab>y" yields the pairs (a, x) and (b, y).
				String[] propertyArrays = property.split("\\,");
				String[] codeArrays = code.split("\\\t");
				// The counts must match for any pairs to be added; "a,b" against a single code
				// yields an empty list.
				if (propertyArrays != null && codeArrays != null
						&& propertyArrays.length == codeArrays.length) {
					for (int i = 0, end = propertyArrays.length; i < end; i++) {
						giftCodePairs.add(new GiftCodePair(propertyArrays[i],
								codeArrays[i]));
					}
				}
			} catch (Exception e) {
				// Every throw comes before the first add, so a logged failure always returns an
				// empty list.
				Logger.logException(e);
			}
		}
		return giftCodePairs;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(_id);
		dest.writeLong(giftId);
		dest.writeInt(gameId);
		dest.writeString(packageName);
		dest.writeString(giftCode);
		dest.writeInt(pickupType);
		dest.writeInt(isTransfer);
		dest.writeInt(isMulti);
		dest.writeString(title);
		dest.writeString(summary);
		dest.writeString(iconUrl);
		dest.writeString(iconDestPath);
		dest.writeInt(expired);
		dest.writeLong(validTimeBegin);
		dest.writeLong(validTimeEnd);
		dest.writeInt(ucId);
		dest.writeLong(timestamp);
		dest.writeInt(type);
		dest.writeInt(fromType);
		dest.writeByte((byte) (exchangeValid ? 1 : 0));
		// writeList serializes each GiftCodePair, which is why that class implements Serializable.
		dest.writeList(codePairs);
        dest.writeByte( (byte) (needSubmitParameter ? 1 : 0) );
        dest.writeInt( platformId );
	}

	/**
	 * One property label paired with its code, matched by position in parseGiftCode.
	 */
	public static final class GiftCodePair implements Serializable {
		public String property;
		public String code;

		/**
		 * The first argument, space, is stored as property.
		 */
		public GiftCodePair(String space, String code) {
			this.property = space;
			this.code = code;
		}
	}

	public static final Creator<MyGiftInfo> CREATOR = new MyGiftInfoCreator();

}
