/*
 * Carries a numeric status code and a message, decides whether the code counts as success, and
 * sends both through an Android Parcel with code first and msg second.
 */
package cn.brivovia.library.network.net.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ResultState implements Parcelable {
    public int code;
    public String msg;

    /**
     * Only 200, 2000000 and 2000001 count as success. Every other code fails, including the 0 of
     * an instance made with the no-argument constructor.
     */
    public boolean isSuccess() {
        switch (code) {
            case 200:
            case 2000000:
            case 2000001:
                return true;
            default:
                return false;
        }
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(code);
        dest.writeString(msg);
    }

    public ResultState() {}

    /**
     * Reads the fields in the order writeToParcel writes them; a different order would misread the
     * stream.
     */
    private ResultState(Parcel in) {
        code = in.readInt();
        msg =in.readString();
    }

    public static final Creator<ResultState> CREATOR = new Creator<ResultState>() {
        public ResultState createFromParcel(Parcel in) {
            return new ResultState(in);
        }

        public ResultState[] newArray(int size) {
            return new ResultState[size];
        }
    };

}
