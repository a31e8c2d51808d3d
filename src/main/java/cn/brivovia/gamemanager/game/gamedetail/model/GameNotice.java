/*
 * Represents one game notice with a title, a link and a news id, parsed from JSON and carried
 * through a Parcel in that field order.
 */
package cn.brivovia.gamemanager.game.gamedetail.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.GameNoticeCreator;

public class GameNotice implements Parcelable {

    public String title;
    public String url;
    public int newsId;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.title);
        dest.writeString(this.url);
        dest.writeInt(this.newsId);
    }

    public GameNotice() {
    }

    public GameNotice(Parcel in) {
        this.title = in.readString();
        this.url = in.readString();
        this.newsId = in.readInt();
    }

    public static final Creator<GameNotice> CREATOR = new GameNoticeCreator();

    /**
     * Returns null for a null array, and also when no element is a JSON object, so an empty input
     * array gives null rather than an empty list.
     */
    public static ArrayList<GameNotice> parse(JSONArray jsonArray){
        ArrayList<GameNotice> gameNotices=null;
        if(jsonArray!=null){
            gameNotices=new ArrayList<GameNotice>();
            for(int i=0;i<jsonArray.length();i++){
                // Elements that are not objects come back null from optJSONObject and are skipped.
                GameNotice gameNotice=parse(jsonArray.optJSONObject(i));
                if(gameNotice!=null){
                    gameNotices.add(gameNotice);
                }
            }
            if(gameNotices.size()<=0){
                gameNotices = null;
            }
        }
        return gameNotices;
    }
    
    /**
     * 把json转化为本地的对象。
     */
    public static GameNotice parse(JSONObject jsonObject){
        // A null input gives null. Absent keys give empty strings, and newsId becomes 0.
        GameNotice gameNotice=null;
        if (jsonObject != null) {
            gameNotice = new GameNotice();
            gameNotice.title = jsonObject.optString("title");// 公告标题
            gameNotice.url = jsonObject.optString("url"); // 游戏公告链接
            gameNotice.newsId = jsonObject.optInt("newsId");// 新闻id
        }
        return gameNotice;
    }
}
