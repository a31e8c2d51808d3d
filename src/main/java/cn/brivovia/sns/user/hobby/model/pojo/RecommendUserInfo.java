package cn.brivovia.sns.user.hobby.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ApiResponse;
import unnamed.Logger;
import unnamed.RecommendUserInfoCreator;

/**
 * List of recommended user cards. parse reads a full API response envelope and parseData reads an
 * already unwrapped data object. Both turn each entry of the list array into a CardModel, and the
 * Parcel form stores the cards as a typed list.
 */
public class RecommendUserInfo implements Parcelable {
    public List<CardModel> cardModelList = new ArrayList<CardModel>();

    public RecommendUserInfo() {
    }

    public RecommendUserInfo(Parcel in, RecommendUserInfoCreator creator) {
        this(in);
    }

    /**
     * Returns null for null input or an unsuccessful response. Otherwise it returns an object even
     * when the data is malformed.
     */
    public static RecommendUserInfo parse(JSONObject jsonObj) {
        if (jsonObj != null) {
            ApiResponse apiResult = new ApiResponse(jsonObj.toString());
            if (apiResult.isSuccess()) {
                RecommendUserInfo result = null;
                try {
                    result = new RecommendUserInfo();
                    jsonObj = new JSONObject(apiResult.data.toString());
                    // getJSONArray throws when list is absent, so the catch returns the object
                    // with its initial empty list.
                    JSONArray array = jsonObj.getJSONArray("list");
                    if (array != null && array.length() > 0) {
                        // A fresh list replaces the default one only when entries exist. An empty
                        // array leaves the default empty list.
                        result.cardModelList = new ArrayList<CardModel>();
                        for (int index = 0; index < array.length(); index++) {
                            jsonObj = array.getJSONObject(index);
                            CardModel cardModel = CardModel.pares(jsonObj);
                            result.cardModelList.add(cardModel);
                        }
                    }
                    return result;
                } catch (JSONException e) {
                    Logger.error(e);
                    return result;
                }
            }
        }
        return null;
    }

    /**
     * Same list handling as parse, but with no envelope or success check. Null input gives null,
     * and a missing list gives an object with an empty list.
     */
    public static RecommendUserInfo parseData(JSONObject jsonObj) {
        RecommendUserInfo result = null;
        if (jsonObj != null) {
            try {
                result = new RecommendUserInfo();
                JSONArray array = jsonObj.getJSONArray("list");
                if (array != null && array.length() > 0) {
                    result.cardModelList = new ArrayList<CardModel>();
                    for (int index = 0; index < array.length(); index++) {
                        jsonObj = array.getJSONObject(index);
                        CardModel cardModel = CardModel.pares(jsonObj);
                        result.cardModelList.add(cardModel);
                    }
                }
            } catch (JSONException e) {
                Logger.error(e);
            }
        }
        return result;
    }

    public static final Creator<RecommendUserInfo> CREATOR = new RecommendUserInfoCreator();

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(cardModelList);
    }

    /**
     * Reads back with CardModel.CREATOR, matching the typed list written by writeToParcel.
     */
    private RecommendUserInfo(Parcel in) {
        cardModelList = new ArrayList<CardModel>();
        in.readTypedList(cardModelList, CardModel.CREATOR);
    }
}
