/*
 * Combines the recommended users and the recommended tags taken from one combined request
 * response. parse picks each part out by its key and hands it to that part's own parser. The
 * Parcel form writes the two parts in order and reads them back in the same order.
 */
package cn.brivovia.sns.user.hobby.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

import unnamed.CombineRequestBuilder;
import unnamed.HobbyRecommendInfoCreator;

public class HobbyRecommendInfo implements Parcelable {

    public RecommendUserInfo recommendUserInfo;

    public RecommendTagInfo recommendTagInfo;


    public HobbyRecommendInfo() {
    }

    public HobbyRecommendInfo(Parcel in, HobbyRecommendInfoCreator creator) {
        this(in);
    }

    public static HobbyRecommendInfo parse(JSONObject result){
        if (result == null) {
            return null;
        }

        HobbyRecommendInfo response = new HobbyRecommendInfo();
        // Each part sits under its request type value minus one, written as a decimal string. A
        // missing user part yields null, while a missing tag part yields an empty
        // RecommendTagInfo.
        response.recommendUserInfo = RecommendUserInfo.parse(result.optJSONObject(String.valueOf(CombineRequestBuilder.CombineRequestType.HOBBY_RECOMMEND_USER-1)));
        response.recommendTagInfo = RecommendTagInfo.pares(result.optJSONObject(String.valueOf(CombineRequestBuilder.CombineRequestType.HOBBY_RECOMMEND_TAG-1)));
        return response;
    }

    public static final Creator<HobbyRecommendInfo> CREATOR = new HobbyRecommendInfoCreator();

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(recommendUserInfo, 0);
        dest.writeParcelable(recommendTagInfo, 0);
    }

    private HobbyRecommendInfo(Parcel in) {
        recommendUserInfo = in.readParcelable(RecommendUserInfo.class.getClassLoader());
        recommendTagInfo = in.readParcelable(RecommendTagInfo.class.getClassLoader());
    }
}
