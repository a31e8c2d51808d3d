/*
 * Holds one user comment on a game: author id, avatar and nickname, text, reply and like counts,
 * and creation time. parse fills it from a JSON object, where optInt and optString default to 0
 * and the empty string. The array parse keeps only non-null results, and the Parcel constructor
 * must read fields in the order writeToParcel writes them.
 */
package cn.brivovia.gamemanager.game.gamedetail.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.GameCommentCreator;

//评论
public class GameComment implements Parcelable{
	
	public int uid;//发布评论用户ID 
	public String avatar;//发布评论用户头像URL 
	public String nickName;//发布评论用户昵称 
	public String comment;//评论内容 
	public int reply;//回复数 
	public int likeCount;//点赞数 
	public String createTime;//评论发表时间 

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(this.uid);
		dest.writeString(this.avatar);
		dest.writeString(this.nickName);
		dest.writeString(this.comment);
		dest.writeInt(this.reply);
		dest.writeInt(this.likeCount);
		dest.writeString(this.createTime);
	}
	
	public GameComment(){
		
	}
	
	public GameComment(Parcel parcel) {
		this.uid = parcel.readInt();
		this.avatar = parcel.readString();
		this.nickName = parcel.readString();
		this.comment = parcel.readString();
		this.reply = parcel.readInt();
		this.likeCount = parcel.readInt();
		this.createTime = parcel.readString();
	}

	public static final Parcelable.Creator<GameComment> CREATOR = new GameCommentCreator();
	
	public static GameComment parse(JSONObject jo) {
		if (jo == null) {
			return null;
		}
		GameComment b = new GameComment();
		b.uid = jo.optInt("uid");
		b.avatar = jo.optString("avatar");
		b.nickName = jo.optString("nickName");
		b.comment = jo.optString("comment");
		b.reply = jo.optInt("reply");
		// Keys here are read in a different order than the fields are declared. Only the key names
		// matter in parsing, unlike in the Parcel methods, where order is fixed.
		b.createTime = jo.optString("createTime");
		b.likeCount = jo.optInt("likeCount");
		return b;
	}
	
	/**
	 * Returns null rather than an empty list when the input is null or empty, or holds no JSON
	 * objects.
	 */
	public static ArrayList<GameComment> parse(JSONArray jarray) {
		if (jarray == null || jarray.length() == 0) {
			return null;
		}
		
		ArrayList<GameComment> list = new ArrayList<GameComment>();
		for (int i = 0; i < jarray.length(); i++) {
			GameComment item = GameComment.parse(jarray.optJSONObject(i));
			if(item != null)
			list.add(item);
		}
		
		return list.size() > 0 ? list : null;
	}
}
