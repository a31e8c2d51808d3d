/*
 * Stranger contact that adds an origin string and three 0/1 flags, written with the FALSE and TRUE
 * constants, to the base user fields. Its Parcel format writes origin and the flags first, then
 * ucid, name and logoUrl; receiveType, followStatus, gender, age and messageList are not carried
 * across.
 */
package cn.brivovia.im.biz.friend.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import unnamed.StrangerInfoCreator;

public class StrangerInfo extends BaseUserInfo implements Parcelable {
    /**
     * Shadows BaseUserInfo.CREATOR, so unparceling a StrangerInfo uses StrangerInfoCreator and
     * this class's layout.
     */
    public static final Creator<StrangerInfo> CREATOR;
    public static final int FALSE = 0;
    public static final int TRUE = 1;
    public String origin;
    public int isReaded;
    public int isAccepted;
    public int isRequester;
    /**
     * Not written to the Parcel, so it is null on any instance rebuilt from one.
     */
    public List<Object> messageList;

    static {
        CREATOR = new StrangerInfoCreator();
    }

    // Lets the creator reach the private parcel constructor.
    public StrangerInfo(final Parcel parcel, final StrangerInfoCreator creator) {
        this(parcel);
    }

    /**
     * Read order must match writeToParcel; gender comes from the implicit super() and so is 2.
     */
    private StrangerInfo(final Parcel parcel) {
        this.origin = parcel.readString();
        this.isReaded = parcel.readInt();
        this.isAccepted = parcel.readInt();
        this.isRequester = parcel.readInt();
        this.ucid = parcel.readLong();
        this.name = parcel.readString();
        this.logoUrl = parcel.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel parcel, final int n) {
        parcel.writeString(this.origin);
        parcel.writeInt(this.isReaded);
        parcel.writeInt(this.isAccepted);
        parcel.writeInt(this.isRequester);
        parcel.writeLong(this.ucid);
        parcel.writeString(this.name);
        parcel.writeString(this.logoUrl);
    }

    public StrangerInfo() {
        // A freshly built stranger defaults to isRequester = TRUE; the parcel constructor
        // takes the value from the parcel instead.
        this.isRequester = TRUE;
    }

    public String getOrigin() {
        return this.origin;
    }

    public void setOrigin(final String origin) {
        this.origin = origin;
    }
}
