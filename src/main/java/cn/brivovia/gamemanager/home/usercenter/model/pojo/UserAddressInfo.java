/*
 * Carries a province and a city, each as an id and a name, so the pair can cross a Parcel or be
 * compared by value. writeToParcel and the private constructor write and read the four fields in
 * one fixed int, string, int, string order. equals and hashCode cover the same four fields, so
 * equal instances always share a hash.
 */
package cn.brivovia.gamemanager.home.usercenter.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.UserAddressInfoCreator;

/**
 * 用户所属联动地址数据
 */
public class UserAddressInfo implements Parcelable {

    /**
     * The key values match the literal names that UserCenterInfo.parseUserInfoFromDataNode reads
     * from the address node.
     */
    public static final String KEY_PROPERTY_PROVINCEID = "provinceId";
    public static final String KEY_PROPERTY_PROVINCE = "province";
    public static final String KEY_PROPERTY_CITYID = "cityId";
    public static final String KEY_PROPERTY_CITY = "city";

    public int provinceId;
    public String province;
    public int cityId;
    public String city;

    /** Lets the creator reach the private parcel constructor. */
    public UserAddressInfo(Parcel in, UserAddressInfoCreator creator) {
        this(in);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order and types here must stay in step with the reads in the private constructor.
        dest.writeInt(this.provinceId);
        dest.writeString(this.province);
        dest.writeInt(this.cityId);
        dest.writeString(this.city);
    }

    public UserAddressInfo() {
    }

    private UserAddressInfo(Parcel in) {
        this.provinceId = in.readInt();
        this.province = in.readString();
        this.cityId = in.readInt();
        this.city = in.readString();
    }

    public static final Parcelable.Creator<UserAddressInfo> CREATOR = new UserAddressInfoCreator();

    @Override
    public boolean equals(Object o) {
        // Because the classes are compared with getClass, a subclass instance is never equal to a
        // plain UserAddressInfo. The names are then compared null-safely, so two null names count
        // as equal.
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        UserAddressInfo info = (UserAddressInfo) o;

        if (cityId != info.cityId) return false;
        if (provinceId != info.provinceId) return false;
        if (city != null ? !city.equals(info.city) : info.city != null) return false;
        if (province != null ? !province.equals(info.province) : info.province != null)
            return false;

        return true;
    }

    @Override
    public int hashCode() {
        // Uses the usual multiply-by-31 scheme, with a null name counting as 0. For example,
        // provinceId 1, a null province, cityId 2 and a null city give 1, then 31, then 963, then
        // 29853. Int overflow simply wraps.
        int result = provinceId;
        result = 31 * result + (province != null ? province.hashCode() : 0);
        result = 31 * result + cityId;
        result = 31 * result + (city != null ? city.hashCode() : 0);
        return result;
    }
}
