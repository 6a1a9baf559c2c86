package com.bravivio.androidsdk;

/**
 * The backend that the SDK talks to; the ordinal is ApiHosts.environment's number.
 */
public enum Environment {
    DEVELOPMENT,
    PRODUCTION,
    SANDBOX
}
