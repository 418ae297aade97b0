// Stand-in for the NetEase mobile security SDK (not served): its error with a numeric code.
package com.netease.mobsec;

public class SecException extends Exception {
    public SecException(int errorCode) {
        super("SecException: " + errorCode);
    }
}
