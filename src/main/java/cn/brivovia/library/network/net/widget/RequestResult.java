/*
 * Holds a status code and message for a single request and reports whether it succeeded. Both
 * fields go through a Parcel, with code first and msg second.
 */
package cn.brivovia.library.network.net.widget;

import android.os.Parcel;
import android.os.Parcelable;

public class RequestResult implements Parcelable {

    /**
     * -1 marks an unset result, and isSuccess treats it as a failure.
     */
    public int code = -1;
    public String msg = "";

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(code);
        dest.writeString(msg);
    }

    public RequestResult() {}

    public RequestResult(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    private RequestResult(Parcel in) {
        code = in.readInt();
        msg = in.readString();
    }

    public static final Creator<RequestResult> CREATOR = new Creator<RequestResult>() {
        public RequestResult createFromParcel(Parcel in) {
            return new RequestResult(in);
        }

        public RequestResult[] newArray(int size) {
            return new RequestResult[size];
        }
    };

    /**
     * Accepts only 200 and 2000000. Unlike ResultState.isSuccess, 2000001 counts as a failure
     * here.
     */
    public boolean isSuccess() {
        switch (code) {
            case 200:
            case 2000000:
                return true;
            default:
                return false;
        }
    }

}
