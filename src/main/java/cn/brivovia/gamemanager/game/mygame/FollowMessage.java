/*
 * A message about a followed game, built from JSON through parse or read back from a Parcel. The
 * private reader and writeToParcel share one field order, which must stay in step.
 */
package cn.brivovia.gamemanager.game.mygame;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

import unnamed.FollowMessageCreator;

public class FollowMessage implements Parcelable {

	public int gameId;
	public int typeId;
	public String title;
	public String summary;
	public String targetLocation;
	public String displayTime;

	public FollowMessage() {
	}

	/**
	 * Offers the only outside path to the private Parcel reader; the creator argument is not used.
	 */
	public FollowMessage(Parcel in, FollowMessageCreator creator) {
		this(in);
	}

	private FollowMessage(Parcel in) {
		gameId = in.readInt();
		typeId = in.readInt();
		title = in.readString();
		summary = in.readString();
		targetLocation = in.readString();
		displayTime = in.readString();
	}

	public static final Creator<FollowMessage> CREATOR = new FollowMessageCreator();

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(gameId);
		dest.writeInt(typeId);
		dest.writeString(title);
		dest.writeString(summary);
		dest.writeString(targetLocation);
		dest.writeString(displayTime);
	}

	public static FollowMessage parse(JSONObject json) {
		FollowMessage msg = new FollowMessage();
		// optInt and optString return 0 and "" for missing keys, so parse never throws on absent
		// fields.
		msg.gameId = json.optInt("gameId");
		msg.typeId = json.optInt("typeId");
		msg.title = json.optString("title");
		msg.summary = json.optString("summary");
		msg.targetLocation = json.optString("targetLocation");
		msg.displayTime = json.optString("displayTime");

		return msg;
	}

}
