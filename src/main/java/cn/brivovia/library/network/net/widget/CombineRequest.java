/*
 * Describes one request inside a combined call by its name, alias, URI, parameters and page info,
 * all kept as strings. Instances travel through a Parcel, where the five strings are written and
 * read back in the same order. The hash covers only the non-empty strings.
 */
package cn.brivovia.library.network.net.widget;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class CombineRequest implements Parcelable {
    public String requestName;

    public String requestAlias;

    public  String requestURI;

    public String requestParams;

    public String pageInfo;

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(requestName);
        dest.writeString(requestAlias);
        dest.writeString(requestURI);
        dest.writeString(requestParams);
        dest.writeString(pageInfo);
    }

    public CombineRequest() {}

    /**
     * The field order must match writeToParcel exactly, because a Parcel has no field names.
     */
    private CombineRequest(Parcel in) {
        requestName = in.readString();
        requestAlias = in.readString();
        requestURI = in.readString();
        requestParams = in.readString();
        pageInfo = in.readString();
    }

    public static final Creator<CombineRequest> CREATOR = new Creator<CombineRequest>() {
        public CombineRequest createFromParcel(Parcel in) {
            return new CombineRequest(in);
        }

        public CombineRequest[] newArray(int size) {
            return new CombineRequest[size];
        }
    };

    /**
     * Hashes the list of non-empty fields, so a null field and an empty field hash the same. The
     * kept values shift position, so a request with only requestName "a" gets the same hash as one
     * with only requestAlias "a".
     */
    public int hashCode() {
        List tmpList = new ArrayList();
        if (!TextUtils.isEmpty(requestName)) {
            tmpList.add(requestName);
        }
        if (!TextUtils.isEmpty(requestAlias)) {
            tmpList.add(requestAlias);
        }
        if (!TextUtils.isEmpty(requestURI)) {
            tmpList.add(requestURI);
        }
        if (!TextUtils.isEmpty(requestParams)) {
            tmpList.add(requestParams);
        }
        if (!TextUtils.isEmpty(pageInfo)) {
            tmpList.add(pageInfo);
        }
        return tmpList.hashCode();
    }

}
