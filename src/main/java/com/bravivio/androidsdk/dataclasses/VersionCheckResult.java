package com.bravivio.androidsdk.dataclasses;

/**
 * Whether the game must be updated, and where from.
 */
public class VersionCheckResult {
    public boolean requireUpdate;
    public String updateUrl;

    public String debugString() {
        return "VersionCheckResult{requireUpdate=" + requireUpdate + ", updateUrl=" + updateUrl + "}";
    }
}
