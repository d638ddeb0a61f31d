package com.elvivia.reader.model;

/**
 * The server's envelope read whole: code 0 is success, msg the server's message, data the
 * payload.
 */
public class BaseResp<T> {
    public int code;
    public String msg;
    public T data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
