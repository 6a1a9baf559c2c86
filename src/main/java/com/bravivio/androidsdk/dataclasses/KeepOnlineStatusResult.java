package com.bravivio.androidsdk.dataclasses;

/**
 * The backend's answer to a keep-online check.
 */
public class KeepOnlineStatusResult {
    public String accessToken;
    public boolean online;

    public String debugString() {
        return "KeepOnlineStatusResult{online=" + online + "}";
    }
}
