/*
 * Request body that adds the user token to the shared fields.
 */
package me.suan.mie.io.http;

/**
 * 带用户token的请求体
 */
public class BaseTokenPostBody extends BasePostBody {
    public String token;
}
