// Stand-in for the location SDK's error of a location result (code 0: no error).
package com.amap.api.location;

public class AMapException extends Exception {
    private final int errorCode;

    public AMapException() {
        this(0, "success");
    }

    public AMapException(int errorCode, String errorMessage) {
        super(errorMessage);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return getMessage();
    }
}
