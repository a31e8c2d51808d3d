package cn.brivovia.sns.user.hobby.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ApiResponse;
import unnamed.Logger;
import unnamed.RecommendTagInfoCreator;

/**
 * List of recommended hobby tags, built from an API response envelope or rebuilt from a Parcel as
 * a typed list of UserHobbyTag.
 */
public class RecommendTagInfo implements Parcelable {
    public ArrayList<UserHobbyTag> categoryTags = new ArrayList<UserHobbyTag>();

    public RecommendTagInfo() {
    }

    public RecommendTagInfo(Parcel in, RecommendTagInfoCreator creator) {
        this(in);
    }

    /**
     * Never returns null. Null input, an unsuccessful response or a bad payload all give an object
     * with an empty list.
     */
    public static RecommendTagInfo pares(JSONObject jsonObj) {
        RecommendTagInfo result = new RecommendTagInfo();
        if (jsonObj != null) {
            ApiResponse apiResult = new ApiResponse(jsonObj.toString());
            if (apiResult.isSuccess()) {
                try {
                    // The response data is parsed again as JSON. Its list array holds one tag
                    // object per element, and each becomes a UserHobbyTag with only tag and type
                    // set.
                    jsonObj = new JSONObject(apiResult.data.toString());
                    JSONArray array = jsonObj.optJSONArray("list");
                    if (array != null && array.length() > 0) {
                        for (int index = 0; index < array.length(); index++) {
                            jsonObj = array.getJSONObject(index);
                            UserHobbyTag tag = UserHobbyTag.paresRecommend(jsonObj);
                            result.categoryTags.add(tag);
                        }
                    }
                } catch (JSONException e) {
                    Logger.error(e);
                }
            }
        }
        return result;
    }

    public static final Creator<RecommendTagInfo> CREATOR = new RecommendTagInfoCreator();

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
            dest.writeTypedList(categoryTags);
    }

    private RecommendTagInfo(Parcel in) {
        // Must read with UserHobbyTag.CREATOR in the same typed-list format that writeToParcel
        // writes.
        categoryTags = new ArrayList<UserHobbyTag>();
        in.readTypedList(categoryTags, UserHobbyTag.CREATOR);
    }
}
