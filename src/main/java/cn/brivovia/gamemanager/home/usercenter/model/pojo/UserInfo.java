/*
 * Holds a user's profile (name, avatar, signature, gender, birthday, province and city, audit and
 * sign-closed flags, ucidRegTime and the biggie fields) and moves it through an Android Parcel. It
 * also derives display values from that data. getUserAvatarUrl appends the avatar's modify time as
 * a query parameter, getUserGender maps the gender code to a localized label, and
 * getLocationString joins province and city. writeToParcel and the private Parcel constructor
 * share one fixed field order that differs from the declaration order, and equals and hashCode
 * both cover all sixteen fields.
 */
package cn.brivovia.gamemanager.home.usercenter.model.pojo;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import jiuyou.gx.R;

import unnamed.UserInfoCreator;

/**
 * User信息
 */
public class UserInfo implements Parcelable {
    public static final Creator<UserInfo> CREATOR = new UserInfoCreator();

    /**
     * 用户昵称
     */
    public static final String KEY_PROPERTY_USERNAME = "userName";

    /**
     * 自定义头像URL
     */
    public static final String KEY_PROPERTY_CUSTOMAVATAR = "customAvatar";

    /**
     * 签名
     */
    public static final String KEY_PROPERTY_SIGN = "sign";

    /**
     * 性别。0:女；1:男
     */
    public static final String KEY_PROPERTY_GENDER = "gender";

    /**
     * 生日
     */
    public static final String KEY_PROPERTY_BIRTHDAY = "birthday";

    /**
     * 头像最后更改时间
     */
    public static final String KEY_PROPERTY_AVATAR_MODIFY_TIME = "avatarModifyTime";

    /**
     * 城市ID
     */
    public static final String KEY_PROPERTY_CITYID = "cityId";

    /**
     * 省份ID
     */
    public static final String KEY_PROPERTY_PROVINCEID = "provinceId";

    /**
     * 省份
     */
    public static final String KEY_PROPERTY_PROVINCE = "province";

    /**
     * 城市
     */
    public static final String KEY_PROPERTY_CITY = "city";

    /**
     * 是否关闭签名功能
     */
    public static final String KEY_PROPERTY_ISCLOSED = "isSignClosed";

    /**
     * 签名审核状态
     */
    public static final String KEY_PROPERTY_SIGNAUDITSTATUS = "signAuditStatus";

    /**
     * 用户名审核状态
     */
    public static final String KEY_PROPERTY_USER_NAME_AUDIT_STATUS = "userNameAuditStatus";

    /**
     * As with the other KEY_PROPERTY constants, the key text equals the name of the field it
     * labels, here ucidRegTime.
     */
    public static final String KEY_PROPERTY_UCID_REG_TIME = "ucidRegTime";

    /**
     * 大咖资质
     */
    public static final String KEY_PROPERTY_BIGGIE_QUALIFIER = "biggieQualifier";

    /**
     * 大咖跳转地址
     */
    public static final String KEY_PROPERTY_BIGGIE_GOTO_URL = "biggieGotoUrl";

    /**
     * 用户名称
     */
    public String userName = "";

    /**
     * 自定义头像URL
     */
    public String customAvatar = "";

    /**
     * 签名
     */
    public String sign = "";

    /**
     * 性别。0:女；1:男
     */
    public int gender = 2;

    /**
     * 生日
     */
    public String birthday = "";

    /**
     * 头像最后更改时间
     */
    public String avatarModifyTime = "";

    /**
     * 城市ID
     */
    public int cityId = -1;

    /**
     * 省份ID
     */
    public int provinceId = -1;

    /**
     * 省份
     */
    public String province = "";

    /**
     * 城市
     */
    public String city = "";

    /**
     * 是否关闭签名功能
     */
    public boolean isSignClosed = false;

    /**
     * 签名审核状态
     */
    public int signAuditStatus = 1;

    /**
     * 用户名审核状态
     */
    public int userNameAuditStatus = 1;

    /**
     * Starts empty like the other string fields, so a freshly built object gives getters and
     * equals "" rather than null.
     */
    public String ucidRegTime = "";

    /**
     * 大咖资质
     */
    public String biggieQualifier = "";

    /**
     * 大咖跳转地址
     */
    public String biggieGotoUrl = "";

    // 供 CREATOR 从 Parcel 构造
    public UserInfo(Parcel in, UserInfoCreator creator) {
        // Forwards to the private constructor so the creator in another package can rebuild an
        // instance.
        this(in);
    }

    public UserInfo() {

    }

    /**
     * Reads in exactly the order writeToParcel writes: userName, userNameAuditStatus,
     * customAvatar, sign, signAuditStatus, isSignClosed, gender, birthday, avatarModifyTime,
     * provinceId, province, cityId, city, ucidRegTime, biggieQualifier, biggieGotoUrl. A new field
     * must go at the same position in both methods, or every later value shifts.
     */
    private UserInfo(Parcel in) {
        userName = in.readString();
        userNameAuditStatus = in.readInt();
        customAvatar = in.readString();
        sign = in.readString();
        signAuditStatus = in.readInt();
        // isSignClosed travels as one byte; 1 is written for true, and any nonzero byte reads back
        // as true.
        isSignClosed = in.readByte() != 0;
        gender = in.readInt();
        birthday = in.readString();
        avatarModifyTime = in.readString();
        provinceId = in.readInt();
        province = in.readString();
        cityId = in.readInt();
        city = in.readString();
        ucidRegTime = in.readString();
        biggieQualifier = in.readString();
        biggieGotoUrl = in.readString();
    }

