/*
 * Holds the introduction section's data: notices, recharge info, screenshots, tags, and the
 * HTML-stripped review and description text. GameDetailData.parse fills it through the setters,
 * each of which expects a response shaped like {"data":{"list":[...]}} and appends whatever the
 * matching element parser returns. Only the images, tags, review and description are written to a
 * Parcel, in that order, and the Parcel constructor reads them back in the same order.
 */
package cn.brivovia.gamemanager.game.gamedetail.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import unnamed.GameDetailInfoCreator;

public class GameDetailInfo  implements Parcelable {
    /**
     * The lists start empty, so the setters can append without null checks.
     */
    public List<GameNotice> gameNoticeList=new ArrayList<GameNotice>();
    public List<GameImage> gameImageList=new ArrayList<GameImage>();
    public List<GameTag> gameTagList=new ArrayList<GameTag>();
    public RechargeInfo rechargeInfo;
    public String gameReview;
    public String gameDescription;
    
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(this.gameImageList);
        dest.writeTypedList(this.gameTagList);
        dest.writeString(this.gameReview);
        dest.writeString(this.gameDescription);
    }

    public GameDetailInfo() {
    }

    public GameDetailInfo(Parcel in) {
        this.gameImageList = in.createTypedArrayList(GameImage.CREATOR);
        this.gameTagList = in.createTypedArrayList(GameTag.CREATOR);
        this.gameReview = in.readString();
        this.gameDescription = in.readString();
    }

    public static final Creator<GameDetailInfo> CREATOR = new GameDetailInfoCreator();

   
    /**
     * Appends rather than replaces, so calling it twice accumulates both results. A null value, a
     * missing data object or a null parse result leaves the list unchanged.
     */
    public void setGameImageListByJsonObject(JSONObject value){
        if(value!=null&&value.optJSONObject("data")!=null){
            ArrayList<GameImage> tempGameImages=GameImage.parse(value.optJSONObject("data").optJSONArray("list"));
            if(tempGameImages!=null){
                this.gameImageList.addAll(tempGameImages);
            }
        }
    }
    
    public void setGameTagListByJsonObject(JSONObject value){
        if(value!=null&&value.optJSONObject("data")!=null){
            ArrayList<GameTag> tempGameTags=GameTag.parse(value.optJSONObject("data").optJSONArray("list"));
            if(tempGameTags!=null){
                this.gameTagList.addAll(tempGameTags);
            }
        }
    }
    
    /**
     * Follows the same response shape and appending behavior as the image setter.
     */
    public void setGameNoticeListByJsonObject(JSONObject value){
        if(value!=null && value.optJSONObject("data")!=null){
            ArrayList<GameNotice> tempGameNotices = GameNotice.parse(value.optJSONObject("data").optJSONArray("list"));
            if(tempGameNotices!=null){
                this.gameNoticeList.addAll(tempGameNotices);
            }
        }
    } 
    
    public void setRechargeInfoByJsonObject(JSONObject value){
    	// Replaces rechargeInfo outright with whatever RechargeInfo.parse returns for the raw
    	// value, even when value is null.
    	this.rechargeInfo=RechargeInfo.parse(value);
    } 
}
