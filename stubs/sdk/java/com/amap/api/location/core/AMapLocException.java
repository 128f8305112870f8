/*
 * Stand-in for AMap location 1.x's com.amap.api.location.core.AMapLocException (the 1.x location SDK is
 * not served; see LocationManagerProxy). The error of a location fix: code 0 means none.
 */
package com.amap.api.location.core;

public class AMapLocException extends Exception {

    private final int errorCode;

    public AMapLocException(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
