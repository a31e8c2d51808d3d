/*
 * Carries a title, URL and content string, built from JSON by parse or from a Parcel, and written
 * to a Parcel in the title, url, content order that the Parcel constructor reads back.
 */
package cn.brivovia.gamemanager.game.gamedetail.active;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

import unnamed.BookActiveInfoCreator;

public class BookActiveInfo implements Parcelable {
	public  static final Creator<BookActiveInfo> CREATOR = new BookActiveInfoCreator();
	
	public String title;
	public String url;
	public String content;
	
	
	public BookActiveInfo(){}
	
	public BookActiveInfo(Parcel source, BookActiveInfoCreator creator) {
	    this(source);
	}

	private BookActiveInfo(Parcel p){
		title = p.readString();
		url = p.readString();
		content = p.readString();
	}
	
	/**
	 * Missing keys become empty strings through optString, so no field is left null.
	 */
	public static BookActiveInfo parse(JSONObject data){
		BookActiveInfo info = new BookActiveInfo();
		info.title = data.optString("title");
		info.url = data.optString("url");
		info.content = data.optString("content");
		return info;
	}
	@Override
	public int describeContents() {
		return 0;
	}
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(title);
		dest.writeString(url);
		dest.writeString(content);
	}
}
