/*
 * Describes one network call: its type, path, cache and retry settings, error fields, ids and a
 * Bundle of named parameters. It travels between components as a Parcelable. Identity is
 * value-based: equals, hashCode and the default cache key all come from the type, the path and the
 * sorted parameters, so two separately built requests with the same inputs match. writeToParcel
 * and the Parcel constructor must stay in step field by field.
 */
package cn.brivovia.library.network.datadroid.requestmanager;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.TreeSet;

/**
 * 一个网络请求：请求类型、请求路径、缓存设置和参数；由RequestManager发送，
 * 由请求类型对应的operation执行。
 */
public final class Request implements Parcelable {

    /**
     * Always replaced by the constructor's argument.
     */
    private int requestType = -1;
    private String requestPath;
    private boolean memoryCacheEnabled = false;
    private boolean dataCacheEnabled = false;
    private boolean forceRequestEnabled = false;
    private int cacheTime = 0;
    private String cacheKey;
    private int retryTime = 0;
    private int errorCode;
    private String errorMessage;
    private String requestId;
    private String groupId;
    private String callerId;
    /**
     * Values here take part in equals and hashCode, so changing them while the request is a key in
     * a hash-based collection leaves it filed under the wrong hash.
     */
    private Bundle bundle = new Bundle();

    public Request(int requestType) {
        this.requestType = requestType;
    }

    public final int getRequestType() {
        return requestType;
    }

    public final String getRequestPath() {
        return requestPath;
    }

    public final void setRequestPath(String requestPath) {
        this.requestPath = requestPath;
    }

    public final boolean isMemoryCacheEnabled() {
        return memoryCacheEnabled;
    }

    public final void setMemoryCacheEnabled(boolean enabled) {
        memoryCacheEnabled = enabled;
    }

    public final boolean isDataCacheEnabled() {
        return dataCacheEnabled;
    }

    public final void setDataCacheEnabled(boolean enabled) {
        dataCacheEnabled = enabled;
    }

    public final boolean isForceRequestEnabled() {
        return forceRequestEnabled;
    }

    public final void setForceRequestEnabled(boolean enabled) {
        forceRequestEnabled = enabled;
    }

    /**
     * 缓存时间，单位秒
     */
    public final int getCacheTime() {
        return cacheTime;
    }

    public final void setCacheTime(int cacheTime) {
        this.cacheTime = cacheTime;
    }

    /**
     * 缓存key：未设置时由请求路径和参数算出，同一请求在每次运行中都相同
     */
    public final String getCacheKey() {
        if (cacheKey == null) {
            // With no explicit key, type 3 and hash 12345 give "3_12345". hashCode covers only the
            // type, path and parameters, so cache flags and ids do not change the key.
            return requestType + "_" + hashCode();
        }
        return cacheKey;
    }

    public final void setCacheKey(String cacheKey) {
        this.cacheKey = cacheKey;
    }

    public final int getRetryTime() {
        return retryTime;
    }

    public final void setRetryTime(int retryTime) {
        this.retryTime = retryTime;
    }

    public final int getErrorCode() {
        return errorCode;
    }

    public final void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public final String getErrorMessage() {
        return errorMessage;
    }

    public final void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public final String getRequestId() {
        return requestId;
    }

    public final void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public final String getGroupId() {
        return groupId;
    }

    public final void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public final String getCallerId() {
        return callerId;
    }

    public final void setCallerId(String callerId) {
        this.callerId = callerId;
    }

    public final void setClassLoader(ClassLoader classLoader) {
        // Used when the Bundle later rebuilds its Parcelable values.
        bundle.setClassLoader(classLoader);
    }

    public final boolean contains(String name) {
        return bundle.containsKey(name);
    }

    public final Request put(String name, boolean value) {
        // Each put overwrites any value stored under the same name, whatever its type, and returns
        // this for chaining.
        bundle.putBoolean(name, value);
        return this;
    }

    public final Request put(String name, int value) {
        bundle.putInt(name, value);
        return this;
    }

    public final Request put(String name, long value) {
        bundle.putLong(name, value);
        return this;
    }

    public final Request put(String name, float value) {
        bundle.putFloat(name, value);
        return this;
    }

    public final Request put(String name, double value) {
        bundle.putDouble(name, value);
        return this;
    }

    public final Request put(String name, String value) {
        bundle.putString(name, value);
        return this;
    }

    public final Request put(String name, String[] value) {
        bundle.putStringArray(name, value);
        return this;
    }

    public final Request put(String name, Parcelable value) {
        bundle.putParcelable(name, value);
        return this;
    }

    public final Request put(String name, ArrayList<? extends Parcelable> value) {
        bundle.putParcelableArrayList(name, value);
        return this;
    }

