/*
 * Exception holding a server error code and text; its message joins them, so code 5 with "busy"
 * reads "(5)busy".
 */
package com.evnotra.pray.http;

/**
 * 服务器返回的错误(error_code 非 0)或网络错误
 */
public class CustomerExection extends Exception {

    public int errorCode;
    public String errorString;

    public CustomerExection(int errorCode, String errorString) {
        super("(" + errorCode + ")" + errorString);
        this.errorCode = errorCode;
        this.errorString = errorString;
    }
}
