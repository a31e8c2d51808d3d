/*
 * Holds a user's voucher count and the page to open for them, carries both through a Parcel, and
 * treats two objects as equal when count and redirectUrl both match. redirectUrl starts from a
 * built-in default, so an object that was never filled in still has a link.
 */
package cn.brivovia.gamemanager.home.usercenter.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.UserCouponInfoCreator;

/**
 * 礼券信息
 */
public class UserCouponInfo implements Parcelable {
    public static final Creator<UserCouponInfo> CREATOR = new UserCouponInfoCreator();

    public static final String KEY_PROPERTY_COUPON = "voucherCount";
    public static final String KEY_PROPERTY_URL = "redirectUrl";

    public int count = 0;
    public String redirectUrl = "https://voucher.example/view/myVoucher.htm";

    // 供 CREATOR 从 Parcel 构造
    public UserCouponInfo(Parcel in, UserCouponInfoCreator creator) {
        this(in);
    }

    public UserCouponInfo() {
    }

    private UserCouponInfo(Parcel in) {
        // The read order, int then string, mirrors writeToParcel and must stay in step with it.
        count = in.readInt();
        redirectUrl = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.count);
        dest.writeString(this.redirectUrl);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        UserCouponInfo that = (UserCouponInfo) o;

        if (count != that.count) return false;
        // This is a null-safe string check: two null redirectUrl values count as equal, but a null
        // and a non-null value do not.
        return !(redirectUrl != null ? !redirectUrl.equals(that.redirectUrl) : that.redirectUrl != null);

    }

    @Override
    public int hashCode() {
        int result = count;
        result = 31 * result + (redirectUrl != null ? redirectUrl.hashCode() : 0);
        return result;
    }
}
