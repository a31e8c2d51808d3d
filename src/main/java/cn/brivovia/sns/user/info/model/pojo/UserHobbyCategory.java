/*
 * Groups hobby tags under one category type and description, and can be carried in a Parcel or
 * serialized. parse builds a category from a JSON object, turns each "tagList" element into a
 * UserHobbyTag with UserHobbyTag.paresRecommend, and stamps each tag with the category's type.
 * writeToParcel and the private constructor keep the order name, type, tag list.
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

import unnamed.UserHobbyCategoryCreator;

public class UserHobbyCategory implements Parcelable, Serializable {

    public int type;
    public String categoryName;
    public ArrayList<UserHobbyTag> categoryTags;


    /**
     * These keys are not final, so assigning one changes what every later parse call reads.
     */
    public static String PARAM_KEY_CATEGORY_TYPE = "type";
    public static String PARAM_KEY_CATEGORY_DES = "description";
    public static String PARAM_KEY_TAGLIST = "tagList";

    /** Used by the creator, which lives outside this class. */
    public UserHobbyCategory(Parcel source, UserHobbyCategoryCreator creator) {
        this(source);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(categoryName);
        dest.writeInt(type);
        dest.writeTypedList(categoryTags);
    }

    public static final Parcelable.Creator<UserHobbyCategory> CREATOR = new UserHobbyCategoryCreator();

    public UserHobbyCategory() {

    }

    /**
     * Never returns null. A null json gives an empty category whose tag list is null. A tag entry
     * that is not a JSON object throws JSONException to the caller.
     */
    public static UserHobbyCategory parse(JSONObject json) throws JSONException {
        UserHobbyCategory category = new UserHobbyCategory();
        if (json != null) {
            category.type = json.optInt(PARAM_KEY_CATEGORY_TYPE);
            category.categoryName = json.optString(PARAM_KEY_CATEGORY_DES);
            // Created whenever json is non-null, so a missing or empty tagList gives an empty
            // list, not null.
            category.categoryTags = new ArrayList<UserHobbyTag>();
            JSONArray tagsArr = json.optJSONArray(PARAM_KEY_TAGLIST);
            if (tagsArr != null && tagsArr.length() > 0) {
                UserHobbyTag tag = null;
                JSONObject tagObj = null;
                for (int i = 0; i < tagsArr.length(); i++) {
                    tagObj = tagsArr.getJSONObject(i);
                    tag = UserHobbyTag.paresRecommend(tagObj);
                    // Tags for which paresRecommend returns null are skipped. Each kept tag takes
                    // the category's type: a category of type 3 gives every tag type 3.
                    if (tag != null) {
                        tag.type = category.type;
                        category.categoryTags.add(tag);
                    }

                }
            }

        }
        return category;
    }

    private UserHobbyCategory(Parcel source) {
        categoryName = source.readString();
        type = source.readInt();
        // readTypedList fills an existing list, so one is created first.
        categoryTags = new ArrayList<UserHobbyTag>();
        source.readTypedList(categoryTags, UserHobbyTag.CREATOR);
    }
}
