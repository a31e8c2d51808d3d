package cn.brivovia.floating.model;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.Constants.LoginState;
import unnamed.FloatLoginResultCreator;

/**
 * 登录结果表
 */
public class FloatLoginResult implements Parcelable {
    public static final String FLOAT_LOGIN_RESULT = "float_login_result";
    public int requestCode; // 用于表示来源的信息
    public LoginState loginStatus; // 登录状态
    public String loginCallbackData; // etc.是业务定义的一个字符串

    // 是否来源于悬浮窗菜单
    public boolean fromMenu = true;
    public static final String FROM_MENU = "from_menu";

    /**
     * 是否登录成功
     */
    public boolean isSuccess() {
        // Constant-first equals keeps this false, not throwing, when loginStatus is null.
        return LoginState.LOGINED.equals(loginStatus);
    }

    /**
     * Construct a <code>FloatLoginResult</code> instance.
     */
    public FloatLoginResult() {
    }

    /**
     * Construct a <code>FloatLoginResult</code> instance out of a <code>Parcel</code>, used by the creator.
     * @param in A <code>Parcel</code> object to read data from.
     * @param creator The calling creator.
     */
    public FloatLoginResult(Parcel in, FloatLoginResultCreator creator) {
        this(in);
    }

    /**
     * Construct a <code>FloatLoginResult</code> instance out of a <code>Parcel</code>.
     * @param in A <code>Parcel</code> object to read data from.
     */
    private FloatLoginResult(Parcel in) {
        requestCode = in.readInt();
        // The status travels as its enum ordinal; adding or reordering LoginState constants breaks
        // results parceled across builds that differ.
        int ordinal = in.readInt(); // 读取enum的ordinal，-1表示null，再从LoginState获取enum
        loginStatus = ordinal == -1 ? null : LoginState.values()[ordinal];
        loginCallbackData = in.readString();
        fromMenu = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(requestCode);
        // -1 marks a null status so the reader can restore null instead of indexing values() with
        // it.
        dest.writeInt(loginStatus == null ? -1 : loginStatus.ordinal());
        dest.writeString(loginCallbackData);
        dest.writeByte((byte) (fromMenu ? 1 : 0));
    }

    public static final Parcelable.Creator<FloatLoginResult> CREATOR = new FloatLoginResultCreator();

}
