/*
 * Models one entry in a game's video row, which can be a live cast, a video or a more button, and
 * parses entries from JSON. The array parse applies the single parse to every element with one
 * shared type and drops null results. Fields cross a parcel in one fixed order of three strings
 * then two ints, so writeToParcel and the Parcel constructor must change together.
 */
package cn.brivovia.gamemanager.game.gamedetail.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.GameVideoInfoCreator;

/**
 * 游戏视频信息
 */
public class GameVideoInfo implements Parcelable {

    public String imgUrl;//图片路径
    public String title;//标题
    public String url;//链接地址
    public int type;//视频类型
    public int id;

    public static final Parcelable.Creator<GameVideoInfo> CREATOR = new GameVideoInfoCreator();

    /**
     * Values for the type field; parse fills entries only for the first two.
     */
    public static final int TYPE_WEB_CAST = 1;//直播
    public static final int TYPE_VIDEO = 2;//视频
    public static final int TYPE_MORE = 3;//更多按钮


    public GameVideoInfo() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.imgUrl);
        dest.writeString(this.title);
        dest.writeString(this.url);
        dest.writeInt(this.type);
        dest.writeInt(this.id);
    }

    public GameVideoInfo(Parcel in) {
        this.imgUrl = in.readString();
        this.title = in.readString();
        this.url = in.readString();
        this.type = in.readInt();
        this.id = in.readInt();
    }

    /**
     * 解析单个视频数据
     */
    public static GameVideoInfo parse(JSONObject jsonObject, int videoType) {
        // Only TYPE_WEB_CAST and TYPE_VIDEO copy fields. Any other videoType, TYPE_MORE included,
        // returns an empty object with type 0.
        if (jsonObject == null) {
            return null;
        }
        GameVideoInfo videoInfo = new GameVideoInfo();
        if (videoType == TYPE_WEB_CAST) {
            videoInfo.imgUrl = jsonObject.optString("imgUrl");
            videoInfo.title = jsonObject.optString("title");
            videoInfo.url = jsonObject.optString("url");
            videoInfo.type = TYPE_WEB_CAST;
        } else if (videoType == TYPE_VIDEO) {
            videoInfo.imgUrl = jsonObject.optString("imgUrl");
            videoInfo.title = jsonObject.optString("title");
            videoInfo.url = jsonObject.optString("url");
            // Only videos read an id; live cast entries keep id 0.
            videoInfo.id = jsonObject.optInt("id");
            videoInfo.type = TYPE_VIDEO;
        }
        return videoInfo;
    }

    /**
     * 解析视频数据数组
     */
    public static ArrayList<GameVideoInfo> parse(JSONArray jsonArray, int videoType) {
        // Null or empty input returns null, and so does an array with no object elements, instead
        // of an empty list.
        if (jsonArray == null || jsonArray.length() == 0) {
            return null;
        }
        ArrayList<GameVideoInfo> list = new ArrayList<GameVideoInfo>();
        GameVideoInfo videoInfo;
        for (int i = 0; i < jsonArray.length(); i++) {
            videoInfo = parse(jsonArray.optJSONObject(i), videoType);
            if (videoInfo != null) {
                list.add(videoInfo);
            }
        }
        return list.size() > 0 ? list : null;
    }

}
