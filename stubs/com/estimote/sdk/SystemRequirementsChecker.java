// Stands in for Estimote's SystemRequirementsChecker. The stand-in BeaconManager needs no
// Bluetooth, permission or location setting, so nothing is ever missing and no dialog is shown.
package com.estimote.sdk;

import android.app.Activity;

public final class SystemRequirementsChecker {

    private SystemRequirementsChecker() {
    }

    public static boolean checkWithDefaultDialogs(Activity activity) {
        return true;
    }
}
