/*
 * Holds one category entry parsed from JSON and carried between components as a Parcelable;
 * instances sort by their group tag.
 */
package cn.brivovia.gamemanager.home.category.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

import unnamed.CategoryInfoCreator;

public class CategoryInfo implements Parcelable, Comparable<CategoryInfo> {
    public String name;
    public String groupTag;
    public String mark;
    public String groupIcon;
    public int gameCount;
    public String smallIcon;

    public static final Creator<CategoryInfo> CREATOR = new CategoryInfoCreator();

    public CategoryInfo(String pGroupTag, String pMark, String pName, String pGroupIcon) {
        this(pGroupTag, pMark, pName);
        groupIcon = pGroupIcon;
    }

    public CategoryInfo(String pGroupTag, String pMark, String pName) {
        groupTag = pGroupTag;
        mark = pMark;
        name = pName;
    }

    public static CategoryInfo parse(JSONObject json) {
        CategoryInfo returnValue = new CategoryInfo();
        returnValue.groupTag = json.optString("groupTag");
        returnValue.mark = json.optString("mark");
        returnValue.name = json.optString("name");
        returnValue.groupIcon = json.optString("groupIcon");
        // The JSON key total fills gameCount; missing keys give 0 or an empty string.
        returnValue.gameCount = json.optInt("total");
        returnValue.smallIcon = json.optString("smallIcon");
        return returnValue;
    }

    @Override
    public String toString() {
        // gameCount and smallIcon are left out of this text.
        return "groupTag=" + groupTag + ",mark=" + mark + ",name=" + name + ",groupIcon=" + groupIcon;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public int compareTo(CategoryInfo another) {
        // Orders by the groupTag hash code, not by text, so sorted order follows hash values
        // rather than alphabetical order. Two tags with equal hashes compare as 0. Both groupTag
        // values must be non-null.
        return groupTag.hashCode() > another.groupTag.hashCode() ? 1 : (groupTag.hashCode() < another.groupTag.hashCode() ? -1 : 0);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the private Parcel constructor exactly; a new field has to be
        // added at the same position in both.
        dest.writeString(this.groupTag);
        dest.writeString(this.mark);
        dest.writeString(this.name);
        dest.writeString(this.groupIcon);
        dest.writeInt(this.gameCount);
        dest.writeString(this.smallIcon);
    }

    /** Lets the creator reach the private parcel constructor. */
    public CategoryInfo(Parcel in, CategoryInfoCreator creator) {
        this(in);
    }

    private CategoryInfo(Parcel in) {
        this.groupTag = in.readString();
        this.mark = in.readString();
        this.name = in.readString();
        this.groupIcon = in.readString();
        this.gameCount = in.readInt();
        this.smallIcon = in.readString();
    }

    public CategoryInfo() {
    }
}
