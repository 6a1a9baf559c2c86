package com.bravivio.androidsdk.networking.results;

/**
 * A failed request: the HTTP status (500 when the request itself failed) and the server's message.
 */
public class JGGError {
    public int statusCode;
    public String message;

    public JGGError(int statusCode, String message) {
        this.statusCode = statusCode;
        this.message = message;
    }

    public String debugString() {
        return "JGGError{statusCode=" + statusCode + ", message=" + message + "}";
    }
}
