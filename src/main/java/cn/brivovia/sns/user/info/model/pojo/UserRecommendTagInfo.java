/*
 * Builds the hobby categories offered to a user, with their tags, from JSON, and carries them as a
 * Parcel. parse turns each element of "recommendList" into a category through
 * UserHobbyCategory.parse. parseUserTagInfo does the work in two passes over an API response.
 * First it makes one empty category for each recommendList entry. Then it files each
 * "selectedList" tag under the category with the same type, found by getHobbyCategoryByType. Only
 * interestCategories is parcelled, and toString flattens it into the tag texts.
 */
package cn.brivovia.sns.user.info.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivovia.sns.user.hobby.model.pojo.UserHobbyTag;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ApiResponse;
import unnamed.Logger;
import unnamed.UserRecommendTagInfoCreator;

public class UserRecommendTagInfo implements Parcelable, Serializable {
	public static String KEY_RECOMMEND_LIST = "recommendList";
    public static String KEY_SELECTED_LIST = "selectedList";
    public ArrayList<UserHobbyCategory> interestCategories;
    public ArrayList<UserHobbyTag> hobbyTags;

    // Lets the creator in another package reach the private parcel constructor
    public UserRecommendTagInfo(Parcel in, UserRecommendTagInfoCreator creator) {
        this(in);
    }

    /**
     * Never returns null. Missing input or a JSON error leaves interestCategories null.
     */
    public static UserRecommendTagInfo parse(JSONObject json) {
        // A missing or empty "recommendList" leaves interestCategories null, not an empty list.
        // Categories for which UserHobbyCategory.parse returns null are skipped. A JSONException
        // on element i stops the loop but keeps the categories already added.
        UserRecommendTagInfo userRecommendTagInfo = new UserRecommendTagInfo();
        try {
            if (json != null) {
                JSONArray array = json.optJSONArray(KEY_RECOMMEND_LIST);
                if (array != null && array.length() > 0) {
                    userRecommendTagInfo.interestCategories = new ArrayList<>();
                    UserHobbyCategory userHobbyCategory;
                    for (int i = 0; i < array.length(); i++) {
                        userHobbyCategory = UserHobbyCategory.parse(array.getJSONObject(i));
                        if (null != userHobbyCategory) {
                            userRecommendTagInfo.interestCategories.add(userHobbyCategory);
                        }
                    }
                }
            }
        } catch (JSONException e) {
            Logger.logException(e);
        }
        return userRecommendTagInfo;
    }

    /**
     * Returns an empty list for null input, a failed response or a parse error, and never returns
     * null. A JSONException is swallowed, and the categories built so far are still returned.
     */
    public static ArrayList<UserHobbyCategory> parseUserTagInfo(JSONObject data){
        ArrayList<UserHobbyCategory> categorys = new ArrayList<UserHobbyCategory>();
        UserHobbyCategory userHobbyCategory;
        if(data != null){
            ApiResponse response = new ApiResponse(data.toString());
            if(response.isSuccess()){
                try {
                    JSONObject json = new JSONObject(response.data.toString());
                    JSONArray jsonReDatas = json.optJSONArray(KEY_RECOMMEND_LIST);
                    if (jsonReDatas != null && jsonReDatas.length() > 0) {
                    	for(int i = 0; i < jsonReDatas.length(); i++){
                    		// Each category takes only its type and description here. Its tag list
                    		// starts empty and is filled in the second pass.
                    		userHobbyCategory = new UserHobbyCategory();
                    		JSONObject jsonobject = jsonReDatas.getJSONObject(i);
                    		userHobbyCategory.type = jsonobject.optInt(UserHobbyCategory.PARAM_KEY_CATEGORY_TYPE);
                    		userHobbyCategory.categoryName = jsonobject.optString(UserHobbyCategory.PARAM_KEY_CATEGORY_DES);
                    		userHobbyCategory.categoryTags = new ArrayList<UserHobbyTag>();
                    		categorys.add(userHobbyCategory);
                    	}
                    }
                    JSONArray jsonMxDatas = json.optJSONArray(KEY_SELECTED_LIST);
                    if(jsonMxDatas != null && jsonMxDatas.length() > 0){
                    	for(int i = 0; i < jsonMxDatas.length(); i++){
                    		// Example: categories of type 1 and type 2, with selected tags of type
                    		// 2 and type 3. The type 2 tag joins the second category, and the type
                    		// 3 tag is dropped because no category matches.
                    		UserHobbyTag hobbyTag = UserHobbyTag.paresRecommend(jsonMxDatas.getJSONObject(i));
                    		UserHobbyCategory hobbyCategory = getHobbyCategoryByType(hobbyTag.type, categorys);
                    		if(hobbyCategory != null){
                    			hobbyCategory.categoryTags.add(hobbyTag);
                    		}
                    	}
                    }
                } catch (JSONException e) {
                }
            }
        }
        return categorys;
    }
    
    /**
     * A linear scan where the first category with an equal type wins, so duplicate types send
     * every tag to the earliest one. Returns null when nothing matches. categorys must not be
     * null.
     */
    public static UserHobbyCategory getHobbyCategoryByType(int type, ArrayList<UserHobbyCategory> categorys){
    	for(int i = 0; i < categorys.size(); i++){
    		if(type == categorys.get(i).type)
    			return categorys.get(i);
    	}
    	return null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only interestCategories is written; hobbyTags does not cross the Parcel.
        dest.writeTypedList(interestCategories);
    }

    public UserRecommendTagInfo() {
    }

    private UserRecommendTagInfo(Parcel in) {
        // The list is always allocated before it is filled, so interestCategories is never null
        // after unparcelling, even if it was null when written.
        this.interestCategories = new ArrayList<UserHobbyCategory>();
        in.readTypedList(this.interestCategories, UserHobbyCategory.CREATOR);
    }
    
    @Override
    public String toString() {
    	// Joins every tag of every category, each followed by a space. For example, tags "a" and
    	// "b" give "a b ". The result is empty when there are no categories. Each category's
    	// categoryTags must not be null.
    	StringBuilder builder = new StringBuilder();
    	if (interestCategories == null) {
    		return builder.toString();
    	}
    	for (UserHobbyCategory category : interestCategories) {
    		for (UserHobbyTag tag : category.categoryTags) {
				builder.append(tag.tag+" ");
			}
		}
    	return builder.toString();
    }

    public static final Parcelable.Creator<UserRecommendTagInfo> CREATOR = new UserRecommendTagInfoCreator();
}
