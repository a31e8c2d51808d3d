/*
 * Holds one member's failed gift assignment (ucid, a name, a failure code and a message) and moves
 * it across a Parcel; AssignGiftInfo.parseAssign2MemberFailureInfo fills it from JSON, and
 * AssignGiftInfo carries a list of these.
 */
package cn.brivovia.guild.biz.gift.model.parcel;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * DataPath : cn.brivovia.guild.biz.gift.model.parcel.AssignGiftFailureInfo
 */
public class AssignGiftFailureInfo implements Parcelable {
    public long ucid;
    public String name;
    public int failureCode;
    public String failureMsg;


    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<AssignGiftFailureInfo> CREATOR = new Creator<AssignGiftFailureInfo>() {
        public AssignGiftFailureInfo createFromParcel(Parcel in) {
            return new AssignGiftFailureInfo(in);
        }

        public AssignGiftFailureInfo[] newArray(int size) {
            return new AssignGiftFailureInfo[size];
        }
    };

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // Fields are written in a fixed order that the Parcel constructor reads back in the same
        // order; changing one side without the other shifts every later field.
        parcel.writeLong(ucid);
        parcel.writeString(name);
        parcel.writeInt(failureCode);
        parcel.writeString(failureMsg);
    }

    public AssignGiftFailureInfo() {
    }

    public AssignGiftFailureInfo(Parcel in) {
        this.ucid = in.readLong();
        this.name = in.readString();
        this.failureCode = in.readInt();
        this.failureMsg = in.readString();
    }
}
