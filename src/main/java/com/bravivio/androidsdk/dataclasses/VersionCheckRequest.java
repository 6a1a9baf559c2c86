package com.bravivio.androidsdk.dataclasses;

import android.content.Context;
import android.content.pm.PackageManager;

import com.bravivio.androidsdk.JGGSDK;

/**
 * The game's package and version, and the SDK's version, for the backend to tell whether an
 * update is required.
 */
public class VersionCheckRequest {
    public String packageName;
    public int versionCode;
    public String sdkVersion;

    public VersionCheckRequest(Context context) {
        packageName = context.getPackageName();
        try {
            versionCode = context.getPackageManager().getPackageInfo(packageName, 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            versionCode = 0;
        }
        sdkVersion = JGGSDK.getVersionCode();
    }
}
