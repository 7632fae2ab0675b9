/*
 * Common reply fields for every endpoint; isStatusOK is true only for status 0, and description
 * explains any other status.
 */
package me.suan.mie.io.http;

/**
 * 所有接口返回的基类：status为0表示成功，否则description说明原因
 */
public class BaseFormResult {
    public static final int STATUS_OK = 0;

    public int status;
    public String description;

    public int getStatus() {
        return status;
    }

    public String getDescription() {
        return description;
    }

    public boolean isStatusOK() {
        return status == STATUS_OK;
    }
}
