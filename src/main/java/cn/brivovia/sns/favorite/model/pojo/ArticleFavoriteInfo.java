/*
 * Holds an article favorite: besides the shared favorite fields it keeps a category id, name and
 * logo, plus a logo, resource URL, source and tag. Instances come from server JSON, where these
 * extras are read from a nested "ext" object, or from a Parcel, where the superclass part comes
 * first and these fields follow. The static parse methods build one instance or a list, and
 * CREATOR rebuilds instances from a Parcel.
 */
package cn.brivovia.sns.favorite.model.pojo;

import android.os.Parcel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.ArticleFavoriteInfoCreator;
import unnamed.ToastUtil;

/**
 * 文章收藏
 */
public class ArticleFavoriteInfo extends BaseFavoriteInfo {
    //分类ID
    public long cataId;
    //分类名称
    public String cataName;
    //分类logo
    public String cataLogoUrl;
    public String logoUrl;


    public String resourceUrl;
    public String from;
    public String tag;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The parent fields must be written first because the Parcel constructor calls
        // super(source) before reading the fields below, and the seven writes here must stay in
        // the same order as those reads.
        super.writeToParcel(dest, flags);
        dest.writeLong(cataId);
        dest.writeString(cataName);
        dest.writeString(cataLogoUrl);
        dest.writeString(logoUrl);
        dest.writeString(resourceUrl);
        dest.writeString(from);
        dest.writeString(tag);

    }

    public ArticleFavoriteInfo(Parcel source) {
        super(source);
        cataId = source.readLong();
        cataName = source.readString();
        cataLogoUrl = source.readString();
        logoUrl = source.readString();
        resourceUrl = source.readString();
        from = source.readString();
        tag = source.readString();

    }

    public ArticleFavoriteInfo() {

    }


    /**
     * If "ext" is absent or not an object, the article fields keep their defaults of 0 and null;
     * when ext is present but a key is missing, optString gives an empty string instead of null.
     */
    public ArticleFavoriteInfo(JSONObject json) {
        super(json);
        JSONObject extObject = json.optJSONObject("ext");
        if (extObject != null) {
            cataId = extObject.optLong("cataId");
            cataName = extObject.optString("cataName");
            cataLogoUrl = extObject.optString("cataLogoUrl");
            logoUrl = extObject.optString("logoUrl");
            resourceUrl = extObject.optString("resourceUrl");
            from = extObject.optString("from");
            tag = extObject.optString("tag");
        }
    }

    public static ArticleFavoriteInfo parse(JSONObject json) {
        if (json == null) {
            return null;
        }
        return new ArticleFavoriteInfo(json);
    }


    public static ArrayList<ArticleFavoriteInfo> parse(JSONArray jsonArray) {
        int length = 0;
        if (jsonArray != null) {
            length = jsonArray.length();
        }
        // A null or empty array yields null rather than an empty list, so callers must check for
        // null; elements for which parse returns null are skipped, so the list can be shorter than
        // the array.
        if (length == 0) {
            return null;
        }
        ArrayList<ArticleFavoriteInfo> list = new ArrayList<ArticleFavoriteInfo>();
        for (int i = 0; i < length; i++) {
            JSONObject json = ToastUtil.getJsonObject(jsonArray, i);
            ArticleFavoriteInfo item = ArticleFavoriteInfo.parse(json);
            if (item != null) {
                list.add(item);
            }
        }
        return list;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ArticleFavoriteInfo> CREATOR = new ArticleFavoriteInfoCreator();
}
