/*
 * Describes the outcome of one upload: its RequestResult, the returned URL, a thumbnail URL and an
 * index. All four go through a Parcel in declaration order.
 */
package cn.brivovia.library.network.net.widget;

import android.os.Parcel;
import android.os.Parcelable;

public class UploadResult implements Parcelable {
    /**
     * This field has no default, so it is null until set. writeParcelable then writes a null
     * marker, and readParcelable returns null.
     */
    public RequestResult requestResult;
    public String url;
    public String thumbnailsUrl;
    public int index;

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(requestResult, 0);
        dest.writeString(url);
        dest.writeString(thumbnailsUrl);
        dest.writeInt(index);
    }

    public UploadResult() {}

    private UploadResult(Parcel in) {
        // The reads follow the write order, and the RequestResult class loader finds the nested
        // CREATOR.
        requestResult = in.readParcelable(RequestResult.class.getClassLoader());
        url = in.readString();
        thumbnailsUrl = in.readString();
        index = in.readInt();
    }

    public static final Parcelable.Creator<UploadResult> CREATOR = new Parcelable.Creator<UploadResult>() {
        public UploadResult createFromParcel(Parcel in) {
            return new UploadResult(in);
        }

        public UploadResult[] newArray(int size) {
            return new UploadResult[size];
        }
    };

}
