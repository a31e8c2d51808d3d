/*
 * Describes one screenshot parsed from JSON, which may also carry video details. The array parser
 * collects the images, moves a leading video entry's details onto the next image, and caps the
 * list at six. All fields, including the optional ArticleVideoInfo, round-trip through a Parcel.
 */
package cn.brivovia.gamemanager.game.gamedetail.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import cn.brivovia.gamemanager.video.parcel.ArticleVideoInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.GameImageCreator;
import unnamed.Logger;

public class GameImage implements Parcelable {
	
	//非视频
	public static final int VIDEO_INVALATE_TYPE = -1;
    //mp4格式视频
    public static final int VIDEO_MP4_FOMAT = 1;
    // 需要请求VPS
    public static final int VIDEO_NEED_ASK_VPS = 2;

    /**
     * Null unless the JSON had a vpsVideoInfo object that ArticleVideoInfo accepted.
     */
    public ArticleVideoInfo articleVideoInfo;

	public boolean isVertical;
	public String videoUrl;
	public String imgUrl;
	/**
	 * Holds one of the VIDEO_ constants above, and is -1 when the JSON omits videoType.
	 */
	public int videoType;
	public GameImage() {
	}
	
	public static GameImage parse(JSONObject jsonObject){
		GameImage gameImage=null;
		if(jsonObject!=null){
			gameImage=new GameImage();
			// Only the integer 1 marks an image as vertical, and a missing key reads as 0.
			gameImage.isVertical=jsonObject.optInt("isV")==1?true:false;
			gameImage.videoUrl=jsonObject.optString("videoUrl");
			gameImage.imgUrl=jsonObject.optString("imgUrl");
			gameImage.videoType = jsonObject.optInt("videoType", VIDEO_INVALATE_TYPE);
            // The nested object is handed over as its JSON text. Any exception is logged, and the
            // image is still returned without video info.
            if (jsonObject.optJSONObject("vpsVideoInfo") != null) {
                try {
                    gameImage.articleVideoInfo = new ArticleVideoInfo(jsonObject.optJSONObject("vpsVideoInfo").toString());
                } catch (Exception e) {
                    Logger.logError(e);
                }
            }
		}
		return gameImage;
	}
	
    /**
     * Returns null for a null array or when no element is an object. Otherwise it returns a list
     * of at most six images.
     */
    public static ArrayList<GameImage> parse(JSONArray jsonArray){
        ArrayList<GameImage> gameImages=null;
        if(jsonArray!=null){
            gameImages=new ArrayList<GameImage>();
            for(int i=0;i<jsonArray.length();i++){
                GameImage gameImage=parse(jsonArray.optJSONObject(i));
                if(gameImage!=null){
                    gameImages.add(gameImage);
                }
            }
            if(gameImages.size()>0){
                // When the first entry has a video URL and a second entry exists, the first entry
                // is dropped and its video URL, type and video info are copied onto the second,
                // which keeps its own image URL and orientation. For example, [A(video), B, C]
                // becomes [B with A's video, C]. A lone video entry stays as it is.
                if(!TextUtils.isEmpty(gameImages.get(0).videoUrl)&&gameImages.size()>1){
                	gameImages.get(1).videoUrl = gameImages.get(0).videoUrl;
                	gameImages.get(1).videoType = gameImages.get(0).videoType;
                	gameImages.get(1).articleVideoInfo = gameImages.get(0).articleVideoInfo;
                    gameImages.remove(0);
                }
                if(gameImages.size()>6){
                    // Copies into a new list so that only the first six images remain.
                    gameImages=new ArrayList<GameImage>(gameImages.subList(0, 6));
                }
            }else{
                gameImages = null;
            }
        }
        return gameImages;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The boolean is stored as a byte, and any non-zero byte reads back as true.
        dest.writeByte(this.isVertical ? (byte) 1 : (byte) 0);
        dest.writeString(this.videoUrl);
        dest.writeString(this.imgUrl);
        dest.writeInt(this.videoType);
        dest.writeParcelable(this.articleVideoInfo, 0);
    }

    public GameImage(Parcel in) {
        this.isVertical = in.readByte() != 0;
        this.videoUrl = in.readString();
        this.imgUrl = in.readString();
        this.videoType = in.readInt();
        this.articleVideoInfo = in.readParcelable(ArticleVideoInfo.class.getClassLoader());
    }

    public static final Creator<GameImage> CREATOR = new GameImageCreator();
}
