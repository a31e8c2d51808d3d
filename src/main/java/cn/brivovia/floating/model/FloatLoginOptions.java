package cn.brivovia.floating.model;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.FloatLoginOptionsCreator;

/**
 * 悬浮窗打开登录窗的选项参数
 */
public class FloatLoginOptions implements Parcelable {
    public static final String FLOAT_LOGIN_OPTION = "float_login_option";
    public int requestCode = -1; // 登录请求的requestCode
    public String loginTitle; // etc.显示在界面的登录标题
    public String loginContent; // etc.显示在界面的登录提示信息
    public boolean isLargeWindow = true; // 登录框是否要全窗口显示
    public String statCode = ""; // 用于统计的数据

    // 是否来源于悬浮窗菜单
    public boolean fromMenu = true;

    /**
     * Regular constructor.
     */
    public FloatLoginOptions() {
    }

    /**
     * Construct a <code>FloatLoginOptions</code> instance out of a <code>Parcel</code>, used by the creator.
     * @param in A <code>Parcel</code> object to read data from.
     * @param creator The calling creator.
     */
    public FloatLoginOptions(Parcel in, FloatLoginOptionsCreator creator) {
        this(in);
    }

    /**
     * Construct a <code>FloatLoginOptions</code> instance out of a <code>Parcel</code>.
     * @param in A <code>Parcel</code> object to read data from.
     */
    private FloatLoginOptions(Parcel in) {
        // Read order must match writeToParcel: int, two strings, two bytes for the booleans, then statCode.
        requestCode = in.readInt();
        loginTitle = in.readString();
        loginContent = in.readString();
        isLargeWindow = in.readByte() != 0;
        fromMenu = in.readByte() != 0;
        statCode = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(requestCode);
        dest.writeString(loginTitle);
        dest.writeString(loginContent);
        // Booleans travel as one byte each, 1 for true and 0 for false; any nonzero byte reads
        // back as true.
        dest.writeByte((byte) (isLargeWindow ? 1 : 0));
        dest.writeByte((byte) (fromMenu ? 1 : 0));
        dest.writeString(statCode);
    }

    public static final Parcelable.Creator<FloatLoginOptions> CREATOR = new FloatLoginOptionsCreator();
}
