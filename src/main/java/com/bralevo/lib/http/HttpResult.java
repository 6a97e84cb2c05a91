package com.bralevo.lib.http;

/**
 * A reply of the account server: errcode 0 is success.
 */
public class HttpResult<T> {
    public int errcode;
    public String errmsg;
    public T data;
}
