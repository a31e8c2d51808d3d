/*
 * Hobby tag entity holding its text, type and checked state. It is built from the selected list of
 * an API response through fastjson, from a recommendation object field by field, or from a Parcel,
 * and it can be cloned.
 */
package cn.brivovia.sns.user.hobby.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ApiResponse;
import unnamed.UserHobbyTagCreator;

/**
 * 标签实体
 */
public class UserHobbyTag implements Parcelable, Cloneable {

    // Json key
    public static String PARAM_KEY_CONTENT = "tag";
    /**
     * These keys are not final, so reassigning one changes what every later parse reads.
     */
    public static String PARAM_KEY_TYPE = "type";
    public static String PARAM_KEY_ISSELECTED = "selected";
    public static String PARAM_KEY_ISSELECTED_LIST = "selectedList";

    public String tag;
    public boolean isChecked = false;
    public int type;

    public UserHobbyTag() {
    }

    public UserHobbyTag(Parcel in, UserHobbyTagCreator creator) {
        this(in);
    }


    /**
     * Always returns a list. Null input, an unsuccessful response or a JSON error give an empty
     * one.
     */
    public static ArrayList<UserHobbyTag> parse(JSONObject jsonObj) {
        ArrayList<UserHobbyTag> result = new ArrayList<UserHobbyTag>();
        if (jsonObj != null) {
            ApiResponse apiResult = new ApiResponse(jsonObj.toString());
            if (apiResult.isSuccess()) {
                try {
                    jsonObj = new JSONObject(apiResult.data.toString());
                    JSONArray array = jsonObj.optJSONArray(PARAM_KEY_ISSELECTED_LIST);
                    if (array != null) {
                        // fastjson maps each element of the selected list onto a new UserHobbyTag.
                        // An empty array adds nothing.
                        List<UserHobbyTag> tagList = JSON.parseArray(array.toString(), UserHobbyTag.class);
                        if (tagList != null && tagList.size() > 0) {
                            result.addAll(tagList);
                        }
                    }
                } catch (JSONException e) {
                }
            }
        }
        return result;
    }

    /**
     * Reads only tag and type, and isChecked stays false. A null object gives a tag with null text
     * and type 0.
     */
    public static UserHobbyTag paresRecommend(JSONObject jsonObj) {
        UserHobbyTag result = new UserHobbyTag();
        if (jsonObj != null) {
            result.tag = jsonObj.optString(PARAM_KEY_CONTENT);
            result.type = jsonObj.optInt(PARAM_KEY_TYPE);
        }
        return result;
    }



    public static final Creator<UserHobbyTag> CREATOR = new UserHobbyTagCreator();

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The field order, tag then checked byte then type, must match the Parcel constructor.
        dest.writeString(tag);
        dest.writeByte((byte) (isChecked ? 1 : 0));
        dest.writeInt(type);
    }

    private UserHobbyTag(Parcel in) {
        tag = in.readString();
        isChecked = in.readByte() != 0;
        type = in.readInt();
    }

    @Override
    public Object clone() {
        UserHobbyTag result = null;
        try {
            result = (UserHobbyTag) super.clone();
        } catch (CloneNotSupportedException e) {
        }
        return result;
    }
}