    /**
     * 生成有效的头像地址
     */
    public String getUserAvatarUrl() {
        // TextUtils.isEmpty catches both null and "", and either case returns "", so there is no
        // avatar link without a custom avatar.
        if (!TextUtils.isEmpty(customAvatar)) {
            String url = customAvatar;
            // Picks the separator: & when the URL already has a query, ? otherwise. For example,
            // with avatarModifyTime "100", "a/b.png" becomes "a/b.png?avatarModifyTime=100", while
            // "a/b.png?s=1" becomes "a/b.png?s=1&avatarModifyTime=100".
            if (url.contains("?")) {
                url = url + "&avatarModifyTime=" + avatarModifyTime;
            } else {
                url = url + "?avatarModifyTime=" + avatarModifyTime;
            }

            // Removes every space from the whole result, including any inside avatarModifyTime;
            // for example, a time of "12 34" ends up as "avatarModifyTime=1234".
            return url.replace(" ", "");
        }
        return "";
    }

    public String getUserGender(Context context) {
        String userGenderStr = "";
        // Only codes 0 and 1 map to a label; the default 2 and any other code return "".
        if (gender == 0)
            userGenderStr = context.getString(R.string.txt_gender_girl);
        else if (gender == 1)
            userGenderStr = context.getString(R.string.txt_gender_boy);

        return userGenderStr;
    }

    public String getLocationString() {
        // A null province gives null and an empty province gives "". Otherwise province and city
        // are joined with no separator, so "P" and "C" give "PC".
        if (province != null)
            return "".equals(province) ? "" : province + city;
        else return null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(userName);
        dest.writeInt(userNameAuditStatus);
        dest.writeString(customAvatar);
        dest.writeString(sign);
        dest.writeInt(signAuditStatus);
        // Writes the flag as 0x01 or 0x00, matching the nonzero test on the read side.
        dest.writeByte((byte) (isSignClosed ? 0x01 : 0x00));
        dest.writeInt(gender);
        dest.writeString(birthday);
        dest.writeString(avatarModifyTime);
        dest.writeInt(provinceId);
        dest.writeString(province);
        dest.writeInt(cityId);
        dest.writeString(city);
        dest.writeString(ucidRegTime);
        dest.writeString(biggieQualifier);
        dest.writeString(biggieGotoUrl);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        UserInfo userInfo = (UserInfo) o;

        // The ints and the boolean are compared first, then each string with a null-safe check in
        // which two nulls match.
        if (cityId != userInfo.cityId) return false;
        if (gender != userInfo.gender) return false;
        if (isSignClosed != userInfo.isSignClosed) return false;
        if (provinceId != userInfo.provinceId) return false;
        if (signAuditStatus != userInfo.signAuditStatus) return false;
        if (userNameAuditStatus != userInfo.userNameAuditStatus) return false;
        if (avatarModifyTime != null ? !avatarModifyTime.equals(userInfo.avatarModifyTime) : userInfo.avatarModifyTime != null)
            return false;
        if (birthday != null ? !birthday.equals(userInfo.birthday) : userInfo.birthday != null)
            return false;
        if (city != null ? !city.equals(userInfo.city) : userInfo.city != null) return false;
        if (customAvatar != null ? !customAvatar.equals(userInfo.customAvatar) : userInfo.customAvatar != null)
            return false;
        if (province != null ? !province.equals(userInfo.province) : userInfo.province != null)
            return false;
        if (sign != null ? !sign.equals(userInfo.sign) : userInfo.sign != null) return false;
        if (userName != null ? !userName.equals(userInfo.userName) : userInfo.userName != null)
            return false;
        if (userName != null ? !userName.equals(userInfo.userName) : userInfo.userName != null)
            return false;
        if (ucidRegTime != null ? !ucidRegTime.equals(userInfo.ucidRegTime) : userInfo.ucidRegTime != null)
            return false;
        if (biggieQualifier != null ? !biggieQualifier.equals(userInfo.biggieQualifier) : userInfo.biggieQualifier != null)
            return false;
        return !(biggieGotoUrl != null ? !biggieGotoUrl.equals(userInfo.biggieGotoUrl) : userInfo.biggieGotoUrl != null);

    }

    @Override
    public int hashCode() {
        // Folds the fields with the usual multiply-by-31 step, counting null strings as 0, so any
        // two objects that equals accepts hash alike. For example, with userName "" the result
        // starts at 0; userNameAuditStatus 1 makes it 31*0+1 = 1; an empty customAvatar then makes
        // it 31*1+0 = 31.
        int result = userName != null ? userName.hashCode() : 0;
        result = 31 * result + userNameAuditStatus;
        result = 31 * result + (customAvatar != null ? customAvatar.hashCode() : 0);
        result = 31 * result + (sign != null ? sign.hashCode() : 0);
        result = 31 * result + signAuditStatus;
        result = 31 * result + (isSignClosed ? 1 : 0);
        result = 31 * result + gender;
        result = 31 * result + (birthday != null ? birthday.hashCode() : 0);
        result = 31 * result + (avatarModifyTime != null ? avatarModifyTime.hashCode() : 0);
        result = 31 * result + provinceId;
        result = 31 * result + (province != null ? province.hashCode() : 0);
        result = 31 * result + cityId;
        result = 31 * result + (city != null ? city.hashCode() : 0);
        result = 31 * result + (ucidRegTime != null ? ucidRegTime.hashCode() : 0);
        result = 31 * result + (biggieQualifier != null ? biggieQualifier.hashCode() : 0);
        result = 31 * result + (biggieGotoUrl != null ? biggieGotoUrl.hashCode() : 0);
        return result;
    }
}