    public final boolean getBoolean(String name) {
        // Bundle getters give false, 0 or null for a missing name, so only contains can tell
        // absence from a zero.
        return bundle.getBoolean(name);
    }

    public final int getInt(String name) {
        return bundle.getInt(name);
    }

    public final String getIntAsString(String name) {
        // A missing int yields "0".
        return String.valueOf(bundle.getInt(name));
    }

    public final long getLong(String name) {
        return bundle.getLong(name);
    }

    public final String getLongAsString(String name) {
        return String.valueOf(bundle.getLong(name));
    }

    public final float getFloat(String name) {
        return bundle.getFloat(name);
    }

    public final double getDouble(String name) {
        return bundle.getDouble(name);
    }

    public final String getString(String name) {
        return bundle.getString(name);
    }

    public final String[] getStringArray(String name) {
        return bundle.getStringArray(name);
    }

    public final <T extends Parcelable> T getParcelable(String name) {
        return bundle.getParcelable(name);
    }

    public final <T extends Parcelable> ArrayList<T> getParcelableArrayList(String name) {
        return bundle.getParcelableArrayList(name);
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Request)) {
            return false;
        }
        Request other = (Request) o;
        // Cache settings, ids and error fields are ignored; only the type and the parameter string
        // decide equality.
        return requestType == other.requestType && paramsString().equals(other.paramsString());
    }

    /**
     * 由请求类型、路径和参数（按名字排序）算出，不依赖对象地址，所以同一请求在每次运行中都相同
     */
    @Override
    public final int hashCode() {
        // Built from the same parts as equals, so equal requests share a hash.
        return (requestType + "|" + paramsString()).hashCode();
    }

    private String paramsString() {
        // An unset path appears as "null". Keys are sorted, so insertion order does not matter:
        // path "/a" with b=1 put before a="x" gives "/a|a=x|b=1".
        StringBuilder sb = new StringBuilder(String.valueOf(requestPath));
        for (String key : new TreeSet<String>(bundle.keySet())) {
            sb.append('|').append(key).append('=').append(valueString(bundle.get(key)));
        }
        return sb.toString();
    }

    private static String valueString(Object value) {
        if (value instanceof Parcelable) {
            // Parcelables are compared by their marshalled bytes, so two instances that write the
            // same content match even without their own equals.
            Parcel parcel = Parcel.obtain();
            try {
                parcel.writeParcelable((Parcelable) value, 0);
                return Arrays.toString(parcel.marshall());
            } finally {
                parcel.recycle();
            }
        }
        if (value instanceof ArrayList) {
            StringBuilder sb = new StringBuilder("[");
            for (Object item : (ArrayList<?>) value) {
                // Each element is rendered recursively and followed by a comma, so two items give
                // "[x,y,]".
                sb.append(valueString(item)).append(',');
            }
            return sb.append(']').toString();
        }
        if (value instanceof Object[]) {
            // Object arrays such as String[] go through Arrays.toString, giving "[x, y]".
            return Arrays.toString((Object[]) value);
        }
        return String.valueOf(value);
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(requestType);
        dest.writeString(requestPath);
        // Booleans are written as 1 or 0 and read back by comparing with 1.
        dest.writeInt(memoryCacheEnabled ? 1 : 0);
        dest.writeInt(dataCacheEnabled ? 1 : 0);
        dest.writeInt(forceRequestEnabled ? 1 : 0);
        dest.writeInt(cacheTime);
        dest.writeString(cacheKey);
        dest.writeInt(retryTime);
        dest.writeInt(errorCode);
        dest.writeString(errorMessage);
        dest.writeString(requestId);
        dest.writeString(groupId);
        dest.writeString(callerId);
        dest.writeBundle(bundle);
    }

    private Request(Parcel in) {
        requestType = in.readInt();
        requestPath = in.readString();
        memoryCacheEnabled = in.readInt() == 1;
        dataCacheEnabled = in.readInt() == 1;
        forceRequestEnabled = in.readInt() == 1;
        cacheTime = in.readInt();
        cacheKey = in.readString();
        retryTime = in.readInt();
        errorCode = in.readInt();
        errorMessage = in.readString();
        requestId = in.readString();
        groupId = in.readString();
        callerId = in.readString();
        // The Bundle is read with the class loader of Request's class so that its Parcelable
        // values can be recreated.
        bundle = in.readBundle(getClass().getClassLoader());
    }

    /**
     * Required by Parcelable to rebuild requests from a Parcel.
     */
    public static final Creator<Request> CREATOR = new Creator<Request>() {
        @Override
        public Request createFromParcel(Parcel in) {
            return new Request(in);
        }

        @Override
        public Request[] newArray(int size) {
            return new Request[size];
        }
    };
}
