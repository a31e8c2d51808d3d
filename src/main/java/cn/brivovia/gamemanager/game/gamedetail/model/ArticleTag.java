/*
 * Describes one article category for a game: its id, article count and list URL. It is parsed from
 * JSON and passed through Parcels. The array parse filters categories, and getTagName maps the
 * numeric ids listed in the header comment to display labels.
 */
package cn.brivovia.gamemanager.game.gamedetail.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.ArticleTagCreator;

/****
 * 约定 常量
 * 2	资讯
 * 3	活动
 * 4	评测
 * 13	视频
 * 14	专题
 *
 */

public class ArticleTag implements Parcelable{
	
	public int cateId;//资讯类型ID 
	public int total;//该类型资讯文章总数 
	public String url;//查询该类型下全部资讯文章列表的URL

	public ArticleTag(){
		
	}

	public static ArticleTag parse(JSONObject jo) {
		if (jo == null) {
			return null;
		}
		ArticleTag b = new ArticleTag();
		b.cateId = jo.optInt("cateId");
		b.total = jo.optInt("total");
		b.url = jo.optString("url");
		return b;
	}

	// 资讯、活动、视频总是保留，其他类型只在有文章时保留
	public static ArrayList<ArticleTag> parse(JSONArray jarray) {
		if (jarray == null || jarray.length() == 0) {
			return null;
		}
		
		ArrayList<ArticleTag> list = new ArrayList<ArticleTag>();
		for (int i = 0; i < jarray.length(); i++) {
			ArticleTag item = ArticleTag.parse(jarray.optJSONObject(i));
			// For example, cateId 4 with total 0 is dropped, while cateId 13 with total 0 is kept.
			// Null elements are skipped, and the method returns null when nothing survives.
			if(item != null)
				if (item.cateId == 2 || item.cateId == 3|| item.cateId == 13) {
					list.add(item);
				}else{
					if(item.total > 0)
					list.add(item);
				}
		}
		
		return list.size() > 0 ? list : null;
	}
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(cateId);
		dest.writeInt(total);
		dest.writeString(url);
	}
	/**
	 * Must read in the order writeToParcel writes: cateId, total, then url.
	 */
	public ArticleTag(Parcel parcel) {
		this.cateId = parcel.readInt();
		this.total = parcel.readInt();
		this.url = parcel.readString();
	}
	
	public String getTagName(){
		
		
		if (cateId == 2) {
			
			return "资讯";
		}else if(cateId == 3){
			
			return "活动";
		}else if(cateId == 4){
			
			return "评测";
		}else if(cateId == 13){
			
			return "视频";
		}else if(cateId == 14){
			
			return "专题";
		}
		// Any other id, including 0 from a missing cateId, falls back to the same label as id 2.
		return "资讯";
		
	}

	public static final Parcelable.Creator<ArticleTag> CREATOR = new ArticleTagCreator();
}
