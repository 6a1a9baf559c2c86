package com.bravivio.androidsdk.dataclasses;

/**
 * The session token whose sign-in is to be kept alive.
 */
public class KeepOnlineStatusRequest {
    public String accessToken;

    public KeepOnlineStatusRequest(String accessToken) {
        this.accessToken = accessToken;
    }
}
