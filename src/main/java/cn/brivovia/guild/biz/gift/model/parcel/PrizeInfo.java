/*
 * Describes a prize with its counts, activity and voucher details, builds a list of them from a
 * JSON array, and moves each across a Parcel. parse walks the array and hands each object to
 * buildPrizeList, which fills every field from a key of the same name except states, which comes
 * from state. writeToParcel and the Parcel constructor mirror each other field by field.
 * hasShowDetail is a local display flag: parsing sets it false, and it is never written to the
 * Parcel.
 */
package cn.brivovia.guild.biz.gift.model.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * DataPath : cn.brivovia.guild.biz.gift.model.parcel.PrizeInfo
 */
public class PrizeInfo implements Parcelable {
    public String prizeId;
    public int prizeType;
    public String prizeName;
    public int upayFaceValue;
    public int totalCount;
    public int remainCount;
    public int activityId;
    public String activityName;

    public int states;
    public int superposition;
    public String voucherBeginTime;
    public String voucherEndTime;

    public String voucherName;
    public String voucherFaceValue;
    public String deadline;//券的失效日期

    public String voucherMinAmount;
    public String gameZone;

    /**
     * Not parceled, so a copy rebuilt from a Parcel has the default false whatever the sender's
     * value was.
     */
    public boolean hasShowDetail;//是否显示过券的详情


    public PrizeInfo() {
    }

    public static ArrayList<PrizeInfo> parse(JSONArray arr) {
        int count = arr != null ? arr.length() : 0;
        // Returns null rather than an empty list when the array is null or has no entries.
        if (count == 0) {
            return null;
        }
        ArrayList<PrizeInfo> result = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            // Non-object entries give null from optJSONObject and are dropped, so the result can
            // be shorter than the array.
            PrizeInfo info = buildPrizeList(arr.optJSONObject(i));
            if (info != null) {
                result.add(info);
            }
        }
        return result;
    }

    private static PrizeInfo buildPrizeList(JSONObject json) {
        if (json == null) {
            return null;
        }
        PrizeInfo info = new PrizeInfo();
        info.prizeId = json.optString("prizeId");
        info.prizeType = json.optInt("prizeType");
        info.prizeName = json.optString("prizeName");
        info.upayFaceValue = json.optInt("upayFaceValue");
        info.totalCount = json.optInt("totalCount");
        info.remainCount = json.optInt("remainCount");
        info.activityId = json.optInt("activityId");
        info.activityName = json.optString("activityName");
        info.voucherName = json.optString("voucherName");
        info.voucherFaceValue = json.optString("voucherFaceValue");
        info.voucherBeginTime = json.optString("voucherBeginTime");
        info.voucherEndTime = json.optString("voucherEndTime");
        info.deadline = json.optString("deadline");
        info.superposition = json.optInt("superposition");
        info.voucherMinAmount = json.optString("voucherMinAmount");
        info.gameZone = json.optString("gameZone");
        // The JSON key is state while the field is states; the Parcel keeps this field last in
        // both write and read.
        info.states = json.optInt("state");
        // Every parsed prize starts as not yet shown.
        info.hasShowDetail = false;
        return info;
    }

    @Override
    public String toString() {
        // Lists only the identifier, type, name, face value and counts; activity and voucher
        // fields are left out.
        return "PrizeInfo{" +
                "prizeId=" + prizeId +
                ", prizeType=" + prizeType +
                ", prizeName='" + prizeName + '\'' +
                ", upayFaceValue=" + upayFaceValue +
                ", totalCount=" + totalCount +
                ", remainCount=" + remainCount +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // The write order groups fields differently from their declarations, but the Parcel
        // constructor matches it line for line, so both sides must change together.
        parcel.writeString(prizeId);
        parcel.writeInt(prizeType);
        parcel.writeString(prizeName);
        parcel.writeInt(upayFaceValue);
        parcel.writeInt(totalCount);
        parcel.writeInt(remainCount);

        parcel.writeInt(activityId);
        parcel.writeString(activityName);
        parcel.writeString(voucherName);
        parcel.writeString(voucherFaceValue);
        parcel.writeString(voucherBeginTime);
        parcel.writeString(voucherEndTime);

        parcel.writeString(deadline);
        parcel.writeInt(superposition);
        parcel.writeString(voucherMinAmount);
        parcel.writeString(gameZone);
        parcel.writeInt(states);
    }

    public static final Creator<PrizeInfo> CREATOR = new Creator<PrizeInfo>() {
        public PrizeInfo createFromParcel(Parcel in) {
            return new PrizeInfo(in);
        }

        public PrizeInfo[] newArray(int size) {
            return new PrizeInfo[size];
        }
    };


    /**
     * Reads in the same order writeToParcel wrote; hasShowDetail is not read and stays false.
     */
    public PrizeInfo(Parcel in) {
        prizeId = in.readString();
        prizeType = in.readInt();
        prizeName = in.readString();
        upayFaceValue = in.readInt();
        totalCount = in.readInt();
        remainCount = in.readInt();

        activityId = in.readInt();
        activityName = in.readString();
        voucherName = in.readString();
        voucherFaceValue = in.readString();
        voucherBeginTime = in.readString();
        voucherEndTime = in.readString();

        deadline = in.readString();
        superposition = in.readInt();
        voucherMinAmount = in.readString();
        gameZone = in.readString();
        states = in.readInt();
    }
}
