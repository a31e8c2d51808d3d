/*
 * Holds an author's id, type, display name, remark name and logo URL, built from JSON by the parse
 * methods or rebuilt from a Parcel through CREATOR and the Parcel constructor. writeToParcel and
 * the Parcel constructor share one field order, id, type, name, remark name, logo, which differs
 * from the declaration order and must be kept matching on both sides.
 */
package cn.brivovia.sns.favorite.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.AuthorInfoCreator;
import unnamed.ToastUtil;

/**
 * 作者
 */
public class AuthorInfo implements Parcelable {
    public long authorId;
    public String name;
    public String remarkName;
    public int authorType;
    public String logoUrl;

    public static AuthorInfo parse(JSONObject json) {
        // A null JSON object still yields an AuthorInfo, with id and type 0 and every string null,
        // so this method never returns null.
        AuthorInfo info = new AuthorInfo();
        if (json != null) {
            info.authorId = json.optLong("authorId");
            info.authorType = json.optInt("authorType");
            info.name = json.optString("name");
            info.remarkName = json.optString("remarkName");
            info.logoUrl = json.optString("logoUrl");
        }
        return info;
    }

    public static ArrayList<AuthorInfo> parse(JSONArray jsonArray) {
        int length = 0;
        if (jsonArray != null) {
            length = jsonArray.length();
        }
        // A null or empty array returns null rather than an empty list.
        if (length == 0) {
            return null;
        }
        ArrayList<AuthorInfo> list = new ArrayList<AuthorInfo>();
        for (int i = 0; i < length; i++) {
            JSONObject json = ToastUtil.getJsonObject(jsonArray, i);
            AuthorInfo item = AuthorInfo.parse(json);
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

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(authorId);
        dest.writeInt(authorType);
        dest.writeString(name);
        dest.writeString(remarkName);
        dest.writeString(logoUrl);
    }

    public static final Creator<AuthorInfo> CREATOR = new AuthorInfoCreator();

    public AuthorInfo() {

    }

    public AuthorInfo(Parcel source) {
        authorId = source.readLong();
        authorType = source.readInt();
        name = source.readString();
        remarkName = source.readString();
        logoUrl = source.readString();
    }
}
