/*
 * Holds one recommended user card, filled either from a JSON object by pares or from a Parcel.
 * writeToParcel and the Parcel constructor must keep the same field order: ucid, userName,
 * logoUrl, gender, a byte for biggieFlag, then sign.
 */
package cn.brivovia.sns.user.hobby.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import org.json.JSONObject;

import unnamed.CardModelCreator;

public class CardModel implements Parcelable {

    public static final int GENDER_WOMEN = 0;
    public static final int GENDER_MEN = 1;
    public static final int GENDER_NONE = 2;

    public long ucid;
    public String userName = "";
    public String logoUrl;
    public int gender;
    public boolean biggieFlag = false;
    public String sign = "";

    public CardModel() {
    }

    /**
     * Returns null for null input. Missing keys fall back to the opt defaults: ucid and gender
     * become 0, which matches GENDER_WOMEN, and strings become empty.
     */
    public static CardModel pares(JSONObject jsonObj) {
        if (jsonObj == null) {
            return null;
        }
        CardModel result = new CardModel();
        result.ucid = jsonObj.optLong("ucid");
        result.userName = jsonObj.optString("userName");
        result.logoUrl = jsonObj.optString("logoUrl");
        result.gender = jsonObj.optInt("gender");
        // Any non-empty value under biggieFlag, whatever its text, sets the flag. A missing key
        // leaves it false.
        result.biggieFlag = !TextUtils.isEmpty(jsonObj.optString("biggieFlag"));
        result.sign = jsonObj.optString("sign");
        return result;
    }


    public static final Creator<CardModel> CREATOR = new CardModelCreator();

    /**
     * Public route to the private Parcel constructor. The creator argument is not used.
     */
    public CardModel(Parcel in, CardModelCreator creator) {
        this(in);
    }

    private CardModel(Parcel in) {
        ucid = in.readLong();
        userName = in.readString();
        logoUrl = in.readString();
        gender = in.readInt();
        biggieFlag = in.readByte() != 0;
        sign = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(ucid);
        dest.writeString(userName);
        dest.writeString(logoUrl);
        dest.writeInt(gender);
        dest.writeByte((byte) (biggieFlag ? 1 : 0));
        dest.writeString(sign);
    }



}
