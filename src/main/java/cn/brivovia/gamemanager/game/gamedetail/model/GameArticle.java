/*
 * Carries one related article for a game: id, title, summary, thumbnail path, category name and
 * id, and three time strings. parse builds it from a JSON object with optInt and optString, so
 * missing keys become 0 or an empty string. The array parse collects the non-null results.
 */
package cn.brivovia.gamemanager.game.gamedetail.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.GameArticleCreator;

//相关文章
public class GameArticle implements Parcelable{
	
	public int id;//文章ID  
	public String title;//文章标题 
	public String summary;//文章内容简述 
	public String dtPath;//文章缩略图URL地址 
	public String catename;//文章所属类别名称 
	public String createTime;//文章创建时间 
	public String modifyTime;//文章修改时间 
	public String publicTime;//文章发布时间 
	public int cateId;//文章所属类别ID 

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(id);
		dest.writeString(title);
		dest.writeString(summary);
		dest.writeString(dtPath);
		dest.writeString(catename);
		dest.writeString(createTime);
		dest.writeString(modifyTime);
		dest.writeString(publicTime);
		dest.writeInt(cateId);
	}
	
	public GameArticle(){
		
	}
	
	/**
	 * Field order here must match writeToParcel exactly: int id, seven strings, then int cateId. A
	 * mismatch shifts every later value.
	 */
	public GameArticle(Parcel parcel) {
		this.id = parcel.readInt();
		this.title = parcel.readString();
		this.summary = parcel.readString();
		this.dtPath = parcel.readString();
		this.catename = parcel.readString();
		this.createTime = parcel.readString();
		this.modifyTime = parcel.readString();
		this.publicTime = parcel.readString();
		this.cateId = parcel.readInt();
	}

	public static final Parcelable.Creator<GameArticle> CREATOR = new GameArticleCreator();
	
	public static GameArticle parse(JSONObject jo) {
		if (jo == null) {
			return null;
		}
		GameArticle b = new GameArticle();
		b.id = jo.optInt("id");
		b.title = jo.optString("title");
		b.summary = jo.optString("summary");
		b.dtPath = jo.optString("dtPath");
		// The key here is lower-case "catename", unlike the "cateName" key read by AdvancedInfo.
		b.catename = jo.optString("catename");
		
		b.createTime = jo.optString("createTime");
		b.modifyTime = jo.optString("modifyTime");
		b.publicTime = jo.optString("publicTime");
		b.cateId = jo.optInt("cateId");
		
		return b;
	}

	/**
	 * Returns null instead of an empty list when the array is null or empty, or when every element
	 * is skipped for not being a JSON object.
	 */
	public static ArrayList<GameArticle> parse(JSONArray jarray) {
		if (jarray == null || jarray.length() == 0) {
			return null;
		}
		
		ArrayList<GameArticle> list = new ArrayList<GameArticle>();
		for (int i = 0; i < jarray.length(); i++) {
			GameArticle item = GameArticle.parse(jarray.optJSONObject(i));
			if(item != null)
			list.add(item);
		}
		
		return list.size() > 0 ? list : null;
	}
}
