/*
 * Holds the follow and fan counts between users, plus a follow status and a blacklist status.
 * parse maps the "data" object of a response onto these fields with fastjson. The object also
 * travels as a Parcel, with the four ints written and read in the same order.
 */
package cn.brivovia.sns.user.info.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.JSON;

import org.json.JSONObject;

import unnamed.ToastUtil;
import unnamed.UserRelationInfoCreator;

public class UserRelationInfo implements Parcelable{
	public int followCount;
	public int fansCount;
	public int followStatus;
	public int blacklistStatus;
	
	public int getFollowCount(){
		return followCount;
	}
	
	public void setFollowCount(int followCount){
		this.followCount = followCount;
	}
	
	public int getFansCount(){
		return fansCount;
	}
	
	public void setFansCount(int fansCount){
		this.fansCount = fansCount;
	}
	
	public int getFollowStatus(){
		return followStatus;
	}
	
	public void setFollowStatus(int followStatus){
		this.followStatus = followStatus;
	}
	
	public int getBlacklistStatus(){
		return blacklistStatus;
	}
	
	public void setBlacklistStatus(int blacklistStatus){
		this.blacklistStatus = blacklistStatus;
	}
	
	@Override
	public int describeContents() {
		return 0;
	}
	
	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		parcel.writeInt(followCount);
		parcel.writeInt(fansCount);
		parcel.writeInt(followStatus);
		parcel.writeInt(blacklistStatus);
	}
	
	public UserRelationInfo() {
	}
	
	
	public UserRelationInfo(Parcel parcel){
		this.followCount = parcel.readInt();
		this.fansCount = parcel.readInt();
		this.followStatus = parcel.readInt();
		this.blacklistStatus = parcel.readInt();
	}

	public static final Parcelable.Creator<UserRelationInfo> CREATOR = new UserRelationInfoCreator();
	
	/**
	 * Returns null when the response has no "data" object. Otherwise fastjson fills a new instance
	 * by matching JSON keys to property names, such as followCount and fansCount.
	 */
	public static UserRelationInfo parse(JSONObject json){
		JSONObject userRelationInfoJson = ToastUtil.getJsonObject(json, "data");
		return userRelationInfoJson==null ? null : JSON.parseObject(userRelationInfoJson.toString(), UserRelationInfo.class);
	}
}
