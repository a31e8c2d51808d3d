/*
 * Turns a JSON array of page modules into a list, and carries each module between Android
 * components as a Parcelable. parse builds one instance per array element. writeToParcel and the
 * Parcel constructor move the same five fields in one fixed order, so the two must be changed
 * together.
 */
package cn.brivovia.guild.biz.home.modle;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.Logger;

public class PageModule implements Parcelable {
    /**
     * 模块id
     */
    public int moduleId;

    /**
     * 模块标题
     */
    public String title;

    /**
     * 模块类型id
     */
    public int moduleTypeId;

    /**
     * 图片地址
     */
    public String imageUrl;
    /**
     * 视图类型id
     */
    public int viewTypeId;

    /**
     * Returns null for a null array and an empty list for an empty one. moduleId and title are
     * read leniently, but moduleTypeId, imageUrl and viewTypeId use the throwing getters. An
     * element lacking any of those three, or one that is not an object, is logged and left out: an
     * array of three where the second lacks imageUrl yields a list of two.
     */
    public static ArrayList<PageModule> parse(JSONArray arrays) {
        if (arrays == null)
            return null;
        ArrayList<PageModule> pageModules = new ArrayList<PageModule>();
        int length = arrays.length();
        for (int i = 0; i < length; i++) {
            try {
                JSONObject item1 = arrays.getJSONObject(i);
                PageModule pageModule1 = new PageModule();
                pageModule1.moduleId = item1.optInt("moduleId");
                pageModule1.title = item1.optString("title");
                pageModule1.moduleTypeId = item1.getInt("moduleTypeId");
                pageModule1.imageUrl = item1.getString("imageUrl");
                pageModule1.viewTypeId = item1.getInt("viewTypeId");
                pageModules.add(pageModule1);
            } catch (Exception e) {
                Logger.error(e);
            }
        }

        return pageModules;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(this.moduleId);
        parcel.writeString(this.title);
        parcel.writeInt(this.moduleTypeId);
        parcel.writeString(this.imageUrl);
        parcel.writeInt(this.viewTypeId);
    }

    public static final Parcelable.Creator<PageModule> CREATOR = new Creator<PageModule>() {
        @Override
        public PageModule createFromParcel(Parcel parcel) {
            return new PageModule(parcel);
        }

        @Override
        public PageModule[] newArray(int i) {
            return new PageModule[i];
        }
    };

    public PageModule() {
    }

    public PageModule(Parcel parcel) {
        this.moduleId = parcel.readInt();
        this.title = parcel.readString();
        this.moduleTypeId = parcel.readInt();
        this.imageUrl = parcel.readString();
        this.viewTypeId = parcel.readInt();
    }
}
