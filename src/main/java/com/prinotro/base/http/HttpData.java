package com.prinotro.base.http;

/**
 * A server response: its data, and extra data beside it.
 */
public class HttpData<T> {
    private T data;
    private String extra;

    public T getData() {
        return data;
    }

    public String getExtra() {
        return extra;
    }
}
