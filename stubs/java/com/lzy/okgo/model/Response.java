package com.lzy.okgo.model;

/**
 * Stand-in for OkGo's reply (OkGo is not served): the converted body, the HTTP code (-1 when no
 * reply came) and the HTTP message or the failure's message.
 */
public class Response<T> {

    private final T body;
    private final int code;
    private final String message;

    public Response(T body, int code, String message) {
        this.body = body;
        this.code = code;
        this.message = message;
    }

    /** The body. */
    public T body() {
        return body;
    }

    /** The HTTP code. */
    public int code() {
        return code;
    }

    /** The message. */
    public String message() {
        // A failure's text lands here; OkGo's Response keeps the exception apart instead.
        return message;
    }
}
