package com.bravivio.androidsdk.dataclasses;

/**
 * A signed-in player, as the login page hands it back and the SDK caches it.
 */
public class Session {
    public String accessToken;
}
