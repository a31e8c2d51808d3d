/*
 * Pairs a RequestResult with a string identifier for one part of a combined request, and sends
 * both through a Parcel. The identifier goes first and the nested result second.
 */
package cn.brivovia.library.network.net.widget;

import android.os.Parcel;
import android.os.Parcelable;

public class CombineRequestResult implements Parcelable {
    public String combineEnumOrdinal = "";

    /**
     * A new instance always has a result object, with code -1 and an empty message. After
     * unparcelling it is null if null was written.
     */
    public RequestResult requestResult = new RequestResult();

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(combineEnumOrdinal);
        dest.writeParcelable(requestResult, 0);
    }

    public CombineRequestResult() {}

    private CombineRequestResult(Parcel in) {
        combineEnumOrdinal = in.readString();
        // The RequestResult class loader lets the Parcel find that type's CREATOR for the nested
        // object.
        requestResult = in.readParcelable(RequestResult.class.getClassLoader());
    }

    public static final Creator<CombineRequestResult> CREATOR = new Creator<CombineRequestResult>() {
        public CombineRequestResult createFromParcel(Parcel in) {
            return new CombineRequestResult(in);
        }

        public CombineRequestResult[] newArray(int size) {
            return new CombineRequestResult[size];
        }
    };
}
