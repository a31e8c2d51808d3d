/*
 * Holds a user's membership grade, start and end strings, status code and a link to the member
 * rights page. It passes them through a Parcel in the order int, string, string, int, string, and
 * both equals and hashCode compare all five fields.
 */
package cn.brivovia.gamemanager.home.usercenter.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.UserMemberInfoCreator;

/**
 * User 会员信息
 */
public class UserMemberInfo implements Parcelable {
    public static final Creator<UserMemberInfo> CREATOR = new UserMemberInfoCreator();

    public static final String KEY_PROPERTY_GRADE = "grade";
    public static final String KEY_PROPERTY_VALID_FROM = "validFrom";
    public static final String KEY_PROPERTY_VALID_TO = "validTo";
    public static final String KEY_PROPERTY_STATUS = "status";
    public static final String KEY_PROPERTY_URL = "url";

    /**
     * 会员等级
     */
    public int grade = 0;

    /**
     * 会员开通日期
     */
    public String validFrom = "";

    /**
     * 会员到期日期
     */
    public String validTo = "";

    /**
     * 会员状态
     */
    public int status = 0;

    /**
     * 会员专属权利说明页链接
     */
    public String url = "";

    // 供 CREATOR 从 Parcel 构造
    public UserMemberInfo(Parcel in, UserMemberInfoCreator creator) {
        // Forwards to the private constructor so the creator in another package can rebuild an
        // instance.
        this(in);
    }

    public UserMemberInfo() {
    }

    private UserMemberInfo(Parcel in) {
        // Mirrors writeToParcel field for field; changing the order in one without the other
        // shifts every value read after the change.
        grade = in.readInt();
        validFrom = in.readString();
        validTo = in.readString();
        status = in.readInt();
        url = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(grade);
        dest.writeString(validFrom);
        dest.writeString(validTo);
        dest.writeInt(status);
        dest.writeString(url);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        UserMemberInfo that = (UserMemberInfo) o;

        if (grade != that.grade) return false;
        if (status != that.status) return false;
        // String fields compare null-safely: two nulls match, but a null against a value does not.
        if (url != null ? !url.equals(that.url) : that.url != null) return false;
        if (validFrom != null ? !validFrom.equals(that.validFrom) : that.validFrom != null)
            return false;
        return !(validTo != null ? !validTo.equals(that.validTo) : that.validTo != null);

    }

    @Override
    public int hashCode() {
        // The hash starts from grade and folds in each later field with a factor of 31. For
        // example, grade 1, both date strings "" and status 0 give 31*(31*(31*1+0)+0)+0 = 29791
        // before url is folded in.
        int result = grade;
        result = 31 * result + (validFrom != null ? validFrom.hashCode() : 0);
        result = 31 * result + (validTo != null ? validTo.hashCode() : 0);
        result = 31 * result + status;
        result = 31 * result + (url != null ? url.hashCode() : 0);
        return result;
    }
}
