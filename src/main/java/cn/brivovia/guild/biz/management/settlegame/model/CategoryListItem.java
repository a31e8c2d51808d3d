/*
 * Parcelable holder for one game entry: a numeric game id, a logo URL, a name, an integer state
 * and a category type id kept as text. The fields are public and cross a Parcel in one fixed
 * order.
 */
package cn.brivovia.guild.biz.management.settlegame.model;

import android.os.Parcel;
import android.os.Parcelable;

public class CategoryListItem implements Parcelable {

    public long gameId;

    public String logoUrl;

    public String name;

    public int state;

    public String categoryTypeId;

    /**
     * Rebuilds each item through the Parcel constructor below, which reads the fields back in the
     * order writeToParcel wrote them.
     */
    public static final Creator<CategoryListItem> CREATOR = new Creator<CategoryListItem>() {
        public CategoryListItem createFromParcel(Parcel source) {
            return new CategoryListItem(source);
        }

        public CategoryListItem[] newArray(int size) {
            return new CategoryListItem[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.gameId);
        dest.writeString(this.logoUrl);
        dest.writeString(this.name);
        dest.writeInt(this.state);
        dest.writeString(this.categoryTypeId);
    }

    public CategoryListItem() {}

    /**
     * These reads must stay in the exact order of writeToParcel, so adding or moving a field means
     * changing both methods together.
     */
    public CategoryListItem(Parcel in) {
        this.gameId = in.readLong();
        this.logoUrl = in.readString();
        this.name = in.readString();
        this.state = in.readInt();
        this.categoryTypeId = in.readString();
    }
}
