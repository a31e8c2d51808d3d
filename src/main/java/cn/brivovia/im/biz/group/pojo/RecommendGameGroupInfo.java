/*
 * Describes a recommended game group, parsed from a JSON "list" array and passed between
 * components as a Parcel. paraseRecommendGameGroupInfoList walks the array and builds each entry
 * through the private per-object parser. writeToParcel and the private Parcel constructor must
 * keep the same field order.
 */
package cn.brivovia.im.biz.group.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.RecommendGameGroupInfoCreator;

public class RecommendGameGroupInfo implements Parcelable {

	public int		id;
	public String	name;
	public String	avatar;
	public String	totalMember;
	/** 创建者昵称 */
	public String	ownerName;
	/** 成员数量限制 */
	public String	memberLimit;
	public String	summary;

	/** 入群权限 */
	public int		joinPermission;

	public boolean	joined;

	/**
	 * Lets the creator object outside this class reach the private Parcel constructor; it only
	 * delegates.
	 */
	public RecommendGameGroupInfo(Parcel in, RecommendGameGroupInfoCreator creator) {
		this(in);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(this.id);
		dest.writeString(this.name);
		dest.writeString(this.avatar);
		dest.writeString(this.totalMember);
		dest.writeString(this.ownerName);
		dest.writeString(this.memberLimit);
		dest.writeString(this.summary);
		dest.writeInt(this.joinPermission);
		// joined travels as the int 1 or 0, and the reader turns it back to true only for 1.
		dest.writeInt(this.joined ? 1 : 0);
	}

	public RecommendGameGroupInfo() {
	}

	private RecommendGameGroupInfo(Parcel in) {
		this.id = in.readInt();
		this.name = in.readString();
		this.avatar = in.readString();
		this.totalMember = in.readString();
		this.ownerName = in.readString();
		this.memberLimit = in.readString();
		this.summary = in.readString();
		this.joinPermission = in.readInt();
		this.joined = (in.readInt() == 1);
	}

	public static final Parcelable.Creator<RecommendGameGroupInfo>	CREATOR					= new RecommendGameGroupInfoCreator();

	private static RecommendGameGroupInfo							paraseRecommendGameGroupInfo(
																			JSONObject jsonObject) {
		RecommendGameGroupInfo recommondGroup = new RecommendGameGroupInfo();
		recommondGroup.id = jsonObject.optInt("id");
		recommondGroup.name = jsonObject.optString("name");
		recommondGroup.avatar = jsonObject.optString("avatar");
		// totalMember and memberLimit are kept as text; optString turns a numeric JSON value such
		// as 500 into "500".
		recommondGroup.totalMember = jsonObject.optString("totalMember");
		recommondGroup.ownerName = jsonObject.optString("ownerName");
		recommondGroup.memberLimit = jsonObject.optString("memberLimit");
		recommondGroup.summary = jsonObject.optString("summary");

		recommondGroup.joinPermission = jsonObject.optInt("joinPermission");
		// optBoolean gives false when "joined" is missing.
		recommondGroup.joined = jsonObject.optBoolean("joined");
		return recommondGroup;
	}

	/**
	 * Returns null when data has no "list" array, but an empty list when the array exists with no
	 * elements.
	 */
	public static ArrayList<RecommendGameGroupInfo> paraseRecommendGameGroupInfoList(JSONObject data) {
		JSONArray list = data.optJSONArray("list");
		if (list == null) {
			return null;
		}

		ArrayList<RecommendGameGroupInfo> groupList = new ArrayList<RecommendGameGroupInfo>();
		for (int i = 0; i < list.length(); i++) {
			groupList.add(paraseRecommendGameGroupInfo(list.optJSONObject(i)));
		}
		return groupList;
	}
}
