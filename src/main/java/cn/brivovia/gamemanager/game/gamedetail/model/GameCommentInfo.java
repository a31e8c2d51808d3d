/*
 * Collects a game's comment summary: average rating, comment count and a list of comments.
 * setScoreByJSONObject takes the rating and count from the first element of "data.list".
 * setCommentListByJSONObject may overwrite the count from "page.total" and appends comments. The
 * final count therefore depends on which setter ran last.
 */
package cn.brivovia.gamemanager.game.gamedetail.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import unnamed.GameCommentInfoCreator;

public class GameCommentInfo implements Parcelable {

	public double commentRate;// 平均评分
	public int commentCount;// 评论总数

	public List<GameComment> commentList;// 评论列表

	@Override
	public int describeContents() {
		return 0;
	}

	public GameCommentInfo() {
		commentList = new ArrayList<GameComment>();
	}

	public GameCommentInfo(Parcel parcel) {
		commentRate = parcel.readDouble();
		commentCount = parcel.readInt();
		commentList = parcel.createTypedArrayList(GameComment.CREATOR);
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeDouble(commentRate);
		dest.writeInt(commentCount);
		dest.writeTypedList(commentList);
	}

	public static final Parcelable.Creator<GameCommentInfo> CREATOR = new GameCommentInfoCreator();

	public void setScoreByJSONObject(JSONObject jo) {
		if (jo != null && jo.optJSONObject("data") != null && jo.optJSONObject("data").optJSONArray("list") != null && jo.optJSONObject("data").optJSONArray("list").optJSONObject(0) != null) {
			// Both values change only when the whole path down to list[0] exists; otherwise the
			// earlier values stay. optDouble gives NaN if "avrgScore" is missing.
			commentRate = jo.optJSONObject("data").optJSONArray("list").optJSONObject(0).optDouble("avrgScore");
			commentCount = jo.optJSONObject("data").optJSONArray("list").optJSONObject(0).optInt("ptotal");
		}
		return;
	}
	public void setCommentListByJSONObject(JSONObject jo) {
		if (jo != null && jo.optJSONObject("page") != null) {
			int total = jo.optJSONObject("page").optInt("total",commentCount);//没有返回总数时保留原值
			commentCount = total;
		}
		if (jo != null && jo.optJSONObject("data") != null) {
			ArrayList<GameComment> commentListTmp = GameComment.parse(jo.optJSONObject("data").optJSONArray("list"));
			if (commentListTmp != null) {
				// Comments are appended, so loading a further page extends the list instead of
				// replacing it.
				commentList.addAll(commentListTmp);
			}
		}
		return;
	}
}
