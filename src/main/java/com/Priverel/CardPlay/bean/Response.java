/*
 * Generic reply envelope with a status flag, a message text and a data payload whose type the
 * caller picks, e.g. Response<String>.
 */
package com.Priverel.CardPlay.bean;

/**
 * 服务器返回的统一格式：{"status":…, "message":…, "data":…}
 */
public class Response<T> {
    private boolean status;
    private String message;
    private T data;

    public boolean isStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }
}
